/*
 * Builds a popup from a caller-supplied layout, sized from the activity's display, and toggles it
 * beneath an anchor view. The constructor does all setup, so showPopupWindow can be called
 * repeatedly: a call shows the popup if it is hidden and dismisses it if it is visible. A
 * date-select listener can be stored through its setter.
 */
package custom_view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.example.pregnancy.R;

import tool.Interface.setOnDateSelectItem;

public class TipsPopupWindow extends PopupWindow {

    private Context context;
    private View conentView;


    private setOnDateSelectItem dateItemListener;

    public TipsPopupWindow(Activity context, int layoutId) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(layoutId, null);
        // The raw display size in pixels drives the popup size below.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        int h = context.getWindowManager().getDefaultDisplay().getHeight();

        this.setContentView(conentView);
        // For example, on a 1080x1920 display the popup is 980 pixels wide and 640 pixels tall.
        this.setWidth(w - 100);
        this.setHeight(h / 3);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setAnimationStyle(R.style.AnimTools);
    }

    public void setDateSelectItemListener(setOnDateSelectItem dateItemListener) {
        this.dateItemListener = dateItemListener;
    }


    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The horizontal offset is half the anchor's layout-params width, so WRAP_CONTENT (-2)
            // gives -1 and MATCH_PARENT (-1) gives 0 by integer division. The popup sits 18 pixels
            // below the anchor.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }
}
