/*
 * Connects UserFragment to its layout: three TextView fields are filled from required lookups, and
 * four clickable layouts call clickQuestion, clickGuide, clickDanmu and logout through debouncing
 * listeners. unbind nulls the fields and detaches each listener.
 */
package com.prinevia.trickyhelper.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  /**
   * The four views are kept only so unbind can remove their click listeners.
   */
  private View questionView;

  private View guideView;

  private View danmuView;

  private View logoutView;

  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or wrong view type fails here rather than on first
    // use.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvPhone'", TextView.class);
    target.tvDanmu = Utils.findRequiredViewAsType(source, R.id.tv_user_danmu, "field 'tvDanmu'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.flayout_user_question, "method 'clickQuestion'");
    questionView = view;
    // DebouncingOnClickListener filters rapid repeated taps before doClick forwards one to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.flayout_user_guide, "method 'clickGuide'");
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.flayout_user_danmu, "method 'clickDanmu'");
    danmuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDanmu();
      }
    });
    view = Utils.findRequiredView(source, R.id.flayout_user_logout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind throws, because the first one nulls target before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPhone = null;
    target.tvDanmu = null;

    // Each listener is removed before its reference is dropped, so taps after unbind do not reach
    // the fragment.
    questionView.setOnClickListener(null);
    questionView = null;
    guideView.setOnClickListener(null);
    guideView = null;
    danmuView.setOnClickListener(null);
    danmuView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
