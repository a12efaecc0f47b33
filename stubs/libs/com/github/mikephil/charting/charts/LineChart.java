/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * A line chart view: it keeps its LineData and draws the axes, each data set as a line through
 * its entries (straight or smoothed, optionally filled, with circles), the legend, and at a
 * tapped or dragged-over entry a highlight line with the marker. Zoom and pan are not done: the
 * whole data range is always shown.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;

public class LineChart extends Chart {
    private static final int Y_LABELS = 5;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private LineData data;
    private Highlight highlight;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean highlightPerDragEnabled = true;
    private boolean drawGridBackground;
    private int gridBackgroundColor = 0xFFF0F0F0;
    private float xMin, xMax, yMin, yMax;
    private float downX, downY;
    private ChartGesture gesture = ChartGesture.NONE;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * Only the left axis and the x axis are drawn here; the right axis keeps its settings but is
     * never drawn, whereas MPAndroidChart draws it by default with its own labels and grid.
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        notifyDataSetChanged();
    }

    /** Drops the data and the highlight; the chart draws empty until new data is set. */
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    /** Recomputes the axis ranges from the data. */
    public void notifyDataSetChanged() {
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        data.notifyDataChanged();
        xMin = (xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : data.getXMin()) - xAxis.getSpaceMin();
        xMax = data.getXMax() + xAxis.getSpaceMax();
        float span = data.getYMax() - data.getYMin();
        float pad = span == 0 ? 1f : span * 0.1f;
        // The y range is always the data bounds padded by a tenth of their span (20 to 70 gives 15
        // to 75), or by 1 when every y is equal; a setAxisMinimum on either y axis is ignored
        // here, unlike MPAndroidChart.
        yMin = data.getYMin() - pad;
        yMax = data.getYMax() + pad;
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * The flag is kept but nothing in this stub reads it, and the pinchZoom flag is likewise never
     * read.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    private float toPixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private void measureContent() {
        paint.setTextSize(dp(axisLeft.getTextSize()));
        float left = dp(8);
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            left += Math.max(paint.measureText(axisLeft.getFormattedLabel(yMin)),
                    paint.measureText(axisLeft.getFormattedLabel(yMax))) + dp(4);
        }
        paint.setTextSize(dp(xAxis.getTextSize()));
        float xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? paint.getTextSize() + dp(6) : 0;
        paint.setTextSize(dp(legend.getTextSize()));
        float legendHeight = legend.isEnabled() ? paint.getTextSize() + dp(8) : 0;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        content.set(left, dp(8) + (bottom ? 0 : xLabels), getWidth() - dp(8),
                getHeight() - legendHeight - (bottom ? xLabels : 0) - dp(4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            return;
        }
        measureContent();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas);
        drawXAxis(canvas);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, data.getDataSetByIndex(i));
        }
        drawLegend(canvas);
        drawHighlight(canvas);
    }

    private void drawYAxis(Canvas canvas) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        paint.setTextSize(dp(axisLeft.getTextSize()));
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < Y_LABELS; i++) {
            // The labels are five evenly spaced values over the padded range (15 to 75 gives 15,
            // 30, 45, 60, 75), not the rounded steps MPAndroidChart computes for a y axis.
            float value = yMin + (yMax - yMin) * i / (Y_LABELS - 1);
            float py = toPixelY(value);
            if (axisLeft.isDrawGridLinesEnabled()) {
                line(canvas, content.left, py, content.right, py, axisLeft.getGridColor(), axisLeft.getGridLineWidth());
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axisLeft.getTextColor());
                canvas.drawText(axisLeft.getFormattedLabel(value), content.left - dp(4), py + paint.getTextSize() / 3, paint);
            }
        }
        if (axisLeft.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0) {
            line(canvas, content.left, toPixelY(0), content.right, toPixelY(0), axisLeft.getZeroLineColor(), axisLeft.getZeroLineWidth());
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            line(canvas, content.left, content.top, content.left, content.bottom, axisLeft.getAxisLineColor(), axisLeft.getAxisLineWidth());
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? content.bottom : content.top;
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        // Step at least the granularity, and wide enough that the labels don't overlap.
        float step = Math.max(xAxis.getGranularity(), (xMax - xMin) / 12f);
        if (xAxis.getGranularity() > 0) {
            // The step is a twelfth of the range raised to a multiple of the granularity, where
            // MPAndroidChart derives it from the axis's label count: 0 to 30 with granularity 1
            // gives 2.5, raised to 3, so labels at 0, 3, ..., 30.
            step = (float) Math.ceil(step / xAxis.getGranularity()) * xAxis.getGranularity();
        }
        for (float x = (float) Math.ceil(xMin / step) * step; x <= xMax; x += step) {
            float px = toPixelX(x);
            if (xAxis.isDrawGridLinesEnabled()) {
                line(canvas, px, content.top, px, content.bottom, xAxis.getGridColor(), xAxis.getGridLineWidth());
            }
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                float py = bottom ? axisY + paint.getTextSize() + dp(2) : axisY - dp(4);
                canvas.drawText(xAxis.getFormattedLabel(x), px, py, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            line(canvas, content.left, axisY, content.right, axisY, xAxis.getAxisLineColor(), xAxis.getAxisLineWidth());
        }
    }

    private Path linePath(ILineDataSet set) {
        Path path = new Path();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float px = toPixelX(e.getX());
            float py = toPixelY(e.getY());
            if (i == 0) {
                path.moveTo(px, py);
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (prevX + px) / 2;
                path.cubicTo(midX, prevY, midX, py, px, py);
            } else {
                path.lineTo(px, py);
            }
            prevX = px;
            prevY = py;
        }
        return path;
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        if (set.getEntryCount() == 0) {
            return;
        }
        Path path = linePath(set);
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            // The fill always runs down to the bottom of the plot, while MPAndroidChart's default
            // fill formatter stops it at zero when the y range crosses zero.
            fill.lineTo(toPixelX(set.getEntryForIndex(set.getEntryCount() - 1).getX()), content.bottom);
            fill.lineTo(toPixelX(set.getEntryForIndex(0).getX()), content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int saved = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(saved);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float px = toPixelX(e.getX());
            float py = toPixelY(e.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, dp(set.getCircleRadius()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(0xFFFFFFFF);
                    canvas.drawCircle(px, py, dp(set.getCircleRadius()) / 2, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(dp(set.getValueTextSize()));
                // Values are formatted with the left axis's formatter; MPAndroidChart uses the
                // data set's own value formatter.
                canvas.drawText(axisLeft.getFormattedLabel(e.getY()), px, py - dp(6), paint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float x = content.left;
        float baseline = getHeight() - dp(4);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            float form = dp(set.getFormSize());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            canvas.drawRect(x, baseline - form, x + form, baseline, paint);
            x += form + dp(4);
            if (set.getLabel() != null) {
                paint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), x, baseline, paint);
                x += paint.measureText(set.getLabel()) + dp(12);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || highlight.getDataSetIndex() >= data.getDataSetCount()) {
            return;
        }
        ILineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
        if (highlight.getEntryIndex() >= set.getEntryCount()) {
            return;
        }
        Entry e = set.getEntryForIndex(highlight.getEntryIndex());
        float px = toPixelX(e.getX());
        float py = toPixelY(e.getY());
        // Only the vertical highlight line is drawn; MPAndroidChart also draws a horizontal one
        // through the entry by default.
        line(canvas, px, content.top, px, content.bottom, set.getHighLightColor(), set.getHighlightLineWidth());
        if (marker != null) {
            marker.refreshContent(e, highlight);
            marker.draw(canvas, px, py);
        }
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color, float widthDp) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    /** The highlightable entry nearest to a touch, or null when none. */
    private Highlight findHighlight(float touchX, float touchY) {
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // The nearest point wins by pixel distance with y weighted a quarter and no upper
                // limit, whereas MPAndroidChart first picks the closest x value and drops touches
                // beyond its maximum highlight distance.
                float distance = (float) Math.hypot(toPixelX(e.getX()) - touchX, (toPixelY(e.getY()) - touchY) / 4);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(s, i);
                }
            }
        }
        return best;
    }

    private boolean sameEntry(Highlight a, Highlight b) {
        return a != null && b != null && a.getDataSetIndex() == b.getDataSetIndex() && a.getEntryIndex() == b.getEntryIndex();
    }

    /**
     * A tap highlights the nearest entry (a second tap on it clears the highlight); a drag moves
     * the highlight along under the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) {
            return false;
        }
        measureContent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                gesture = ChartGesture.NONE;
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, gesture);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (gesture == ChartGesture.NONE && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    gesture = ChartGesture.DRAG;
                }
                if (gesture == ChartGesture.DRAG && dragEnabled && highlightPerDragEnabled) {
                    highlight = findHighlight(event.getX(), event.getY());
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (gesture == ChartGesture.NONE) {
                    gesture = ChartGesture.SINGLE_TAP;
                    if (gestureListener != null) {
                        gestureListener.onChartSingleTapped(event);
                    }
                    if (highlightPerTapEnabled) {
                        Highlight touched = findHighlight(event.getX(), event.getY());
                        highlight = sameEntry(touched, highlight) ? null : touched;
                        invalidate();
                    }
                }
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, gesture);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
