/*
 * Maps numeric server status codes to localized strings from the app's resources, shows each as a
 * long toast through the application context, and returns the text. A static Handler forwards
 * message what 0 to one listener held in a static field, passing the public numbers value and the
 * ErrorCodes string. Each constructor call replaces that listener for the whole class. Of the
 * three EerrorCode overloads, the handler calls only the two-argument one.
 */
package ui.subsidiary;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import app.MeiXinApp;

import com.example.pregnancy.R;

public class DataEerrorCode {
    private static String TAG = DataEerrorCode.class.getCanonicalName();
    /**
     * Captured once, when the class is first loaded. Every string lookup and toast below goes
     * through it, so a null instance at that moment would make each of those calls fail.
     */
    private static Context context = MeiXinApp.getInstance();
    private static EerrorCode errorCode;
    /**
     * Read by the handler as the first argument it forwards; it stays -1 until something assigns
     * it.
     */
    public static int numbers = -1;
    private static String ErrorCodes;


    /**
     * Writes into the static field, so the handler of every user of this class now reports to this
     * listener.
     */
    public DataEerrorCode(EerrorCode errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Built with no looper argument, so it runs on the looper of the thread that loads the class.
     * A constructor call must come first, or there is no listener to forward to.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                errorCode.errorCode(numbers, ErrorCodes);

            }
        }
    };

    /**
     * Picks the string by status and ignores the message argument. For example, 303 gives
     * dataEerror303, 404 the LogInAgain text and 1000 the network timeout text. A status with no
     * case leaves errorString null, and that null is toasted and returned.
     */
    public static String setEerrorCode(int status, String message) {
        String errorString = null;
        switch (status) {
            case 101:
                errorString = context.getResources().getString(R.string.dataEerror101);
                break;
            case 102:
                errorString = context.getResources().getString(R.string.dataEerror102);
                break;
            case 103:
                errorString = context.getResources().getString(R.string.dataEerror103);
                break;
            case 104:
                errorString = context.getResources().getString(R.string.dataEerror104);
                break;
            case 105:
                errorString = context.getResources().getString(R.string.dataEerror105);
                break;
            case 106:
                errorString = context.getResources().getString(R.string.dataEerror106);
                break;
            case 107:
                errorString = context.getResources().getString(R.string.dataEerror107);
                break;
            case 301:
                errorString = context.getResources().getString(R.string.dataEerror301);
                break;
            case 302:
                errorString = context.getResources().getString(R.string.dataEerror302);
                break;
            case 303:
                errorString = context.getResources().getString(R.string.dataEerror303);
                break;
            case 304:
                errorString = context.getResources().getString(R.string.dataEerror304);
                break;
            case 401:
                errorString = context.getResources().getString(R.string.dataEerror401);
                break;
            case 402:
                errorString = context.getResources().getString(R.string.dataEerror402);
                break;
            case 501:
                errorString = context.getResources().getString(R.string.dataEerror501);
                break;
            case 601:
                errorString = context.getResources().getString(R.string.img_upload_not_picture);
                break;
            case 802:
                Log.e(TAG, "80======================" + null);
                errorString = context.getResources().getString(R.string.test_paper_error);
                break;
            case 404:
                errorString = context.getResources().getString(R.string.LogInAgain);
                break;
            case 1000:
                Log.e(TAG, "80======================" + null);
                errorString = context.getResources().getString(R.string.network_timeout);
                break;
        }
        Toast.makeText(context, errorString, Toast.LENGTH_LONG).show();


        return errorString;
    }

    public interface EerrorCode {
        void errorCode(int ErrorCode, int businessCode, String message);

        void errorCode(int ErrorCode, String message, String code);

        void errorCode(int ErrorCode, String message);
    }
}
