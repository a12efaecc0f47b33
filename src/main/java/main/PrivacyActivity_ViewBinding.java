/*
 * Binds PrivacyActivity's title bar and text view fields to their layout views by id, and clears
 * them again on unbind, following the ButterKnife Unbinder pattern.
 */
package main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pregnancy.R;

import custom_view.TitleView;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.privacy_tite_view = Utils.findRequiredViewAsType(source, R.id.privacy_tite_view, "field 'privacy_tite_view'", TitleView.class);
    target.privacy_txt = Utils.findRequiredViewAsType(source, R.id.privacy_txt, "field 'privacy_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacy_tite_view = null;
    target.privacy_txt = null;
  }
}
