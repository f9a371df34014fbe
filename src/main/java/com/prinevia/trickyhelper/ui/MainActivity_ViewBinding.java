/*
 * Connects MainActivity to its layout for ButterKnife. The constructor, reached through
 * ButterKnife.bind in onCreate, fills the activity's three count TextViews and wires seven
 * clickable views to its handler methods. unbind undoes the same work. Each clickable view is kept
 * in a field so unbind can detach its listener afterwards.
 */
package com.prinevia.trickyhelper.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private MainActivity target;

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
    // ButterKnife's findRequired lookups throw when the id is missing from the layout or has the
    // wrong view type. The description string names the field or method in that error.
    target.tvSuccessTimes = Utils.findRequiredViewAsType(source, R.id.tv_main_success_times, "field 'tvSuccessTimes'", TextView.class);
    target.tvPayTimes = Utils.findRequiredViewAsType(source, R.id.tv_main_pay_times, "field 'tvPayTimes'", TextView.class);
    target.tvFreeTimes = Utils.findRequiredViewAsType(source, R.id.tv_main_free_times, "field 'tvFreeTimes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_main_title_left, "method 'clickPay'");
    titleLeftView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap runs the handler
    // once. That keeps, for example, the start flow from being entered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_title_right, "method 'clickSetting'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.flayout_main_input_share_code, "method 'clickInputShareCode'");
    inputShareCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickInputShareCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_main_start, "method 'start'");
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.start();
      }
    });
    view = Utils.findRequiredView(source, R.id.flayout_main_invite, "method 'clickInvite'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_question, "method 'clickQuestion'");
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_guide, "method 'clickGuide'");
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGuide();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the bound views.
    target.tvSuccessTimes = null;
    target.tvPayTimes = null;
    target.tvFreeTimes = null;

    // Removing each listener breaks the link from the view back to the binding and its activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    inputShareCodeView.setOnClickListener(null);
    inputShareCodeView = null;
    startButtonView.setOnClickListener(null);
    startButtonView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    questionView.setOnClickListener(null);
    questionView = null;
    guideView.setOnClickListener(null);
    guideView = null;
  }
}
