/*
 * Wires InviteFriendDialog to its layout: it fills tvShareCode from the view tree and sends
 * debounced clicks on the share container to share. unbind clears the field and the listener, and
 * throws if it is called twice.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InviteFriendDialog_ViewBinding implements Unbinder {
  private InviteFriendDialog target;

  private View shareView;

  public InviteFriendDialog_ViewBinding(final InviteFriendDialog target, View source) {
    this.target = target;

    View view;
    target.tvShareCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_friend_share_code, "field 'tvShareCode'", TextView.class);
    // The share container is bound only for its click and no dialog field holds it, so shareView
    // keeps the reference that unbind needs.
    view = Utils.findRequiredView(source, R.id.flayout_invite_friend_share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    InviteFriendDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareCode = null;

    shareView.setOnClickListener(null);
    shareView = null;
  }
}
