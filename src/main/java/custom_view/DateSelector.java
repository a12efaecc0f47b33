/*
 * A compound view with back, centre and forward controls that walks a date range and reports it
 * through the centre listener. In "HCG" mode the arrows move a Calendar-based range by day, week,
 * month or year, as chosen through setDateItem and dateIndex, and tapping the centre text opens a
 * DatePickerDialog. In any other mode the arrows step DataIndex through the BeanPeriodSetting list
 * given to setLHDate and report each entry's begin and end date. setDateSelectorOnClickListener
 * must be called before setDateItem or any click, and setDefaultDate before any click, because
 * onClick compares MenuTtype and several paths call the centre listener directly.
 */
package custom_view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pregnancy.R;

import entity.BeanPeriodSetting;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import tool.DatesUtil;

/**
 * 自定义日期选择器(有前进、后退、选择日期)
 */
public class DateSelector extends FrameLayout implements View.OnClickListener {
    /**
     * Created by initDate and handed to each DatePickerDialog the centre text opens, so initDate
     * must have run (setDefaultDate with "HCG" does this) before that tap.
     */
    private DatePickerDialog.OnDateSetListener listener;
    private String times;
    private String TAG = DateSelector.class.getName();
    private int mDateItem = 0;//日期选择标识（0：日，1：周，2：月，3：年）
    private Context mContext;
    private RelativeLayout mLeftButton;
    private RelativeLayout mRightButton;
    private TextView mCentreButton;
    private ImageView fragment_home_list_date_back_img;
    private ImageView fragment_home_list_date_next_img;
    private OnLeftButtonClickListener mOnLeftButtonClickListener;
    private OnRightButtonClickListener mOnRightButtonClickListener;
    private OnCentreButtonClickListener mOnCentreButtonClickListener;
    /**
     * setDate maps mDateItem 0, 1, 2, 3 to 5, 8, 2, 1, and setSelectDate branches on these values;
     * for day, month and year the same value is passed as the type to DatesUtil.setTimeType.
     */
    private int dateIndex = 5;//日期索引（1：年；2：月；5：日；8：周）
    /**
     * Reference point for the day, month and year steps; replaced with DatesUtil.getToday() by
     * initDate and setDateItem, and its fields overwritten by saveSelectDate.
     */
    private Calendar calendar;//当前选中的时间
    private String mToday = null;//添加经期设置，传递的日期
    String MenuTtype = null;//设置经期传递的类型，HCG 时按日期切换，否则按经期数据切换
    private List<BeanPeriodSetting.Data> PeriodSettingData;//经期设置数据
    /**
     * Position in PeriodSettingData of the entry on display; the arrow handlers keep it within 0
     * to dataTotalLenght-1.
     */
    private int DataIndex;//经期数据索引
    private int dataTotalLenght;// 数据总长
    private String DateText;//切换后的日期
    /**
     * 设置点击监听
     * @param mOnLeftButtonClickListener
     * @param mOnRightButtonClickListener
     * @param mOnCentreButtonClickListener
     */
    public void setDateSelectorOnClickListener(Context mContext,OnLeftButtonClickListener mOnLeftButtonClickListener,
                                               OnRightButtonClickListener mOnRightButtonClickListener, OnCentreButtonClickListener mOnCentreButtonClickListener) {
        // The stored context is used later by onClick for toasts and for the DatePickerDialog.
        this.mContext = mContext;
        this.mOnLeftButtonClickListener = mOnLeftButtonClickListener;
        this.mOnRightButtonClickListener = mOnRightButtonClickListener;
        this.mOnCentreButtonClickListener = mOnCentreButtonClickListener;
    }

    public DateSelector(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public DateSelector(Context context) {
        this(context,null);
    }
    public DateSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below find them on this view.
        inflater.inflate(R.layout.view_custom_date_selector, this, true);
        mLeftButton = (RelativeLayout) findViewById(R.id.fragment_home_list_date_back_layout);
        // All three controls share this view's onClick, which dispatches on the view id.
        mLeftButton.setOnClickListener(this);
        mRightButton = (RelativeLayout) findViewById(R.id.fragment_home_list_date_next_layout);
        mRightButton.setOnClickListener(this);
        mCentreButton = (TextView) findViewById(R.id.fragment_home_list_date_txt);
        mCentreButton.setOnClickListener(this);
        fragment_home_list_date_back_img = (ImageView) findViewById(R.id.fragment_home_list_date_back_img);
        fragment_home_list_date_next_img = (ImageView) findViewById(R.id.fragment_home_list_date_next_img);
        calendar = Calendar.getInstance();
    }
    /**设置前后按钮消失*/
    public void setVisibilityImage(){
        // INVISIBLE keeps the arrow layouts' space, so the centre text stays in place, while GONE
        // removes the icons from layout.
        mLeftButton.setVisibility(View.INVISIBLE);
        mRightButton.setVisibility(View.INVISIBLE);
        fragment_home_list_date_back_img.setVisibility(View.GONE);
        fragment_home_list_date_next_img.setVisibility(View.GONE);
    }
    /**
     * 自定义日期按钮监听
     */
    public interface OnLeftButtonClickListener {
        void getBeforeDate(String startDate);
        void getBeforeSplitDate(String startDate, String endDate,String uuid);
    }

    /**
     * onClick only checks that the left and right listeners are non-null before handling an arrow;
     * the results are reported through the centre listener.
     */
    public interface OnRightButtonClickListener {
         void getNextDate(String endDate);
         void getBeforeNextDate(String startDate, String endDate,String uuid);
    }

    /**
     * Of these methods this view calls getStartDate on each date change in HCG mode,
     * getDataSection on each list step and getCurrentDate on a centre tap outside HCG mode.
     */
    public interface OnCentreButtonClickListener {
         void getCurrentSplitDate(String startDate, String endDate,String uuid);
         void getCurrentDate(String endDate);
         void getStartDate(String startDate,String endDate);
         void getDataSection(String startDate,String endDate,String uuid);
    }


    /**
     * 保存选中的日期并通知监听
     */
    private void saveSelectDate(int nowYear, int nowMonth, int nowDay) {
        // nowMonth is zero-based as in Calendar; the listener gets the formatted
        // getEndDayOfYesterDay(calendar) value as start and mToday as end, so mToday must be set
        // before this call.
        calendar.set(Calendar.YEAR, nowYear);
        calendar.set(Calendar.MONTH, nowMonth);
        calendar.set(Calendar.DAY_OF_MONTH, nowDay);
        mOnCentreButtonClickListener.getStartDate(DatesUtil.setTimeType(5, DatesUtil.getEndDayOfYesterDay(calendar)),mToday);
    }

    private void DateSplit(String mToday){
        this.mToday = mToday;
        // Expects at least three '-'-separated numeric parts in year, month, day order; a month
        // part of 3 becomes Calendar month 2, and a non-numeric part makes Integer.valueOf throw
        // NumberFormatException.
        String[] date = mToday.split("-");
        saveSelectDate(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
    }
    /**设置经期设置列表中的数据段*/
    public void setLHDate(String date,List<BeanPeriodSetting.Data> data,int index){
        this.PeriodSettingData = data;
        // The size is cached here, so the bounds checks in onClick use the list length at the time
        // of this call.
        dataTotalLenght = data.size();
        DataIndex = index;
        mCentreButton.setText(date);
    }
    /**设置默认日期*/
    public void setDefaultDate(String date,String menuType){
        Log.e(TAG, "114======================" + date + "===" + menuType);
        this.mToday = date;
        this.MenuTtype = menuType;
        // equals throws if menuType is null; any value other than "HCG" only records the date and
        // type, leaving the text and calendar as they were.
        if(MenuTtype.equals("HCG")){//设置经期日历
            mCentreButton.setText(mToday);
            // initDate resets calendar to today and builds the picker listener before DateSplit
            // overwrites its year, month and day, so calendar ends on the given date.
            initDate();
            DateSplit(date);
        }
    }

    /**日期管理*/
    protected void initDate() {
        calendar = DatesUtil.getToday();
        //日期选择器
        listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int nowYear, int nowMonth, int nowDay) {
                // mToday is updated before saveSelectDate because that method reports it as the
                // end date.
                mToday = DatesUtil.setTimeType(5, DatesUtil.getSelectDay(nowYear,nowMonth,nowDay));
                saveSelectDate(nowYear,nowMonth, nowDay);
                mCentreButton.setText(mToday);
            }
        };
    }

    /**
     * 设置日期选择器的时间（0：日，1：周，2：月，3：年）
     * @param date_item
     */
    public void setDateItem(int date_item) {
        mDateItem = date_item;
        // Each mode change restarts from today, discarding any range reached by stepping.
        calendar = DatesUtil.getToday();
        String currentDate = DatesUtil.setTimeType(5,calendar.getTime());
        Log.e(TAG, "236=======1======" + currentDate);
        // A ParseException from setDate is only printed, leaving the centre text unchanged.
        try {
            mCentreButton.setText(setDate(currentDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets dateIndex from mDateItem, reports the initial range to the centre listener and returns
     * the text to show; a value outside 0 to 3 leaves dateIndex as it was and returns currentDate
     * unchanged without a report.
     */
    private String setDate(String currentDate) throws ParseException {
        if (mDateItem == 0) {
            dateIndex = 5;
            mOnCentreButtonClickListener.getStartDate(DatesUtil.setTimeType(5, DatesUtil.getEndDayOfYesterDay(calendar)),currentDate);
        }else if (mDateItem == 1) {
            dateIndex = 8;
            // The week bounds are kept in fields because each later week step computes the next
            // range from them.
            StartWeek = DatesUtil.setTimeType(5,DatesUtil.getBeginDayOfWeek(null));
            endWeek = DatesUtil.setTimeType(5,DatesUtil.getEndDayOfWeek(null));
            mOnCentreButtonClickListener.getStartDate(StartWeek,endWeek);
            // Week text is the start and end joined by a space.
            currentDate = StartWeek + " " + endWeek;
        }else if (mDateItem == 2) {
            dateIndex = 2;
            currentDate = DatesUtil.setTimeType(2, DatesUtil.getSameMonth(calendar));
            mOnCentreButtonClickListener.getStartDate(DatesUtil.setTimeType(2, DatesUtil.getLastMonth()), currentDate);
        }else if (mDateItem == 3) {
            dateIndex = 1;
            currentDate = String.valueOf(DatesUtil.getNowYear());
            mOnCentreButtonClickListener.getStartDate(DatesUtil.setTimeType(1, DatesUtil.getLastYear()), currentDate);
        }
        return currentDate;
    }

    /**
     * Bounds of the week on display; set by setDate for week mode and replaced by each week step,
     * so repeated clicks chain week by week.
     */
    String StartWeek;
    String endWeek;

    /**
     * Computes the new start and end for the current dateIndex, reports them through getStartDate
     * and shows DateText; day, month and year show only the end value.
     */
    private void setSelectDate(boolean isBefore) {//isBefore 为真后退；为假前进
        String startDate = null;
        String endDate = null;
        //5：日，8：周，2：月，1：年
        if (dateIndex == 5) { //day
            if (isBefore) {
                endDate = DatesUtil.setTimeType(5, DatesUtil.getBeginDayOfYesterday(calendar));
                startDate = DatesUtil.setTimeType(5, DatesUtil.getEndDayOfYesterDay(calendar));
            }else {
                endDate = DatesUtil.setTimeType(5, DatesUtil.getBeginDayOfTomorrow(calendar));
                startDate = DatesUtil.setTimeType(5, DatesUtil.getEndDayOfYesterDay(calendar));
            }
             DateText = endDate;
        } else if (dateIndex == 8) {//week
            if (isBefore) {
                startDate = DatesUtil.setTimeType(5,DatesUtil.getBeginDayOfLastWeek(StartWeek));
                endDate = DatesUtil.setTimeType(5,DatesUtil.getEndDayOfLastWeek(StartWeek));
            }else {
                startDate = DatesUtil.setTimeType(5,DatesUtil.getNextDayOfLastWeek(endWeek));
                endDate = DatesUtil.setTimeType(5, DatesUtil.getEndNextDayOfLastWeek(endWeek));
            }
            // Stored so the next click steps from this week rather than the one setDate first
            // computed.
            StartWeek = startDate;
            endWeek = endDate;
            DateText = startDate + " " + endDate;

        } else if (dateIndex == 2) { //month
            if (isBefore) {
                startDate = DatesUtil.setTimeType(2, DatesUtil.getLastOneMonth(calendar));
                endDate = DatesUtil.setTimeType(2, DatesUtil.getLastMonth(calendar));
            }else {
                startDate = DatesUtil.setTimeType(2, DatesUtil.getSameMonth(calendar));
                endDate = DatesUtil.setTimeType(2, DatesUtil.getNextMonth(calendar));
            }
            DateText = endDate;

        } else if (dateIndex == 1) { //year
            if (isBefore) {
                startDate = DatesUtil.setTimeType(1, DatesUtil.getLastOneYear(calendar));
                endDate = DatesUtil.setTimeType(1, DatesUtil.getLastYear(calendar));
            }else {
                startDate = DatesUtil.setTimeType(1, DatesUtil.getSameMonth(calendar));
                endDate = DatesUtil.setTimeType(1, DatesUtil.getNextYear(calendar));

            }

             DateText = endDate;
        }
        mOnCentreButtonClickListener.getStartDate(startDate,endDate);
        mCentreButton.setText(DateText);
    }

    /**
     * 隐藏前后按钮图标
     */
    public void setVisibilityLeftRightBtn() {
        fragment_home_list_date_back_img.setVisibility(View.GONE);
        fragment_home_list_date_next_img.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Arrow branches first switch the icons so the pressed direction shows its "down" image
        // and the other its "normal" one.
        switch (v.getId()) {
            case R.id.fragment_home_list_date_back_layout:
                if (mOnLeftButtonClickListener != null) {
                    fragment_home_list_date_back_img.setImageResource(R.mipmap.icon_date_back_down);
                    fragment_home_list_date_next_img.setImageResource(R.mipmap.icon_date_next_normal);
                    if(MenuTtype.equals("HCG")){//经期设置后退
                        setSelectDate(true);
                    }else {//排卵设置滑动
                        // Outside HCG the left arrow moves to the next list entry; with 4 entries
                        // at index 3 a click makes 4, which is clamped back to 3 with a toast and
                        // no callback.
                        DataIndex ++;
                        if(DataIndex >dataTotalLenght-1){
                            DataIndex = dataTotalLenght-1;
                            Log.e(TAG, "294=======2==========:" + DataIndex );
                            Toast.makeText(mContext,mContext.getResources().getString(R.string.app_last_data),Toast.LENGTH_LONG).show();
                            return;
                        }
                        BeanPeriodSetting.Data data = PeriodSettingData.get(DataIndex);
                        // substring(0,10) takes the first ten characters of the begin and end
                        // times, so each must be at least ten characters long or substring throws.
                        mOnCentreButtonClickListener.getDataSection(data.getMenstruationBeginTime().substring(0,10), data.getMenstruationEndTime().substring(0,10),data.getUUID());
                        // The newline shows the begin and end dates on two lines.
                        DateText = data.getMenstruationBeginTime().substring(0,10) + "\n" + data.getMenstruationEndTime().substring(0,10);
                        Log.e(TAG, "294=========1========:" + this.PeriodSettingData.size() + "=====" + data.getMenstruationBeginTime().substring(0,10) + "===" + data.getMenstruationEndTime().substring(0,10));
                        mCentreButton.setText(DateText);
                    }

                }
                break;
            case R.id.fragment_home_list_date_next_layout://后一天
                if (mOnRightButtonClickListener != null) {
                    fragment_home_list_date_next_img.setImageResource(R.mipmap.icon_date_next_down);
                    fragment_home_list_date_back_img.setImageResource(R.mipmap.icon_date_back_normal);
                    if(MenuTtype.equals("HCG")){//经期设置前进
                        setSelectDate(false);
                    }else {//排卵设置滑动
                        // The right arrow moves toward index 0; at 0 the index is clamped with the
                        // same toast and nothing is reported.
                        DataIndex --;
                        if(DataIndex<0){
                            DataIndex=0;
                            Toast.makeText(mContext,mContext.getResources().getString(R.string.app_last_data),Toast.LENGTH_LONG).show();
                            return;
                        }

                        BeanPeriodSetting.Data data = PeriodSettingData.get(DataIndex);
                        mOnCentreButtonClickListener.getDataSection(data.getMenstruationBeginTime().substring(0,10), data.getMenstruationEndTime().substring(0,10),data.getUUID());
                        DateText = data.getMenstruationBeginTime().substring(0,10) + "\n" + data.getMenstruationEndTime().substring(0,10);
                        Log.e(TAG, "294=========3========:" + data.getMenstruationBeginTime().substring(0,10) + "===" + data.getMenstruationEndTime().substring(0,10));
                        //拼接字符串后显示
                        mCentreButton.setText(DateText);
                    }
                }
                break;
            case R.id.fragment_home_list_date_txt://选择时间
                if(MenuTtype.equals("HCG")){
                    if (mOnCentreButtonClickListener != null) {
                        // The dialog opens on the date held by calendar and reports through the
                        // listener built in initDate.
                        new DatePickerDialog(mContext, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
                    }
                }else {//排卵设置
                    // Outside HCG the tap only passes MenuTtype to getCurrentDate, and this call
                    // requires a non-null centre listener.
                    mOnCentreButtonClickListener.getCurrentDate(MenuTtype);
                }

                break;
            default:
                break;
        }
    }

    private String setDateFormat(int year, int month, int day) {
        // %02d pads to two digits, so month 3 and day 9 become "03" and "09".
        return String.valueOf(year) + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
    }
}
