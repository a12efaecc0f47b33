/*
 * Looks up the blood-pressure history screen's views by id, stores them in the activity's fields,
 * and sends clicks on its edit, delete-all and delete text views to the activity's single OnClick.
 * The constructor must run after the activity's layout is in place, because each lookup is
 * required and fails on a missing id or a wrong type. The three click views are kept in fields of
 * this class so unbind can detach their listeners. unbind then clears every field it set and may
 * be called only once.
 */
package ui.home.home_item.bloodpressure;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.pregnancy.R;
import com.github.mikephil.charting.charts.LineChart;

import custom_view.DateSelector;
import custom_view.TitleView;

public class BPHistoryDataActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private BPHistoryDataActivity target;

  /**
   * Edit text view, held only so unbind can remove its click listener.
   */
  private View view2131296427;

  private View view2131296431;

  private View view2131296428;

  @UiThread
  public BPHistoryDataActivity_ViewBinding(BPHistoryDataActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BPHistoryDataActivity_ViewBinding(final BPHistoryDataActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws here, with the quoted field name in the
    // message.
    target.bp_history_data_title = Utils.findRequiredViewAsType(source, R.id.bp_history_data_title, "field 'bp_history_data_title'", TitleView.class);
    target.bp_history_data_recyclerView = Utils.findRequiredViewAsType(source, R.id.bp_history_data_recyclerView, "field 'bp_history_data_recyclerView'", RecyclerView.class);
    target.bp_history_date_title = Utils.findRequiredViewAsType(source, R.id.bp_history_date_title, "field 'bp_history_date_title'", DateSelector.class);
    // Clickable views are found and cast in two steps because the same view is both stored in a
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.bp_history_edit_txt, "field 'bp_history_edit_txt' and method 'OnClick'");
    target.bp_history_edit_txt = Utils.castView(view, R.id.bp_history_edit_txt, "field 'bp_history_edit_txt'", TextView.class);
    view2131296427 = view;
    // The debouncing listener ignores a repeated click that arrives in quick succession, so one
    // quick double tap runs OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views call the same OnClick, which has to tell them apart by the view's id.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bp_history_allDelete_txt, "field 'bp_history_allDelete_txt' and method 'OnClick'");
    target.bp_history_allDelete_txt = Utils.castView(view, R.id.bp_history_allDelete_txt, "field 'bp_history_allDelete_txt'", TextView.class);
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bp_history_del_txt, "field 'bp_history_del_txt' and method 'OnClick'");
    target.bp_history_del_txt = Utils.castView(view, R.id.bp_history_del_txt, "field 'bp_history_del_txt'", TextView.class);
    view2131296428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.bp_history_chart = Utils.findRequiredViewAsType(source, R.id.bp_history_chart, "field 'bp_history_chart'", LineChart.class);
    target.pp_history_curveDate_layout = Utils.findRequiredViewAsType(source, R.id.pp_history_curveDate_layout, "field 'pp_history_curveDate_layout'", LinearLayout.class);
    target.pp_history_bg_layout = Utils.findRequiredViewAsType(source, R.id.pp_history_bg_layout, "field 'pp_history_bg_layout'", LinearLayout.class);
    target.pp_history_result_txt = Utils.findRequiredViewAsType(source, R.id.pp_history_result_txt, "field 'pp_history_result_txt'", TextView.class);
    target.pp_history_lh_txt = Utils.findRequiredViewAsType(source, R.id.pp_history_lh_txt, "field 'pp_history_lh_txt'", TextView.class);
    target.pp_history_conception_txt = Utils.findRequiredViewAsType(source, R.id.pp_history_conception_txt, "field 'pp_history_conception_txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BPHistoryDataActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.bp_history_data_title = null;
    target.bp_history_data_recyclerView = null;
    target.bp_history_date_title = null;
    target.bp_history_edit_txt = null;
    target.bp_history_allDelete_txt = null;
    target.bp_history_del_txt = null;
    target.bp_history_chart = null;
    target.pp_history_curveDate_layout = null;
    target.pp_history_bg_layout = null;
    target.pp_history_result_txt = null;
    target.pp_history_lh_txt = null;
    target.pp_history_conception_txt = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity, from the
    // views.
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296428.setOnClickListener(null);
    view2131296428 = null;
  }
}
