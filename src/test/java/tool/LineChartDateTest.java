/*
 * Checks LineChartDate on a real LineChart inside a blank activity: day labels taken from the
 * records' times, reuse of the chart's data set on reload, a tap and a draw with the marker, and
 * clearing. Every construction works on the same chart and SparseArray, so each step sees the data
 * the earlier ones left, and their order matters.
 */
package tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import entity.BeanPregnancyHistoryData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The history chart as BPHistoryDataActivity builds it: one point per day, labelled by day. */
@RunWith(RobolectricTestRunner.class)
public class LineChartDateTest {

    /**
     * The x value equals the index, so x 1 lines up with the record stored under key 1 in the
     * SparseArray.
     */
    private static List<Entry> values(float... ys) {
        List<Entry> list = new ArrayList<>();
        for (int i = 0; i < ys.length; i++) {
            Entry entry = new Entry();
            entry.setX(i);
            entry.setY(ys[i]);
            list.add(entry);
        }
        return list;
    }

    @Test
    public void labelsEachDayAndSwapsValuesOnReload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with null attributes and set as the content view, so it is attached and laid out,
        // which the touch and draw steps below need.
        LineChart chart = new LineChart(activity, null);
        activity.setContentView(chart);
        SparseArray<BeanPregnancyHistoryData> days = new SparseArray<>();
        // The times carry no year, and the expected label is their first five characters: "03-09
        // 08:10:00" gives "03-09".
        String[] times = {"03-08 08:00:00", "03-09 08:10:00", "03-10 07:55:00"};
        for (int i = 0; i < times.length; i++) {
            BeanPregnancyHistoryData day = new BeanPregnancyHistoryData();
            day.setTime(times[i]);
            days.put(i, day);
        }

        new LineChartDate(activity, 1, days, chart, values(20f, 45.5f), "LH");
        // LH range mode labels by "MM-dd"; past the last day the label is blank
        assertEquals("03-09", chart.getXAxis().getFormattedLabel(1f));
        // x 3 has no record, since the keys run 0 to 2, and it yields a single space instead of
        // failing.
        assertEquals(" ", chart.getXAxis().getFormattedLabel(3f));
        assertEquals("LH", chart.getData().getDataSetByIndex(0).getLabel());

        // the next load keeps the data set (its label) and only swaps the values
        new LineChartDate(activity, 1, days, chart, values(20f, 45.5f, 30f), "HCG");
        // Still one data set with the first label "LH", although this call passed "HCG", but it
        // now holds the three new entries.
        assertEquals(1, chart.getData().getDataSetCount());
        assertEquals("LH", chart.getData().getDataSetByIndex(0).getLabel());
        assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());

        // a tap highlights a point and the marker shows its record while drawing
        shadowOf(Looper.getMainLooper()).idle();
        // A down and an up at the same point, 50 ms apart, make a tap at mid-width, a third of the
        // way down.
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, chart.getHeight() / 3f, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, chart.getWidth() / 2f, chart.getHeight() / 3f, 0));
        // Math.max keeps the bitmap at least 1x1 if the chart has no size yet, since createBitmap
        // rejects zero.
        chart.draw(new Canvas(Bitmap.createBitmap(Math.max(chart.getWidth(), 1), Math.max(chart.getHeight(), 1), Bitmap.Config.ARGB_8888)));

        // deleteLineView on a fresh instance still clears the shared chart's data to null.
        new LineChartDate(activity, 1, days, chart, values(1f), "LH").deleteLineView();
        assertEquals(null, chart.getData());
    }
}
