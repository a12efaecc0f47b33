/*
 * Butter Knife binding that fills the activity's title bar and list fields by looking up their ids
 * under a root view, and sets them back to null on unbind.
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

public class BleBondedDeviceActivity_ViewBinding implements Unbinder {
	private BleBondedDeviceActivity target;

	@UiThread
	public BleBondedDeviceActivity_ViewBinding(BleBondedDeviceActivity target) {
		// With no root view given, the lookup searches the window's decor view, which covers the
		// whole activity layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BleBondedDeviceActivity_ViewBinding(BleBondedDeviceActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
		// quoted field name is used in that error message.
		target.ble_bonded_device_title = Utils.findRequiredViewAsType(source, R.id.ble_bonded_device_title, "field 'ble_bonded_device_title'", TitleView.class);
		target.ble_bonded_device_recyclerView = Utils.findRequiredViewAsType(source, R.id.ble_bonded_device_recyclerView, "field 'ble_bonded_device_recyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BleBondedDeviceActivity target = this.target;
		// A second unbind throws, because the target was cleared by the first one.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ble_bonded_device_title = null;
		target.ble_bonded_device_recyclerView = null;
	}
}
