/*
 * Draws a grey background ring, a primary-colour arc from 12 o'clock and optional centred text. A
 * progress value strictly between 0 and mTotalProgress starts a self-rescheduling step that adds
 * one every STEP_MILLIS and reports each step to the listener. Reaching the total stops the steps,
 * resets progress to 0 and reports overtime. A new setProgress call or detaching the view cancels
 * any pending step.
 */
package custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.pregnancy.R;

/**
 * 检测进度圆环：开始检测后自动前进，走完一圈仍无结果即超时；有结果时显示满圈和结果文字
 */
public class TasksCompletedView extends View {
    /** 一圈的进度 */
    public int mTotalProgress = 100;
    /** 每前进一格的间隔（毫秒），一圈约60秒 */
    private static final int STEP_MILLIS = 600;
    /**
     * The arc sweep is 360*mProgress/mTotalProgress degrees; for example, 25 gives 90 degrees.
     */
    private int mProgress = 0;
    private String mText;
    /**
     * Set together with scheduling mStep; mStep checks it so that a run that was already queued
     * does nothing after a stop.
     */
    private boolean isRunning;
    private TasksCompletedViewListener mListener;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) {
                return;
            }
            mProgress++;
            invalidate();
            // With mTotalProgress 100 this is the 100th step. The listener gets setOverTime(true)
            // and the arc empties.
            if (mProgress >= mTotalProgress) {
                isRunning = false;
                mProgress = 0;
                if (mListener != null) mListener.setOverTime(true);
                return;
            }
            // Starting from 1, the intermediate reports carry 2 through 99.
            if (mListener != null) mListener.setOverTime(false, mProgress);
            postDelayed(this, STEP_MILLIS);
        }
    };

    public TasksCompletedView(Context context) {
        this(context, null);
    }

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // 12dp converted to pixels; density 2 gives 24px.
        mRingPaint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
        mTextPaint.setColor(getResources().getColor(R.color.text_color));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(28 * getResources().getDisplayMetrics().density);
    }

    /**
     * Stores the listener; it may stay unset because every call on it is null-checked.
     */
    public void TasksCompletedViewListener(TasksCompletedViewListener listener) {
        mListener = listener;
    }

    /**
     * @param progress 0 空闲，1 开始检测（圆环自动前进），mTotalProgress 显示结果
     * @param text 结果文字（可为空）
     */
    public void setProgress(int progress, String text) {
        // Cancels first so repeated calls never leave two step chains running.
        removeCallbacks(mStep);
        mProgress = progress;
        mText = text;
        setContentDescription(text);
        // 0, mTotalProgress, negative or larger values are drawn as they are without animating.
        isRunning = progress > 0 && progress < mTotalProgress;
        if (isRunning) {
            postDelayed(mStep, STEP_MILLIS);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the steps so no step runs or reports after the view leaves the window.
        isRunning = false;
        removeCallbacks(mStep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mRingPaint.getStrokeWidth();
        // Subtracts the stroke because it is drawn centred on the oval edge. A 300x200 view with a
        // 24px stroke gets a 176px square.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        // Continuing the example: left is 62 and top is 12, so the square is centred.
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        mOval.set(left, top, left + size, top + size);
        mRingPaint.setColor(getResources().getColor(R.color.meixin_auxiliary5));
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        mRingPaint.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawArc(mOval, -90, 360f * mProgress / mTotalProgress, false, mRingPaint);
        if (mText != null) {
            // ascent is negative and descent positive, so this baseline centres the glyphs
            // vertically.
            float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(mText, getWidth() / 2f, y, mTextPaint);
        }
    }

    public interface TasksCompletedViewListener {
        /**
         * The one-argument form signals timeout (true); the two-argument form reports each
         * intermediate step number.
         */
        void setOverTime(boolean isOK);

        void setOverTime(boolean isOK, int isNumber);
    }
}
