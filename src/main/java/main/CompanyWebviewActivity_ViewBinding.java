/*
 * Fills CompanyWebviewActivity's two annotated view fields by looking up their ids in a root view,
 * and unbind clears them again.
 */
package main;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.pregnancy.R;

import custom_view.TitleView;

public class CompanyWebviewActivity_ViewBinding implements Unbinder {
  private CompanyWebviewActivity target;

  @UiThread
  public CompanyWebviewActivity_ViewBinding(CompanyWebviewActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyWebviewActivity_ViewBinding(CompanyWebviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is missing or the view
    // has a different type.
    target.company_title = Utils.findRequiredViewAsType(source, R.id.company_title, "field 'company_title'", TitleView.class);
    target.company_webview = Utils.findRequiredViewAsType(source, R.id.company_webview, "field 'company_webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyWebviewActivity target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.company_title = null;
    target.company_webview = null;
  }
}
