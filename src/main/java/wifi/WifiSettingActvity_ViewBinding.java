/*
 * Connects WifiSettingActvity's fields to the layout's views by id and sends clicks on the name
 * field, the back button and the send button to target.OnClick. It keeps the clicked views so that
 * unbind can detach their listeners and clear both the target's fields and its own.
 */
package wifi;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.pregnancy.R;

public class WifiSettingActvity_ViewBinding implements Unbinder {
  private WifiSettingActvity target;

  private View import_router_name_extView;
  private View wifi_settin_back_btnView;
  private View wifi_send_btnView;

  @UiThread
  public WifiSettingActvity_ViewBinding(WifiSettingActvity target) {
    // Searches the whole window by starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiSettingActvity_ViewBinding(final WifiSettingActvity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description string goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.import_router_name_ext, "field 'import_router_name_ext' and method 'OnClick'");
    target.import_router_name_ext = Utils.castView(view, R.id.import_router_name_ext, "field 'import_router_name_ext'", EditText.class);
    import_router_name_extView = view;
    // A debouncing listener ignores extra taps that arrive in quick succession, so one tap gives
    // one OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These two views take no click handler, so only their fields are assigned.
    target.import_router_pw_ext = Utils.findRequiredViewAsType(source, R.id.import_router_pw_ext, "field 'import_router_pw_ext'", EditText.class);
    target.import_router_name_chk = Utils.findRequiredViewAsType(source, R.id.import_router_name_chk, "field 'import_router_name_chk'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.wifi_settin_back_btn, "method 'OnClick'");
    wifi_settin_back_btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_send_btn, "method 'OnClick'");
    wifi_send_btnView = view;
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
    WifiSettingActvity target = this.target;
    // A second unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.import_router_name_ext = null;
    target.import_router_pw_ext = null;
    target.import_router_name_chk = null;

    // Clearing listeners drops the views' references back to the activity.
    import_router_name_extView.setOnClickListener(null);
    import_router_name_extView = null;
    wifi_settin_back_btnView.setOnClickListener(null);
    wifi_settin_back_btnView = null;
    wifi_send_btnView.setOnClickListener(null);
    wifi_send_btnView = null;
  }
}
