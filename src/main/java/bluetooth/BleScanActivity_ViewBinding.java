/*
 * Binds BleScanActivity's title bar and device list fields to views found by id, and sets them
 * back to null when unbound.
 */
package bluetooth;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pregnancy.R;

import custom_view.TitleView;

public class BleScanActivity_ViewBinding implements Unbinder {
  private BleScanActivity target;

  @UiThread
  public BleScanActivity_ViewBinding(BleScanActivity target) {
    // This form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleScanActivity_ViewBinding(BleScanActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the exception thrown when the id is missing or the view has
    // another type.
    target.ble_scan_title = Utils.findRequiredViewAsType(source, R.id.ble_scan_title, "field 'ble_scan_title'", TitleView.class);
    target.ble_scan_device_rv = Utils.findRequiredViewAsType(source, R.id.ble_scan_device_rv, "field 'ble_scan_device_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleScanActivity target = this.target;
    // Because target is set to null on the first unbind, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ble_scan_title = null;
    target.ble_scan_device_rv = null;
  }
}
