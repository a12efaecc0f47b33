/*
 * A dropdown menu of four date-range choices. The constructor inflates it and routes each item's
 * click here; showPopupWindow toggles it under an anchor view, and onClick turns the tapped item
 * into an index for the listener.
 */
package custom_view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.pregnancy.R;

import tool.Interface.setOnDateSelectItem;

/**
 * 历史记录的日期方式菜单：按日、按周、按月、按年，点击后回调 setItem(0..3)。
 */
public class DateItemPopWin extends PopupWindow implements View.OnClickListener {

    private View conentView;

    /**
     * Must be set before the menu can be tapped, because onClick calls it without a null check.
     */
    private setOnDateSelectItem dateItemListener;

    public DateItemPopWin(Activity context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.view_date_item_popwin, null);
        conentView.findViewById(R.id.date_item_day_txt).setOnClickListener(this);
        conentView.findViewById(R.id.date_item_week_txt).setOnClickListener(this);
        conentView.findViewById(R.id.date_item_month_txt).setOnClickListener(this);
        conentView.findViewById(R.id.date_item_year_txt).setOnClickListener(this);

        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside the window or the back key
        // dismiss the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setAnimationStyle(R.style.AnimTools);
    }

    public void setDateSelectItemListener(setOnDateSelectItem dateItemListener) {
        this.dateItemListener = dateItemListener;
    }

    /**
     * Acts as a toggle: calling it while the popup is showing dismisses it.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The offset uses the anchor's layout-param width, not its measured width. A width of
            // 200px shifts the popup 100px right and 18px down, but WRAP_CONTENT (-2) gives -1 and
            // MATCH_PARENT (-1) gives 0.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other id are ignored.
        switch (v.getId()) {
            case R.id.date_item_day_txt:
                dateItemListener.setItem(0);
                break;
            case R.id.date_item_week_txt:
                dateItemListener.setItem(1);
                break;
            case R.id.date_item_month_txt:
                dateItemListener.setItem(2);
                break;
            case R.id.date_item_year_txt:
                dateItemListener.setItem(3);
                break;
        }
    }
}
