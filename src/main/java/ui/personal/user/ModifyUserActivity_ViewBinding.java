/*
 * Butter Knife view binding for ModifyUserActivity. The constructor looks up each bound view in
 * the source view, assigns it to the activity's field with a type check, and attaches debouncing
 * click listeners that forward to the activity's OnClick. unbind nulls the activity's fields,
 * detaches those listeners and may run only once.
 */
package ui.personal.user;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.pregnancy.R;

import custom_view.TitleView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Class : ModifyUserActivity_ViewBinding
 */


public class ModifyUserActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ModifyUserActivity target;

  /**
   * The four view fields keep the clicked views so unbind can remove their listeners.
   */
  private View view7f09014c;

  private View view7f090149;

  private View view7f0901cd;

  private View view7f09014b;

  @UiThread
  public ModifyUserActivity_ViewBinding(ModifyUserActivity target) {
    // Without a source view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyUserActivity_ViewBinding(final ModifyUserActivity target, View source) {
    this.target = target;

    View view;
    target.modify_tite_view = Utils.findRequiredViewAsType(source, R.id.modify_tite_view, "field 'modify_tite_view'", TitleView.class);
    target.modify_user_name_ext = Utils.findRequiredViewAsType(source, R.id.modify_user_name_ext, "field 'modify_user_name_ext'", EditText.class);
    // A missing view fails here with a message naming the field and the OnClick method.
    view          = Utils.findRequiredView(source, R.id.modify_sex_ext, "field 'modify_sex_ext' and method 'OnClick'");
    target.modify_sex_ext = Utils.castView(view, R.id.modify_sex_ext, "field 'modify_sex_ext'", EditText.class);
    view7f09014c      = view;
    // The debouncing listener drops clicks that come in quick succession before forwarding to
    // OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view      = Utils.findRequiredView(source, R.id.modify_data_ext, "field 'modify_data_ext' and method 'OnClick'");
    target.modify_data_ext = Utils.castView(view, R.id.modify_data_ext, "field 'modify_data_ext'", EditText.class);
    view7f090149   = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.modify_height_ext = Utils.findRequiredViewAsType(source, R.id.modify_height_ext, "field 'modify_height_ext'", EditText.class);
    target.modify_weight_ext = Utils.findRequiredViewAsType(source, R.id.modify_weight_ext, "field 'modify_weight_ext'", EditText.class);
    view    = Utils.findRequiredView(source, R.id.register_user_riv, "field 'register_user_riv' and method 'OnClick'");
    target.register_user_riv = Utils.castView(view, R.id.register_user_riv, "field 'register_user_riv'", CircleImageView.class);
    view7f0901cd     = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The confirm button has no field in the activity, only the click forwarding.
    view = Utils.findRequiredView(source, R.id.modify_ok_btn, "method 'OnClick'");
    view7f09014b = view;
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
    ModifyUserActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modify_tite_view = null;
    target.modify_user_name_ext = null;
    target.modify_sex_ext = null;
    target.modify_data_ext = null;
    target.modify_height_ext = null;
    target.modify_weight_ext = null;
    target.register_user_riv = null;

    // Listeners are removed so the views no longer reach the activity after unbinding.
    view7f09014c.setOnClickListener(null);
    view7f09014c = null;
    view7f090149.setOnClickListener(null);
    view7f090149 = null;
    view7f0901cd.setOnClickListener(null);
    view7f0901cd = null;
    view7f09014b.setOnClickListener(null);
    view7f09014b = null;
  }
}
