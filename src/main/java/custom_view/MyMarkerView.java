/*
 * A chart marker whose text comes from a SparseArray held by reference, so changes the owner makes
 * later are reflected on the next highlight. It formats the record's time and the entry's y
 * through a string resource.
 */
package custom_view;

import android.content.Context;
import android.util.SparseArray;
import android.widget.TextView;

import com.example.pregnancy.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import entity.BeanPregnancyHistoryData;

/**
 * 图表标签：显示被点中的点对应的那条记录（时间和数值），点的 x 就是记录在 checkStates 中的键。
 */
public class MyMarkerView extends MarkerView {
    private final SparseArray<BeanPregnancyHistoryData> checkStates;
    private final TextView marker_content_txt;

    public MyMarkerView(Context context, SparseArray<BeanPregnancyHistoryData> checkStates, LineChart lineChart) {
        super(context, R.layout.view_chart_marker);
        this.checkStates = checkStates;
        marker_content_txt = findViewById(R.id.marker_content_txt);
        setChartView(lineChart);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast truncates: x 3.7 looks up key 3. A missing key still shows the value, with an
        // empty time.
        BeanPregnancyHistoryData data = checkStates.get((int) e.getX());
        String time = data == null ? "" : data.getTime();
        marker_content_txt.setText(getResources().getString(R.string.chart_marker_text, time, String.valueOf(e.getY())));
        // Called after the text is set so MarkerView can measure and lay out the new content.
        super.refreshContent(e, highlight);
    }

    /** 标签居中显示在点的上方 */
    @Override
    public MPPointF getOffset() {
        // Shifts the marker half its width left and its full height up; a 120x40 marker gives
        // (-60, -40).
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
