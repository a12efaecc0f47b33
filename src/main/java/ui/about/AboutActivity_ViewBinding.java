/*
 * Connects AboutActivity to its layout: seven views are stored in activity fields, and five views
 * forward clicks to target.OnClick through a debouncing listener. Three of the clickable views are
 * also fields. The corporate culture and company info layouts are bound only for the click and are
 * kept solely in this object's numbered View fields. unbind clears the seven activity fields,
 * detaches the five listeners and can run only once.
 */
package ui.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.pregnancy.R;

import custom_view.TitleView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * view2131296263 holds about_version_layout, view2131296258 about_privacy_txt, view2131296259
   * about_service_txt, view2131296256 the corporate culture layout and view2131296261 the company
   * info layout, each kept only so unbind can remove its listener.
   */
  private View view2131296263;

  private View view2131296258;

  private View view2131296256;

  private View view2131296259;

  private View view2131296261;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Searches from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.about_version_tip_img = Utils.findRequiredViewAsType(source, R.id.about_version_tip_img, "field 'about_version_tip_img'", ImageView.class);
    target.about_title = Utils.findRequiredViewAsType(source, R.id.about_title, "field 'about_title'", TitleView.class);
    // Required: a missing id or a view of another type stops binding with an error naming the
    // field and method.
    view = Utils.findRequiredView(source, R.id.about_version_layout, "field 'about_version_layout' and method 'OnClick'");
    target.about_version_layout = Utils.castView(view, R.id.about_version_layout, "field 'about_version_layout'", RelativeLayout.class);
    view2131296263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so OnClick tells its five sources apart by the view.
        target.OnClick(p0);
      }
    });
    target.about_version_refresh_pb = Utils.findRequiredViewAsType(source, R.id.about_version_refresh_pb, "field 'about_version_refresh_pb'", ProgressBar.class);
    target.about_version_txt = Utils.findRequiredViewAsType(source, R.id.about_version_txt, "field 'about_version_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_privacy_txt, "field 'about_privacy_txt' and method 'OnClick'");
    target.about_privacy_txt = Utils.castView(view, R.id.about_privacy_txt, "field 'about_privacy_txt'", TextView.class);
    view2131296258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_service_txt, "field 'about_service_txt' and method 'OnClick'");
    target.about_service_txt = Utils.castView(view, R.id.about_service_txt, "field 'about_service_txt'", TextView.class);
    view2131296259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // There is no activity field for this view; the description names only the method, and the
    // reference lives solely in view2131296256.
    view = Utils.findRequiredView(source, R.id.about_corporateCulture_layout, "method 'OnClick'");
    view2131296256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_company_info_layout, "method 'OnClick'");
    view2131296261 = view;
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
    AboutActivity target = this.target;
    // A second unbind throws here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.about_version_tip_img = null;
    target.about_title = null;
    target.about_version_layout = null;
    target.about_version_refresh_pb = null;
    target.about_version_txt = null;
    target.about_privacy_txt = null;
    target.about_service_txt = null;

    // Removing the listeners matters because each one captures target and would keep the activity
    // reachable through the view.
    view2131296263.setOnClickListener(null);
    view2131296263 = null;
    view2131296258.setOnClickListener(null);
    view2131296258 = null;
    view2131296259.setOnClickListener(null);
    view2131296259 = null;
    view2131296256.setOnClickListener(null);
    view2131296256 = null;
    view2131296261.setOnClickListener(null);
    view2131296261 = null;
  }
}
