/*
 * Binds the personal screen's views into the fragment's fields and routes clicks from seven views
 * to the fragment's single OnClick, which switches on the view id. Two views, the avatar and the
 * account row, are both stored and clickable. Five others are found only to take a listener and
 * are not stored in the fragment. Each click view is also kept here so unbind can remove its
 * listener. unbind then clears the six fragment fields and may run only once.
 */
package ui.personal;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.pregnancy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already released.
   */
  private PersonalFragment target;

  /**
   * Avatar view, held only so unbind can detach its listener.
   */
  private View view2131296554;

  private View view2131296552;

  private View view2131296537;

  private View view2131296539;

  private View view2131296535;

  private View view2131296536;

  private View view2131296553;

  @UiThread
  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    this.target = target;

    View view;
    target.personal_user_txt = Utils.findRequiredViewAsType(source, R.id.personal_user_txt, "field 'personal_user_txt'", TextView.class);
    target.personal_account_txt = Utils.findRequiredViewAsType(source, R.id.personal_account_txt, "field 'personal_account_txt'", TextView.class);
    // The description names both the field and the method, so an error message says which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.personal_fragment_head_portrait, "field 'personal_fragment_head_portrait' and method 'OnClick'");
    target.personal_fragment_head_portrait = Utils.castView(view, R.id.personal_fragment_head_portrait, "field 'personal_fragment_head_portrait'", CircleImageView.class);
    view2131296554 = view;
    // The debouncing listener drops repeated clicks that come in quick succession, so a quick
    // double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click view calls the same OnClick, which picks its action by the view's id.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_account_layout, "field 'personal_account_layout' and method 'OnClick'");
    target.personal_account_layout = Utils.castView(view, R.id.personal_account_layout, "field 'personal_account_layout'", RelativeLayout.class);
    view2131296552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.personal_version_txt = Utils.findRequiredViewAsType(source, R.id.personal_version_txt, "field 'personal_version_txt'", TextView.class);
    target.version_refresh_pb = Utils.findRequiredViewAsType(source, R.id.version_refresh_pb, "field 'version_refresh_pb'", ProgressBar.class);
    // Click-only view: it is found but not stored in the fragment, so its only reference is the
    // field here.
    view = Utils.findRequiredView(source, R.id.personal_userSet_layout, "method 'OnClick'");
    view2131296537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_device_layout, "method 'OnClick'");
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_about_layout, "method 'OnClick'");
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_device_checking_layout, "method 'OnClick'");
    view2131296539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_SignOut_layout, "method 'OnClick'");
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later call fail the check above.
    this.target = null;

    target.personal_user_txt = null;
    target.personal_account_txt = null;
    target.personal_fragment_head_portrait = null;
    target.personal_account_layout = null;
    target.personal_version_txt = null;
    target.version_refresh_pb = null;

    // Detaching the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners.
    view2131296554.setOnClickListener(null);
    view2131296554 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
  }
}
