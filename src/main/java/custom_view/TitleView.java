/*
 * A title bar that inflates a fixed layout and exposes a left button, a right text button, a right
 * image button, a center title and a bottom line. Each show method makes its part visible and
 * stores a listener, and the shared onClick routes clicks by layout id to those listeners. A
 * Handler-driven runnable, started and stopped through onSearchState, repeatedly calls
 * moveRightImage to circle the right image for a fixed span. It then reports onSearchStop to the
 * search listener.
 */
package custom_view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.pregnancy.R;

public class TitleView extends FrameLayout implements View.OnClickListener {

    private String TAG = TitleView.class.getName();
    private LinearLayout mLeftLayout, mRightImgLayout, mRightLayout;
    private TextView mTitle;
    private TextView mTitleBottom;
    private Button mRightBtn;
    private ImageView mRightImgBtn, mLeftImgBtn;
    private OnLeftButtonClickListener mOnLeftButtonClickListener;
    private OnRightButtonClickListener mOnRightButtonClickListener;
    private OnRightImaButtonClickListener onRightImaButtonClickListener;
    private OnBottomClickListener mOnBottomClickListener;
    /**
     * The current position on the circle in degrees. Each tick lowers it by 20, wrapping from 0
     * back to 360.
     */
    private int angle = 360;
    /**
     * Elapsed search time in nominal milliseconds, raised by 50 per tick and reset to 0 after
     * reaching 10000.
     */
    private int searchSecond;

    /**
     * Animation that moves the right image button along a small circle
     */
    private static AnimatorSet sAnimatorSet;

    /**
     * Interface definition for callback to be invoked when left button is clicked.
     */
    public interface OnLeftButtonClickListener {
        /**
         * Called when left button is clicked
         */
        void onClick(View v);
    }


    /**
     * Interface definition for callback to be invoked when right button is clicked.
     */
    public interface OnRightButtonClickListener {
        /**
         * Called when right button is clicked
         */
        void onClick(View v);
    }

    /**
     * Interface definition for callback to be invoked when right image button is clicked.
     */
    public interface OnRightImaButtonClickListener {
        /**
         * Called when right image button is clicked
         */
        void onClick(View v);
    }

    public interface OnBottomClickListener {
        void onClick(View view);
    }

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * The layout is attached directly to this frame, so the findViewById lookups below search its
     * children. This view is the click listener for all three layouts.
     */
    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_custom_title, this, true);
        mLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        mRightImgLayout = (LinearLayout) findViewById(R.id.title_right_imglayout);
        mRightLayout = (LinearLayout) findViewById(R.id.title_right_layout);

        mLeftLayout.setOnClickListener(this);
        mRightImgLayout.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);

        mRightBtn = (Button) findViewById(R.id.title_right_btn);
        mRightImgBtn = (ImageView) findViewById(R.id.title_right_imgBtn);
        mLeftImgBtn = (ImageView) findViewById(R.id.title_left_imgBtn);

        mTitle = (TextView) findViewById(R.id.title_center_txt);
        mTitleBottom = (TextView) findViewById(R.id.title_bottom_txt);


    }

    // Show left button, if you set showLeftbtn, you should set OnLeftButtonClickListener
    public void showLeftbtn(OnLeftButtonClickListener listener) {
        mLeftLayout.setVisibility(View.VISIBLE);
        mOnLeftButtonClickListener = listener;
    }


    // Show right image button, if you set imgResId, you also should set OnRightImaButtonClickListener
    public void showRightImgBtn(boolean showLayout, int imgResId, OnRightImaButtonClickListener listener) {
        onRightImaButtonClickListener = listener;
        mRightImgLayout.setVisibility(View.VISIBLE);
        if (showLayout)
            mRightLayout.setVisibility(View.GONE);
        if (imgResId != 0)
            setRightImage(imgResId);
    }

    /**
     * set right image resourse { 0 is None }
     */
    public void setRightImage(int imgResId) {
        mRightImgBtn.setImageResource(imgResId);
    }

    /**
     * set left image resourse { 0 is None }
     */
    public void setLefttImage(int imgResId) {
        mLeftImgBtn.setImageResource(imgResId);
    }

    // Show right button, if you set showRightbtn, you also should set OnRightButtonClickListener
    public void showRightbtn(int bkgResId, int textResId, int textColor, int textSize, OnRightButtonClickListener listener) {
        mRightLayout.setVisibility(View.VISIBLE);
        mOnRightButtonClickListener = listener;
        if (bkgResId != 0)
            mRightBtn.setBackgroundResource(bkgResId);
        if (textResId != 0)
            mRightBtn.setText(getResources().getString(textResId));
        if (textColor != 0)
            mRightBtn.setTextColor(textColor);
        if (textSize != 0)
            mRightBtn.setTextSize(textSize);

    }

    // Show title
    public void showTitletext(int titleTextResId, int color) {
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(getResources().getString(titleTextResId));
        if (color != 0)
            mTitle.setTextColor(color);

    }

    // Show title
    public void showTitletext(String text, int color) {
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(text);
        if (color != 0)
            mTitle.setTextColor(color);

    }

    // Show bottom
    public void showTitleBottom(int titleTextResId) {
        mTitleBottom.setVisibility(View.VISIBLE);
        mTitleBottom.setText(getResources().getString(titleTextResId));
    }

    // Show bottom click listener.
    public void BottomClickListener(OnBottomClickListener l) {
        mOnBottomClickListener = l;
    }

    /**
     * Any listener may be null, in which case the click is ignored. Ids outside the three layouts
     * fall to the default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                if (mOnLeftButtonClickListener != null)
                    mOnLeftButtonClickListener.onClick(v);
                break;
            case R.id.title_right_layout:
                if (mOnRightButtonClickListener != null)
                    mOnRightButtonClickListener.onClick(v);
                break;
            case R.id.title_right_imglayout:
                if (onRightImaButtonClickListener != null)
                    onRightImaButtonClickListener.onClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the view, so the runnable runs on that
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Each tick runs about 50 ms after the previous one, so 200 ticks reach 10000. The angle steps
     * 360, 340, ..., 20, which is 18 positions per turn.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            searchSecond += 50;
            angle -= 20;
            if (angle <= 0)
                angle = 360;
            moveRightImage(angle);
            // The stop branch does not re-post, which ends the loop. The counter is reset so a
            // later start runs the full span again.
            if (searchSecond >= 10000) {
                handler.removeCallbacks(this);
                if (onSearchSecondListener != null)
                    onSearchSecondListener.onSearchStop();
                searchSecond = 0;
            } else {
                handler.postDelayed(this, 50);
            }
        }
    };

    /**
     * Starting first removes any pending tick so that two loops never run together. Stopping does
     * not reset searchSecond or angle, so the next start continues from there.
     */
    public void onSearchState(boolean state) {
        if (state) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 0);
        } else {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * The angle is shifted by 8 degrees and converted to radians to find a point on a circle of
     * radius 8 pixels. For example, pAngle 340 gives 332 degrees, so tranX is about 7.06 and tranY
     * is about -3.76. The button then animates from its current translation to that point.
     */
    public void moveRightImage(int pAngle) {

        double rAngle = (pAngle - 8) % 360 * Math.PI / 180;
        float tranX = (float) (8 * Math.cos(rAngle));
        float tranY = (float) (8 * Math.sin(rAngle));
        float orignX = mRightImgBtn.getTranslationX();
        float orignY = mRightImgBtn.getTranslationY();
        ObjectAnimator animatoX = ObjectAnimator.ofFloat(mRightImgBtn, "translationX", orignX, tranX);
        ObjectAnimator animatoY = ObjectAnimator.ofFloat(mRightImgBtn, "translationY", orignY, tranY);
        // The field is static, so all instances share it, and each call replaces it. The 20 ms
        // duration finishes before the next 50 ms tick.
        sAnimatorSet = new AnimatorSet();
        sAnimatorSet.playTogether(animatoX, animatoY);
        sAnimatorSet.setDuration(20);
        sAnimatorSet.setInterpolator(new LinearInterpolator());
        sAnimatorSet.start();
    }


    public interface onSearchSecondListener {
        void onSearchStart();

        void onSearchStop();
    }

    /**
     * Stays null until the setter is called, and the runnable checks for null before notifying.
     */
    private onSearchSecondListener onSearchSecondListener;

    public void setonSearchSecondListener(TitleView.onSearchSecondListener onSearchSecondListener) {
        this.onSearchSecondListener = onSearchSecondListener;
    }
}
