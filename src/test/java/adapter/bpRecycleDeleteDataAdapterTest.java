/*
 * Drives the history-list adapter under Robolectric with four records and one reused view holder.
 * It checks the result text, rate label and colour, and the checkbox layout, and that each bind
 * shows only its own record's state.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.example.pregnancy.R;

import entity.BeanPregnancyHistoryData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The history list rows of BPHistoryDataActivity: result text, pregnancy rate, edit checkboxes. */
@RunWith(RobolectricTestRunner.class)
public class bpRecycleDeleteDataAdapterTest {

    /**
     * Builds one record with a fixed time and ovulation label. Per the row notes below, paperMode
     * 0 marks an LH strip and 1 an HCG strip, and code 1 marks a not-pregnant HCG result.
     */
    private static BeanPregnancyHistoryData record(double paperMode, double value, int code, boolean dayFirst, int rate) {
        BeanPregnancyHistoryData data = new BeanPregnancyHistoryData();
        data.setTime("03-10 08:00:00");
        data.setPaperMode(paperMode);
        data.setColorDiff(value);
        data.setCode(code);
        data.setDayFirstData(dayFirst);
        data.setPregnancyRate(rate);
        data.setOvulation("排卵日");
        return data;
    }

    @Test
    public void rowsShowResultRateAndKeepTheirCheckState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BeanPregnancyHistoryData> rows = Arrays.asList(
                record(0, 62.5, 0, true, 3),   // LH, first of the day
                record(0, 23.5, 0, false, 3),  // LH, later that day
                record(1, 3.8, 0, true, 0),    // HCG, level 3
                record(1, 0, 1, true, 0));     // HCG, code 1: not pregnant
        // The third argument true starts with the edit checkboxes hidden (INVISIBLE);
        // setVisibilityCheck(false) later shows them.
        bpRecycleDeleteDataAdapter adapter = new bpRecycleDeleteDataAdapter(activity, rows, true);
        FrameLayout parent = new FrameLayout(activity);
        bpRecycleDeleteDataAdapter.ViewHolder holder = adapter.createViewHolder(parent, 0);

        adapter.bindViewHolder(holder, 0);
        // The LH value 62.5 is shown capped as "50+", and rate 3 shows the app_high text in
        // pregnancy_color1.
        assertEquals("50+", holder.history_data_systolic.getText().toString());
        assertEquals(activity.getString(R.string.app_high), holder.history_heart_rate.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.pregnancy_color1), holder.history_heart_rate.getCurrentTextColor());
        assertEquals(View.INVISIBLE, holder.history_data_chb_layout.getVisibility());
        // Ticking the box writes the check into the record's show flag, not only into the view.
        holder.history_data_chb.setChecked(true);
        assertTrue(rows.get(0).isShow());

        // the same view shows the next record: its own state, no rate, and row 0 stays checked
        adapter.bindViewHolder(holder, 1);
        // Row 1 is a later LH reading of the same day, so its value 23.5 is shown as is and its
        // rate text is empty.
        assertEquals("23.5", holder.history_data_systolic.getText().toString());
        assertEquals("", holder.history_heart_rate.getText().toString());
        // The reused box shows row 1's own unchecked state, and rebinding leaves row 0's flag set.
        assertFalse(holder.history_data_chb.isChecked());
        assertTrue(rows.get(0).isShow());

        adapter.setVisibilityCheck(false);
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.history_data_chb_layout.getVisibility());
        // An HCG row shows a text result in place of a number and hides the LH section.
        assertEquals(activity.getString(R.string.pp_pregnant_two), holder.history_data_systolic.getText().toString());
        assertEquals(View.GONE, holder.history_lh_layout.getVisibility());

        // mends: a recycled view shows code 1's own result, and an LH row its sections again
        adapter.bindViewHolder(holder, 3);
        // Binding a code 1 row after an HCG level row must replace the earlier text with its own
        // result.
        assertEquals(activity.getString(R.string.Not_pregnant), holder.history_data_systolic.getText().toString());
        // Binding row 0 after HCG rows must make the LH and rate sections visible again, since the
        // holder is reused.
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.history_lh_layout.getVisibility());
        assertEquals(View.VISIBLE, holder.history_heart_layout.getVisibility());
    }
}
