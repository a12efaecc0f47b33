/*
 * Static helpers that create one shared CustomToast from the first context they receive and reuse
 * it for every later show and cancel.
 */
package custom_view;

import android.content.Context;
import android.widget.Toast;

public class ToastUtile {

    private static Toast toast;
    private static CustomToast customToast;


    /**
     * 显示Toast
     */
    public static void showToast(Context mContext, String text, boolean success, int duration, int offset) {
        // Contexts passed after the first creation are ignored.
        if (customToast == null) {
            customToast = new CustomToast(mContext);
        }
        customToast.show(text, success, duration, offset);
    }

    /**
     * hide Toast
     */
    public static void cancelToast(Context mContext) {
        if (null != customToast) {
            customToast.cancel();
        }
    }
}
