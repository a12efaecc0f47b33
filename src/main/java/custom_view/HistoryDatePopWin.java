/*
 * A popup list of BeanPeriodSetting entries, each shown as its begin and end date on two lines;
 * tapping an entry reports its position and object to OnDateItemClickListener and closes the
 * popup. The constructor builds a transparent, focusable window half the screen wide. initData
 * must then supply the list and listener before the popup is shown, since the adapter and the item
 * click handler read both fields. showPopupWindow toggles between showing the popup below the
 * anchor's top and dismissing it.
 */
package custom_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.pregnancy.R;

import entity.BeanPeriodSetting;

import java.util.List;

import tool.DatesUtil;

public class HistoryDatePopWin extends PopupWindow {
    private String TAG = HistoryDatePopWin.class.getName();
    private View conentView;//弹窗视图
    private Context context;
    private ListView history_date_list;
    private List<BeanPeriodSetting.Data> data;
    private DataAdapters dataAdapters;
    private View view;
    private OnDateItemClickListener onDateItemClickListener;

    public interface OnDateItemClickListener{
        void getMonthDate(int position, Object item);
    }
    public HistoryDatePopWin(final Activity context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        conentView = inflater.inflate(R.layout.view_historydate_popwin, null);
        // The popup width is half of this display width.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹窗视图
        this.setContentView(conentView);
        // 设置弹出窗体的宽度
        this.setWidth(w/2);
        // 设置弹出窗体的高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable with outside touches enabled, so a tap outside the popup closes it.
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimTools);

        history_date_list = conentView.findViewById(R.id.history_date_list);
        history_date_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the data and listener fields set by initData, then closes the popup after
                // reporting.
                onDateItemClickListener.getMonthDate(position,data.get(position));
                dismiss();
            }
        });
    }
    /**初始化数据*/
    public void initData(List<BeanPeriodSetting.Data> data, OnDateItemClickListener onDateItemClickListener){
        this.data = data;
        this.onDateItemClickListener = onDateItemClickListener;
        // Resource 0 is passed because getView inflates its own row layout, so the adapter's
        // resource id is never used.
        dataAdapters = new DataAdapters(context,0,data);
        history_date_list.setAdapter(dataAdapters);
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // A call while the popup is showing dismisses it instead, so one control can open and
        // close it.
        if (!this.isShowing()) {

            // 以下拉方式显示popupwindow
            int[] xy = new int[2];
            parent.getLocationOnScreen(xy);
            int xPos = xy[0];

            // Gravity.TOP with x offset 0 and y at the anchor's screen y plus 120 pixels; an
            // anchor at y 300 places the popup's top at 420.
            this.showAtLocation(parent, Gravity.TOP, 0,
                    xy[1] + 120);
        } else {
            this.dismiss();
        }
    }
    private void initView() {

    }

    class DataAdapters extends ArrayAdapter{

        public DataAdapters(@NonNull Context context, int resource) {
            super(context, resource);
        }
        public DataAdapters(Context context, int resource,List<BeanPeriodSetting.Data> data) {
            super(context, resource,data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows read the outer data field, the same list handed to the adapter's constructor.
            BeanPeriodSetting.Data bean = data.get(position);
            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is offered; the ViewHolder stored
            // as its tag saves the lookup when it is reused.
            if(convertView == null){
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.list_history_data,null);
                viewHolder.dateText = view.findViewById(R.id.history_date_txt);
                view.setTag(viewHolder);
            }else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // Begin and end times are each cut by setdivisionData with 0 and 10 and shown on two
            // lines.
            viewHolder.dateText.setText(DatesUtil.setdivisionData(bean.getMenstruationBeginTime(),0,10) + "\n" + DatesUtil.setdivisionData(bean.getMenstruationEndTime(),0,10));

            return view;
        }

        @Override
        public int getCount() {
            // The count comes from the outer data list, so it must be non-null once the adapter is
            // attached.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView dateText;
        }
    }
}
