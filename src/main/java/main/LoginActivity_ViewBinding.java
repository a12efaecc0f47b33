/*
 * Fills LoginActivity's eleven annotated view fields from a root view and routes clicks on five
 * views to its OnClick method through DebouncingOnClickListener. Each clicked view is kept so
 * unbind can remove its listener. unbind nulls the fields and listeners and may run only once.
 */
package main;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.pregnancy.R;

import custom_view.TitleView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Views that carry a click listener, kept only so unbind can remove it; the register and
   * forget-password views have no activity field, so these are the only references held to them.
   */
  private View loginSmsLoginTxtView;
  private View loginLoginBtView;
  private View verificationCodeBtnView;
  private View loginRegisterTxtView;
  private View loginForgetPassTxtView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no root given, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.login_pwd_ext = Utils.findRequiredViewAsType(source, R.id.login_pwd_ext, "field 'login_pwd_ext'", EditText.class);
    target.login_display_pass_cb = Utils.findRequiredViewAsType(source, R.id.login_display_pass_cb, "field 'login_display_pass_cb'", CheckBox.class);
    target.login_title_view = Utils.findRequiredViewAsType(source, R.id.login_title_view, "field 'login_title_view'", TitleView.class);
    target.login_phone_ext = Utils.findRequiredViewAsType(source, R.id.login_phone_ext, "field 'login_phone_ext'", EditText.class);
    // findRequiredView followed by castView is used when one view both fills a field and takes a
    // click; the description names both, so a missing id reports the field and the method
    // together.
    view = Utils.findRequiredView(source, R.id.login_sms_login_txt, "field 'login_sms_login_txt' and method 'OnClick'");
    target.login_sms_login_txt = Utils.castView(view, R.id.login_sms_login_txt, "field 'login_sms_login_txt'", TextView.class);
    loginSmsLoginTxtView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread has
    // handled the current one, so a quick double tap on login posts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.login_AccountNnumber_txt = Utils.findRequiredViewAsType(source, R.id.login_AccountNnumber_txt, "field 'login_AccountNnumber_txt'", TextView.class);
    target.login_pass_txt = Utils.findRequiredViewAsType(source, R.id.login_pass_txt, "field 'login_pass_txt'", TextView.class);
    target.login_code_layout = Utils.findRequiredViewAsType(source, R.id.login_code_layout, "field 'login_code_layout'", RelativeLayout.class);
    target.login_forgetPwd_layout = Utils.findRequiredViewAsType(source, R.id.login_forgetPwd_layout, "field 'login_forgetPwd_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.login_login_bt, "field 'login_login_bt' and method 'OnClick'");
    target.login_login_bt = Utils.castView(view, R.id.login_login_bt, "field 'login_login_bt'", Button.class);
    loginLoginBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.verification_code_btn, "field 'verification_code_btn' and method 'OnClick'");
    target.verification_code_btn = Utils.castView(view, R.id.verification_code_btn, "field 'verification_code_btn'", Button.class);
    verificationCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // Only the click is bound for the register link; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.login_register_txt, "method 'OnClick'");
    loginRegisterTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // Same click-only binding for the forget-password text, which OnClick sends to
    // PasswordRetrievalActivity.
    view = Utils.findRequiredView(source, R.id.login_forget_pass_txt, "method 'OnClick'");
    loginForgetPassTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of running the clean-up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_pwd_ext = null;
    target.login_display_pass_cb = null;
    target.login_title_view = null;
    target.login_phone_ext = null;
    target.login_sms_login_txt = null;
    target.login_AccountNnumber_txt = null;
    target.login_pass_txt = null;
    target.login_code_layout = null;
    target.login_forgetPwd_layout = null;
    target.login_login_bt = null;
    target.verification_code_btn = null;

    // Listeners are removed because the views can outlive the binding; a later click would
    // otherwise still call OnClick on the released activity.
    loginSmsLoginTxtView.setOnClickListener(null);
    loginSmsLoginTxtView = null;
    loginLoginBtView.setOnClickListener(null);
    loginLoginBtView = null;
    verificationCodeBtnView.setOnClickListener(null);
    verificationCodeBtnView = null;
    loginRegisterTxtView.setOnClickListener(null);
    loginRegisterTxtView = null;
    loginForgetPassTxtView.setOnClickListener(null);
    loginForgetPassTxtView = null;
  }
}
