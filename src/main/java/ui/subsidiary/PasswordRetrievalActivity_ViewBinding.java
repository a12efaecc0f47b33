/*
 * Connects PasswordRetrievalActivity to its layout. The constructor looks up each view by id under
 * a root view and stores it in the matching activity field, and the three action buttons get click
 * listeners that forward to the activity's OnClick. Those three buttons are also kept in fields of
 * this class so that unbind can detach their listeners. unbind clears every activity field and
 * listener, and it can be called only once.
 */
package ui.subsidiary;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.pregnancy.R;

import custom_view.TitleView;

public class PasswordRetrievalActivity_ViewBinding implements Unbinder {
  private PasswordRetrievalActivity target;

  /**
   * Kept so that unbind can remove the ok button's click listener; the next two fields do the same
   * for the password ok and code buttons.
   */
  private View view7f090188;

  private View view7f090189;

  private View view7f090186;

  /**
   * Uses the window's decor view as the root, so the layout must already be set on the activity
   * when this runs.
   */
  @UiThread
  public PasswordRetrievalActivity_ViewBinding(PasswordRetrievalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an error naming the field if the id is absent or the view has another
   * type, so every bound id must exist in the layout.
   */
  @UiThread
  public PasswordRetrievalActivity_ViewBinding(final PasswordRetrievalActivity target,
      View source) {
    this.target = target;

    View view;
    target.pwd_retrievala_titleView = Utils.findRequiredViewAsType(source, R.id.pwd_retrievala_titleView, "field 'pwd_retrievala_titleView'", TitleView.class);
    target.pwd_retrievala_pwd_ext = Utils.findRequiredViewAsType(source, R.id.pwd_retrievala_pwd_ext, "field 'pwd_retrievala_pwd_ext'", EditText.class);
    target.pad_pwd_ext = Utils.findRequiredViewAsType(source, R.id.pad_pwd_ext, "field 'pad_pwd_ext'", EditText.class);
    target.pad_retrievala_ext = Utils.findRequiredViewAsType(source, R.id.pad_retrievala_ext, "field 'pad_retrievala_ext'", EditText.class);
    target.pad_phone_ext = Utils.findRequiredViewAsType(source, R.id.pad_phone_ext, "field 'pad_phone_ext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pad_retrievala_ok_btn, "field 'pad_retrievala_ok_btn' and method 'OnClick'");
    target.pad_retrievala_ok_btn = Utils.castView(view, R.id.pad_retrievala_ok_btn, "field 'pad_retrievala_ok_btn'", Button.class);
    view7f090188 = view;
    // The debouncing listener drops rapid repeat taps, so one press reaches OnClick once. This
    // matters because a press of the submit or code button posts a request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pad_retrievala_pwd_ok_btn, "field 'pad_retrievala_pwd_ok_btn' and method 'OnClick'");
    target.pad_retrievala_pwd_ok_btn = Utils.castView(view, R.id.pad_retrievala_pwd_ok_btn, "field 'pad_retrievala_pwd_ok_btn'", Button.class);
    view7f090189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pad_retrievala_code_btn, "field 'pad_retrievala_code_btn' and method 'OnClick'");
    target.pad_retrievala_code_btn = Utils.castView(view, R.id.pad_retrievala_code_btn, "field 'pad_retrievala_code_btn'", Button.class);
    view7f090186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.pwd_ConfirmPwd_External_layout = Utils.findRequiredViewAsType(source, R.id.pwd_ConfirmPwd_External_layout, "field 'pwd_ConfirmPwd_External_layout'", RelativeLayout.class);
    target.pwd_Verification_External_layout = Utils.findRequiredViewAsType(source, R.id.pwd_Verification_External_layout, "field 'pwd_Verification_External_layout'", RelativeLayout.class);
  }

  /**
   * Clearing target first makes a second call throw IllegalStateException. After that, each view
   * field is nulled and the three listeners are removed, so the buttons no longer reference the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    PasswordRetrievalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwd_retrievala_titleView = null;
    target.pwd_retrievala_pwd_ext = null;
    target.pad_pwd_ext = null;
    target.pad_retrievala_ext = null;
    target.pad_phone_ext = null;
    target.pad_retrievala_ok_btn = null;
    target.pad_retrievala_pwd_ok_btn = null;
    target.pad_retrievala_code_btn = null;
    target.pwd_ConfirmPwd_External_layout = null;
    target.pwd_Verification_External_layout = null;

    view7f090188.setOnClickListener(null);
    view7f090188 = null;
    view7f090189.setOnClickListener(null);
    view7f090189 = null;
    view7f090186.setOnClickListener(null);
    view7f090186 = null;
  }
}
