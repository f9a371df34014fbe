/*
 * Shows the profile screen: each time it turns visible it fills in a greeting, the phone number
 * and the current danmu setting. Taps open the question and guide dialogs, toggle the show_danmu
 * preference, or log out after a confirmation. showDanmu mirrors the stored preference and decides
 * which way clickDanmu goes.
 */
package com.prinevia.trickyhelper.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avos.avoscloud.AVUser;
import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.PhoneLoginActivity;
import com.prinevia.trickyhelper.ui.widget.ChooseDialog;
import com.prinevia.trickyhelper.ui.widget.GuideDialog;

import unnamed.BaseLazyFragment;
import unnamed.PrefsUtils;
import unnamed.QuestionDialog;

public class UserFragment extends BaseLazyFragment {

    @BindView(R.id.tv_user_name)
    TextView tvName;

    @BindView(R.id.tv_user_phone)
    TextView tvPhone;

    @BindView(R.id.tv_user_danmu)
    TextView tvDanmu;

    /**
     * Loaded from show_danmu in showUserInfo and updated with it in clickDanmu, so the field, the
     * label and the stored value stay in step.
     */
    private boolean showDanmu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(this, inflater, R.layout.fragment_user, container);
    }

    @Override
    public void markVisible() {
        super.markVisible();
        showUserInfo();
    }


    private void showUserInfo() {
        AVUser user = AVUser.getCurrentUser();
        // Without a user the name and phone labels keep whatever they held; the danmu setting is
        // still read.
        if (user != null) {
            // The isGenesis flag picks which greeting is shown.
            if (user.getBoolean("isGenesis")) {
                tvName.setText("嗨！老朋友");
            } else {
                tvName.setText("嗨！新朋友");
            }
            tvPhone.setText(user.getMobilePhoneNumber());
        }

        // The default true means a store without the key shows the setting as on.
        showDanmu = PrefsUtils.getBoolean(getContext(), "TRICKY_HELPER", "show_danmu", true);
        if (showDanmu) {
            tvDanmu.setText("开启");
        } else {
            tvDanmu.setText("关闭");
        }
    }

    @OnClick(R.id.flayout_user_question)
    void clickQuestion() {
        new QuestionDialog(getContext()).show();
    }

    @OnClick(R.id.flayout_user_guide)
    void clickGuide() {
        new GuideDialog(getContext()).show();
    }

    @OnClick(R.id.flayout_user_danmu)
    void clickDanmu() {
        // Turning the setting off needs a confirmation, while turning it on happens at once.
        if (showDanmu) {
            // 关闭
            ChooseDialog dialog = new ChooseDialog(getContext(), "开启弹幕提示，在线答题君会为您提供参考答案，大幅提高您的胜率。确定关闭？");
            dialog.setChooseListener(new ChooseDialog.ChooseListener() {
                @Override
                public void onConfirm() {
                    showDanmu = false;
                    tvDanmu.setText("关闭");
                    PrefsUtils.putBoolean(getContext(), "TRICKY_HELPER", "show_danmu", showDanmu);
                }

                // Cancel leaves the field, label and stored value unchanged.
                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        } else {
            // 打开
            showDanmu = true;
            tvDanmu.setText("开启");
            PrefsUtils.putBoolean(getContext(), "TRICKY_HELPER", "show_danmu", showDanmu);
        }
    }

    @OnClick(R.id.flayout_user_logout)
    void logout() {
        ChooseDialog dialog = new ChooseDialog(getContext(), "确定要退出登录？");
        dialog.setChooseListener(new ChooseDialog.ChooseListener() {
            @Override
            public void onConfirm() {
                // Same exit as MainFragment uses without a user: log out, open phone login, finish
                // the host activity.
                AVUser.logOut();
                startActivity(new Intent(getContext(), PhoneLoginActivity.class));
                getActivity().finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }
}
