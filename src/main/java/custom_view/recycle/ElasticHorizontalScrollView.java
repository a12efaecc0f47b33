/*
 * A horizontal scroll view that, when the finger lifts, snaps to either scroll position 0 or the
 * threshold, whichever is nearer.
 */
package custom_view.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ElasticHorizontalScrollView extends HorizontalScrollView {

    private DisplayMetrics metrics = getResources().getDisplayMetrics();

    private float x;

    /**
     * the start change width
     */
    private int threshold = 0;


    public ElasticHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public ElasticHorizontalScrollView(Context context) {
        this(context, null);
    }

    /**
     * Sets the snap target. With the default of 0, every release returns to position 0.
     */
    public void setThreshold(int threshold) {
        this.threshold = threshold;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev == null){
            return super.onTouchEvent(ev);
        }
        return commOnTouchEvent(ev);
    }

    public void reset() {
        scrollTo(0, 0);
    }

    /**
     * Only ACTION_MOVE reaches the superclass, which lets dragging scroll. DOWN records the start
     * x, and UP snaps. All events, including cancel, are consumed by returning true.
     */
    private boolean commOnTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                // Both directions use the same rule. With threshold 200, a release at scrollX 120
                // snaps to 200 and a release at 90 snaps to 0.
                if (ev.getX() - x > 0) {
                    if (getScrollX() > threshold / 2)
                        smoothScrollTo(threshold, 0);
                    else
                        smoothScrollTo(0, 0);
                } else {
                    if (getScrollX() > threshold / 2)
                        smoothScrollTo(threshold, 0);
                    else
                        smoothScrollTo(0, 0);
                }
                break;
        }
        return true;

    }
}
