/*
 * Holds at most one Toast. show cancels the current one before building, positioning and
 * displaying the next, and cancel hides it and drops the reference.
 */
package custom_view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 自定义 Toast：同一时间只显示一条，新的一条替换旧的。
 */
public class CustomToast {
    private final Context context;
    private Toast toast;

    public CustomToast(Context context) {
        // ToastUtile 把本对象存在静态字段里，所以只留 Application，不留 Activity
        this.context = context.getApplicationContext();
    }

    /**
     * @param success  成功提示显示在屏幕中间，否则在底部（当前调用方都传 true）
     * @param duration Toast.LENGTH_LONG 为长提示，其他为短提示
     * @param offset   相对上述位置的纵向偏移（像素）
     */
    public void show(String text, boolean success, int duration, int offset) {
        cancel();
        // Any duration other than LENGTH_LONG becomes short; for example, passing 5000 gives a
        // short toast.
        toast = Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // The horizontal offset is always 0.
        toast.setGravity(success ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offset);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
