/*
 * Shows a full-screen loading message and counts down a number of seconds taken from the intent,
 * reporting ticks to a static listener and finishing when the count runs out. A Handler reposts
 * one runnable every second until onDestroy removes it. The back key is swallowed, so the user
 * cannot dismiss the screen. The listener and the current instance are static: callers set the
 * listener through setOnProgressBarListener and can close the screen through setCloseActivity.
 */
package main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.pregnancy.R;

import ui.subsidiary.DataEerrorCode;

public class ProgressBarActivity extends BaseActivity implements DataEerrorCode.EerrorCode {
    @BindView(R.id.loading_process_dialog_layout)
    RelativeLayout loading_process_dialog_layout;
    @BindView(R.id.loading_process_dialog_txt)
    TextView loading_process_dialog_txt;

    private int second;
    private String TitleText = null;
    private String error;
    private static Activity instance = null;
    Handler handler = new Handler();
    /**
     * Each tick decrements first. Starting from 20, the tick that reaches 15 calls
     * onCloseProgressBar(0), values of 10 and below no longer qualify, and the tick that reaches 0
     * calls onCloseProgressBar() and finishes. A missing extra leaves second at 0, so the first
     * tick ends the screen.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            second--;
            Log.e("ProgressBarActivity.TAG", "83===============" + second);
            if(second > 10 && second % 5 ==0){
                onProgressBarListener.onCloseProgressBar(0);
            }
            if (second <= 0) {
                onProgressBarListener.onCloseProgressBar();
                finish();
            }
            // Reposting continues even after finish; the chain stops only when onDestroy removes
            // the callbacks.
            handler.postDelayed(runnable, 1000);

        }
    };
    /**
     * Must be set before the countdown reaches either callback branch.
     */
    private static  onProgressBarListener onProgressBarListener = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_progress_bar;
    }

    @Override
    protected void customToolbar() {

    }

    @Override
    protected void initData() {
        // Setting even a null click listener makes the overlay clickable, so taps land on it
        // instead of on views behind it.
        loading_process_dialog_layout.setOnClickListener(null);
        TitleText = getIntent().getStringExtra(ACTIVITY_ACTION);
        second = getIntent().getIntExtra(ACTIVITY_ACTION_ADDITIONAL, 0);
        Log.e("TAG", "128===============" + second);

        instance = this;

    }


    @Override
    protected void initViews() {
        if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.O){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        setDialogText();
        // A delay of 0 runs the first tick on the next pass of the message loop.
        handler.postDelayed(runnable, 0);
    }


    private void setDialogText() {
        loading_process_dialog_txt.setText(TitleText);
    }

    public static void setCloseActivity() {
        if (instance != null) {
            instance.finish();
        }
    }

    @Override
    public void errorCode(int type, String error) {         //错误码的文字
        switch (type) {

            case 404:
            case 303:
                finish();
                closeProgram(type, error);
                break;
        }
    }

    @Override
    public void errorCode(int type, int mType, String error) {

    }

    @Override
    public void errorCode(int type, String error, String url) {

    }

    public static void setOnProgressBarListener(onProgressBarListener onProgressBarListener){
        ProgressBarActivity.onProgressBarListener = onProgressBarListener;
        Log.e("ProgressBarActivity.TAG", "125===============" + onProgressBarListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key so it never reaches the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(runnable);
        handler = null;
    }
    public interface onProgressBarListener{
        public void onCloseProgressBar();
        public void onCloseProgressBar(int secondLog);
    }
}
