package com.prinevia.trickyhelper.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;

import unnamed.BindingClickListener;
import unnamed.ViewLookup;

/**
 * Wires MainActivity's views and click handlers. It looks views up in source, so it must run after
 * the layout is set, and each id used here must exist in that layout.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * One reference is kept per view that has a click listener.
   */
  private View titleLeftView;

  private View titleRightView;

  private View inputShareCodeView;

  private View startButtonView;

  private View inviteView;

  private View questionView;

  private View guideView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the target field or method, so a missing or mistyped view can
    // be traced.
    target.tvSuccessTimes = ViewLookup.findViewAsType(source, R.id.tv_main_success_times, "field 'tvSuccessTimes'", TextView.class);
    target.tvPayTimes = ViewLookup.findViewAsType(source, R.id.tv_main_pay_times, "field 'tvPayTimes'", TextView.class);
    target.tvFreeTimes = ViewLookup.findViewAsType(source, R.id.tv_main_free_times, "field 'tvFreeTimes'", TextView.class);
    view = ViewLookup.findView(source, R.id.tv_main_title_left, "method 'clickPay'");
    titleLeftView = view;
    // Each click is forwarded to the matching MainActivity method. Those methods are
    // package-private, so this class must stay in the same package.
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void onViewClick(View v) {
        target.clickPay();
      }
    });
    view = ViewLookup.findView(source, R.id.tv_main_title_right, "method 'clickSetting'");
    titleRightView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void onViewClick(View v) {
        target.clickSetting();
      }
    });
    view = ViewLookup.findView(source, R.id.flayout_main_input_share_code, "method 'clickInputShareCode'");
    inputShareCodeView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void onViewClick(View v) {
        target.clickInputShareCode();
      }
    });
    view = ViewLookup.findView(source, R.id.btn_main_start, "method 'start'");
    startButtonView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void onViewClick(View v) {
        target.start();
      }
    });
    view = ViewLookup.findView(source, R.id.flayout_main_invite, "method 'clickInvite'");
    inviteView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void onViewClick(View v) {
        target.clickInvite();
      }
    });
    view = ViewLookup.findView(source, R.id.tv_main_question, "method 'clickQuestion'");
    questionView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void onViewClick(View v) {
        target.clickQuestion();
      }
    });
    view = ViewLookup.findView(source, R.id.tv_main_guide, "method 'clickGuide'");
    guideView = view;
    view.setOnClickListener(new BindingClickListener() {
      @Override
      public void onViewClick(View v) {
        target.clickGuide();
      }
    });
  }
}
