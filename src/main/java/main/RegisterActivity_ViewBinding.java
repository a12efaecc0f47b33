/*
 * Connects RegisterActivity's layout views to its fields and sends clicks on four views to the
 * activity's single OnClick method. The constructor looks up each required view by id under a root
 * view and casts it to the field's declared type. On the clickable views it installs a
 * DebouncingOnClickListener that passes the clicked view on. unbind reverses all of this, and it
 * may run only once: it nulls the stored target and throws on a second call.
 */
package main;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.pregnancy.R;

import custom_view.TitleView;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    private RegisterActivity target;
    /**
     * These views are kept only so that unbind can detach the click listeners installed on them.
     */
    private View view1548;
    private View view1570;
    private View view1551;
    private View view156d;

    /** 注册界面 */
    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the search root, so every bound id must exist somewhere
        // in the activity's whole window hierarchy, or the required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.register_tite_view = Utils.findRequiredViewAsType(source, R.id.register_tite_view, "field 'register_tite_view'", TitleView.class);
        target.register_tips_txt = Utils.findRequiredViewAsType(source, R.id.register_tips_txt, "field 'register_tips_txt'", TextView.class);
        // The view is looked up once, then cast into the field and given a click listener. The
        // description string goes into the error message if the id is missing.
        view = Utils.findRequiredView(source, R.id.register_ok_btn, "field 'register_ok_btn' and method 'OnClick'");
        target.register_ok_btn = Utils.castView(view, R.id.register_ok_btn, "field 'register_ok_btn'", Button.class);
        view1570 = view;
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled, so a quick double tap reaches OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.register_phone_ext = Utils.findRequiredViewAsType(source, R.id.register_phone_ext, "field 'register_phone_ext'", EditText.class);
        target.register_pin_ext = Utils.findRequiredViewAsType(source, R.id.register_pin_ext, "field 'register_pin_ext'", EditText.class);
        target.register_user_pwd_ext = Utils.findRequiredViewAsType(source, R.id.register_user_pwd_ext, "field 'register_user_pwd_ext'", EditText.class);
        target.register_tips_chb = Utils.findRequiredViewAsType(source, R.id.register_tips_chb, "field 'register_tips_chb'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.verification_code_btn, "field 'verification_code_btn' and method 'OnClick'");
        target.verification_code_btn = Utils.castView(view, R.id.verification_code_btn, "field 'verification_code_btn'", Button.class);
        view1548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The privacy policy and service agreement text views get only a click handler, with no
        // field on the activity.
        view = Utils.findRequiredView(source, R.id.register_Privacy_policy_txt, "method 'OnClick'");
        view1551 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_Service_agreement_txt, "method 'OnClick'");
        view156d = view;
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
        RegisterActivity target = this.target;
        // A second unbind fails at once instead of clearing references that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.register_tite_view = null;
        target.register_tips_txt = null;
        target.register_ok_btn = null;
        target.register_phone_ext = null;
        target.register_pin_ext = null;
        target.register_user_pwd_ext = null;
        target.register_tips_chb = null;
        target.verification_code_btn = null;

        // Listeners are removed before the references are dropped, because the anonymous listeners
        // capture target and would keep the activity reachable from these views.
        view1570.setOnClickListener(null);
        view1570 = null;
        view1548.setOnClickListener(null);
        view1548 = null;
        view1551.setOnClickListener(null);
        view1551 = null;
        view156d.setOnClickListener(null);
        view156d = null;
    }
}
