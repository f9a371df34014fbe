/*
 * Wires MainFragment to its inflated layout: the constructor fills the TextView and Button fields
 * and routes each click target to the matching fragment method, and unbind undoes all of it. Each
 * click target is also kept in a field of this class so unbind can detach its listener without
 * looking it up again.
 */
package com.prinevia.trickyhelper.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MainFragment's five fields and six click targets. Every lookup is required, so a missing
 * id fails at construction. Each click goes through DebouncingOnClickListener.doClick.
 */
public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; a null target marks the bindings as
   * cleared.
   */
  private MainFragment target;

  /**
   * Held only so unbind can remove its listener; the same view is also the fragment's btnSignIn.
   */
  private View signInView;

  private View exchangeView;

  private View settingView;

  private View inputShareCodeView;

  private View startView;

  private View inviteView;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    target.tvSuccessTimes = Utils.findRequiredViewAsType(source, R.id.tv_main_success_times, "field 'tvSuccessTimes'", TextView.class);
    target.tvPayTimes = Utils.findRequiredViewAsType(source, R.id.tv_main_pay_times, "field 'tvPayTimes'", TextView.class);
    target.tvFreeTimes = Utils.findRequiredViewAsType(source, R.id.tv_main_free_times, "field 'tvFreeTimes'", TextView.class);
    target.tvPayDuration = Utils.findRequiredViewAsType(source, R.id.tv_main_pay_duration, "field 'tvPayDuration'", TextView.class);
    View view;
    // The sign-in button is both a field and a click target, so it is found once as a View and
    // then cast to Button for the field.
    view = Utils.findRequiredView(source, R.id.btn_main_sign_in, "field 'btnSignIn' and method 'clickSignIn'");
    target.btnSignIn = Utils.castView(view, R.id.btn_main_sign_in, "field 'btnSignIn'", Button.class);
    signInView = view;
    // Click handlers call package-private methods of the fragment, which is why this class lives
    // in the same package.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_main_exchange, "method 'clickExchange'");
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExchange();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_title_right, "method 'clickSetting'");
    settingView = view;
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
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.start();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_main_invite, "method 'clickInvite'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickInvite();
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets MainFragment's refreshUserInfo notice, through its tvSuccessTimes
    // check, that the views are gone when a late fetch returns.
    target.tvSuccessTimes = null;
    target.tvPayTimes = null;
    target.tvFreeTimes = null;
    target.tvPayDuration = null;
    target.btnSignIn = null;

    // Listeners are removed before the view references are dropped, so a click after unbind
    // reaches no fragment method.
    signInView.setOnClickListener(null);
    signInView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    inputShareCodeView.setOnClickListener(null);
    inputShareCodeView = null;
    startView.setOnClickListener(null);
    startView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
  }
}
