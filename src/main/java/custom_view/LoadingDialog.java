package custom_view;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载/进度弹窗：内容视图由调用方 setContentView 传入，样式由 theme 决定（如 Dialog_Fullscreen）。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }
}
