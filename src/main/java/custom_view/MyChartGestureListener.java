/*
 * Logs chart gestures at info level: the start and single taps with their touch coordinates, and
 * the end with the last gesture performed. It changes no chart state.
 */
package custom_view;

import android.util.Log;
import android.view.MotionEvent;

import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * 图表手势监听：记录手势日志（高亮和标签由图表自己处理）。
 */
public class MyChartGestureListener implements OnChartGestureListener {
    /**
     * The full class name is used as the log tag.
     */
    private String TAG = MyChartGestureListener.class.getName();

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i(TAG, "手势开始: " + me.getX() + "," + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i(TAG, "手势结束: " + lastPerformedGesture);
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.i(TAG, "单击: " + me.getX() + "," + me.getY());
    }
}
