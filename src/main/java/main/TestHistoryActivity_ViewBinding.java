/*
 * Binds TestHistoryActivity's title, list and two text views from a root view, and passes clicks
 * on both text views to the activity's OnClick. The constructor fills the fields and installs
 * DebouncingOnClickListeners, keeping the clicked views so unbind can remove the listeners later.
 * unbind clears the fields and listeners, and it throws if called a second time.
 */
package main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.pregnancy.R;

import custom_view.TitleView;

public class TestHistoryActivity_ViewBinding implements Unbinder {
    private TestHistoryActivity target;
    private View view1572;
    private View view1541;

    @UiThread
    public TestHistoryActivity_ViewBinding(TestHistoryActivity target) {
        // Searches from the window's decor view, so if an id is missing from the whole window the
        // required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestHistoryActivity_ViewBinding(final TestHistoryActivity target, View source) {
        this.target = target;

        View view;
        // Here the field names and ids differ, for example bp_history_data_title is filled from
        // test_history_title, so renaming either side means changing this lookup.
        target.bp_history_data_title = Utils.findRequiredViewAsType(source, R.id.test_history_title, "field 'bp_history_data_title'", TitleView.class);
        target.bp_history_data_recyclerView = Utils.findRequiredViewAsType(source, R.id.test_history_recyclerView, "field 'bp_history_data_recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.bp_history_edit_txt, "field 'bp_history_edit_txt' and method 'OnClick'");
        target.bp_history_edit_txt = Utils.castView(view, R.id.bp_history_edit_txt, "field 'bp_history_edit_txt'", TextView.class);
        view1572 = view;
        // Passes the clicked view on, so OnClick can tell the edit and select-all views apart by
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bp_history_allDelete_txt, "field 'bp_history_allDelete_txt' and method 'OnClick'");
        target.bp_history_allDelete_txt = Utils.castView(view, R.id.bp_history_allDelete_txt, "field 'bp_history_allDelete_txt'", TextView.class);
        view1541 = view;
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
        TestHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first marks the binding as cleared for the check on the next call.
        this.target = null;

        target.bp_history_data_title = null;
        target.bp_history_data_recyclerView = null;
        target.bp_history_edit_txt = null;
        target.bp_history_allDelete_txt = null;

        // Detaches the listeners so the activity they capture is no longer reachable from these
        // views.
        view1572.setOnClickListener(null);
        view1572 = null;
        view1541.setOnClickListener(null);
        view1541 = null;
    }
}
