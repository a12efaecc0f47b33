/*
 * Wires HomeListFragment to its layout with ButterKnife: the constructor fills the title and label
 * fields and attaches click listeners to five views, each of which calls the fragment's OnClick.
 * DebouncingOnClickListener filters rapid repeat clicks. unbind reverses every step and may run
 * only once.
 */
package ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.pregnancy.R;

import custom_view.TitleView;

public class HomeListFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the binding as already released.
     */
    private HomeListFragment target;

    /**
     * The clicked views are kept so unbind can remove their listeners.
     */
    private View view7f090106;
    private View view7f090107;
    private View view7f090109;
    private View view7f09010a;
    private View view7f090182;

    @UiThread
    public HomeListFragment_ViewBinding(final HomeListFragment target, View source) {
        this.target = target;

        target.fragment_home_title = Utils.findRequiredViewAsType(source, R.id.fragment_home_title, "field 'fragment_home_title'", TitleView.class);
        target.home_list_lastTime_txt = Utils.findRequiredViewAsType(source, R.id.home_list_lastTime_txt, "field 'home_list_lastTime_txt'", TextView.class);
        View view;
        // findRequiredView fails with the given description if the layout lacks the view. All five
        // click views route to the same OnClick, which switches on the view id.
        view = Utils.findRequiredView(source, R.id.home_list_ovulation_bt, "method 'OnClick'");
        view7f090106 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_list_pregnant_bt, "method 'OnClick'");
        view7f090109 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_list_ovulation_img, "method 'OnClick'");
        view7f090107 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_list_pregnant_img, "method 'OnClick'");
        view7f09010a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ovulation_record_btn, "method 'OnClick'");
        view7f090182 = view;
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
        HomeListFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragment_home_title = null;
        target.home_list_lastTime_txt = null;

        // Removing the listeners stops later clicks from reaching a fragment whose views have been
        // released.
        view7f090106.setOnClickListener(null);
        view7f090106 = null;
        view7f090109.setOnClickListener(null);
        view7f090109 = null;
        view7f090107.setOnClickListener(null);
        view7f090107 = null;
        view7f09010a.setOnClickListener(null);
        view7f09010a = null;
        view7f090182.setOnClickListener(null);
        view7f090182 = null;
    }
}
