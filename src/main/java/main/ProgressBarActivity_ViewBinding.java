/*
 * Binds ProgressBarActivity's overlay layout and message text fields to layout views by id, and
 * nulls them on unbind, following the ButterKnife Unbinder pattern.
 */
package main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pregnancy.R;

public class ProgressBarActivity_ViewBinding implements Unbinder {
  private ProgressBarActivity target;

  @UiThread
  public ProgressBarActivity_ViewBinding(ProgressBarActivity target) {
    // Uses the window's decor view as the search root, so the layout must be inflated first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgressBarActivity_ViewBinding(ProgressBarActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is missing or the view has a different
    // type.
    target.loading_process_dialog_layout = Utils.findRequiredViewAsType(source, R.id.loading_process_dialog_layout, "field 'loading_process_dialog_layout'", RelativeLayout.class);
    target.loading_process_dialog_txt = Utils.findRequiredViewAsType(source, R.id.loading_process_dialog_txt, "field 'loading_process_dialog_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressBarActivity target = this.target;
    // Guards against a second unbind, which would otherwise clear an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading_process_dialog_layout = null;
    target.loading_process_dialog_txt = null;
  }
}
