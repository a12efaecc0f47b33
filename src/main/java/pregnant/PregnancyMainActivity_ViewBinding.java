/*
 * Connects PregnancyMainActivity to its layout. The constructor finds each view id under the given
 * root and stores it, cast to the declared type, in the activity field. Six of these views also
 * get a debouncing click listener that forwards the clicked view to target.OnClick, and those six
 * are kept in this object's fields. unbind clears the activity fields, then detaches the six
 * listeners, and can run only once.
 */
package pregnant;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.pregnancy.R;
import com.zhouwei.mzbanner.MZBannerView;

import custom_view.TasksCompletedView;
import custom_view.TitleView;

public class PregnancyMainActivity_ViewBinding implements Unbinder {
  private PregnancyMainActivity target;

  /**
   * Kept only so that unbind can remove its click listener; the other five View fields below serve
   * the same purpose for their views.
   */
  private View pregnancMainWifiImgView;
  private View pregnancRefreshBlePbView;
  private View pregnancMainBleImgView;
  private View pregnancReagentTypeTxtView;
  private View pregnancMainLogoTxtView;
  private View pregnancMarkImgView;

  @UiThread
  public PregnancyMainActivity_ViewBinding(PregnancyMainActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PregnancyMainActivity_ViewBinding(final PregnancyMainActivity target, View source) {
    this.target = target;

    View view;
    // Binding stops at the first id missing from the layout, with the description string naming
    // the field and method in the error.
    view = Utils.findRequiredView(source, R.id.pregnanc_main_wifi_img, "field 'pregnanc_main_wifi_img' and method 'OnClick'");
    // castView fails the same way if the found view is not a Button, so the layout type and the
    // field type must match.
    target.pregnanc_main_wifi_img = Utils.castView(view, R.id.pregnanc_main_wifi_img, "field 'pregnanc_main_wifi_img'", Button.class);
    pregnancMainWifiImgView = view;
    // The debouncing listener drops clicks on any debounced view that arrive before its re-enable
    // post runs on the main thread, so rapid taps call OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through, so OnClick must tell the six sources apart by the
        // view itself.
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pregnanc_refresh_ble_pb, "field 'pregnanc_refresh_ble_pb' and method 'OnClick'");
    target.pregnanc_refresh_ble_pb = Utils.castView(view, R.id.pregnanc_refresh_ble_pb, "field 'pregnanc_refresh_ble_pb'", ProgressBar.class);
    pregnancRefreshBlePbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pregnanc_main_ble_img, "field 'pregnanc_main_ble_img' and method 'OnClick'");
    target.pregnanc_main_ble_img = Utils.castView(view, R.id.pregnanc_main_ble_img, "field 'pregnanc_main_ble_img'", TextView.class);
    pregnancMainBleImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pregnanc_ReagentType_txt, "field 'pregnanc_ReagentType_txt' and method 'OnClick'");
    target.pregnanc_ReagentType_txt = Utils.castView(view, R.id.pregnanc_ReagentType_txt, "field 'pregnanc_ReagentType_txt'", TextView.class);
    pregnancReagentTypeTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pregnanc_main_logo_txt, "field 'pregnanc_main_logo_txt' and method 'OnClick'");
    target.pregnanc_main_logo_txt = Utils.castView(view, R.id.pregnanc_main_logo_txt, "field 'pregnanc_main_logo_txt'", TextView.class);
    pregnancMainLogoTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // These views get no click listener, so no reference to them is stored for unbind.
    target.pregnanc_main_title = Utils.findRequiredViewAsType(source, R.id.pregnanc_main_title, "field 'pregnanc_main_title'", TitleView.class);
    target.pregnanc_CompletedView = Utils.findRequiredViewAsType(source, R.id.pregnanc_CompletedView, "field 'pregnanc_CompletedView'", TasksCompletedView.class);
    target.mMZBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mMZBanner'", MZBannerView.class);
    target.banner_tip_layout = Utils.findRequiredViewAsType(source, R.id.banner_tip_layout, "field 'banner_tip_layout'", RelativeLayout.class);
    target.banner_step_txt = Utils.findRequiredViewAsType(source, R.id.banner_step_txt, "field 'banner_step_txt'", TextView.class);
    target.banner_menu_layout = Utils.findRequiredViewAsType(source, R.id.banner_menu_layout, "field 'banner_menu_layout'", LinearLayout.class);
    target.ceshi = Utils.findRequiredViewAsType(source, R.id.ceshi, "field 'ceshi'", TextView.class);
    target.pregnanc_main_logo_img = Utils.findRequiredViewAsType(source, R.id.pregnanc_main_logo_img, "field 'pregnanc_main_logo_img'", ImageView.class);
    target.pregnanc_ble_state_txt = Utils.findRequiredViewAsType(source, R.id.pregnanc_ble_state_txt, "field 'pregnanc_ble_state_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pregnanc_mark_img, "field 'pregnanc_mark_img' and method 'OnClick'");
    target.pregnanc_mark_img = Utils.castView(view, R.id.pregnanc_mark_img, "field 'pregnanc_mark_img'", ImageView.class);
    pregnancMarkImgView = view;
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
    PregnancyMainActivity target = this.target;
    // Guards against a second unbind: target is null after the first call, and this throws instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references into the view tree.
    target.pregnanc_main_wifi_img = null;
    target.pregnanc_refresh_ble_pb = null;
    target.pregnanc_main_ble_img = null;
    target.pregnanc_ReagentType_txt = null;
    target.pregnanc_main_logo_txt = null;
    target.pregnanc_main_title = null;
    target.pregnanc_CompletedView = null;
    target.mMZBanner = null;
    target.banner_tip_layout = null;
    target.banner_step_txt = null;
    target.banner_menu_layout = null;
    target.ceshi = null;
    target.pregnanc_main_logo_img = null;
    target.pregnanc_ble_state_txt = null;
    target.pregnanc_mark_img = null;

    // Each listener holds target, so removing it stops the view from keeping the activity
    // reachable; the stored view references are then released too.
    pregnancMainWifiImgView.setOnClickListener(null);
    pregnancMainWifiImgView = null;
    pregnancRefreshBlePbView.setOnClickListener(null);
    pregnancRefreshBlePbView = null;
    pregnancMainBleImgView.setOnClickListener(null);
    pregnancMainBleImgView = null;
    pregnancReagentTypeTxtView.setOnClickListener(null);
    pregnancReagentTypeTxtView = null;
    pregnancMainLogoTxtView.setOnClickListener(null);
    pregnancMainLogoTxtView = null;
    pregnancMarkImgView.setOnClickListener(null);
    pregnancMarkImgView = null;
  }
}
