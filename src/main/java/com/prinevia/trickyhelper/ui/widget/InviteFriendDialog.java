/*
 * Shows the current user's share code and, when the share area is tapped, hands a formatted
 * version to ShareHelper with the "WX" target, then closes. The code is read from the "shareCode"
 * property of AVUser.getCurrentUser() when onCreate runs.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVUser;
import com.prinevia.trickyhelper.R;

import unnamed.ShareCodeFormatter;
import unnamed.ShareHelper;

public class InviteFriendDialog extends Dialog {
    @BindView(R.id.tv_invite_friend_share_code)
    TextView tvShareCode;
    /**
     * Kept for share, which casts it to Activity.
     */
    private Context context;

    public InviteFriendDialog(Context context) {
        super(context, R.style.my_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_friend);
        ButterKnife.bind(this, this);

        AVUser user = AVUser.getCurrentUser();
        // With no signed-in user, the text view keeps whatever text the layout gives it.
        if (user != null) {
            tvShareCode.setText(user.getString("shareCode"));
        }
    }

    @OnClick(R.id.flayout_invite_friend_share)
    void share() {
        // Any exception from the cast, the formatting or the share call is printed and swallowed,
        // so the dialog closes either way.
        try {
            ShareHelper.share((Activity) context, "WX", ShareCodeFormatter.format(tvShareCode.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancel();
    }
}
