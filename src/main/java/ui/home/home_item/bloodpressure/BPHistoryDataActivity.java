/*
 * Shows a history list and line chart of test records fetched from the server for one paper type,
 * read from the intent extra as "date|type". A date selector or period picker chooses the range
 * and a request is posted through okHttp. getGson parses each reply according to sendType and
 * posts a message to the handler. The handler then builds rows and chart points in loadData,
 * clears the view, opens the newest period, or sends a delete. Rows live in checkStates, which the
 * adapter shows; in edit mode the user marks rows through their show flag and deletes them, after
 * which the same range or period is fetched again.
 */
package ui.home.home_item.bloodpressure;

import adapter.bpRecycleDeleteDataAdapter;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.pregnancy.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import custom_view.DateItemPopWin;
import custom_view.DateSelector;
import custom_view.HistoryDatePopWin;
import custom_view.TitleView;

import entity.BeanBase;
import entity.BeanBpData;
import entity.BeanPeriodSetting;
import entity.BeanPregnancyHistoryData;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import main.BaseActivity;

import okhttp.LoginLogic;

import org.json.JSONArray;

import tool.DatesUtil;
import tool.GsonUtil;
import tool.Interface.setOnDateSelectItem;
import tool.LineChartDate;

import ui.subsidiary.DataEerrorCode;

/**
 * Describe:血压历史记录数据。
 */
public class BPHistoryDataActivity extends BaseActivity implements DateSelector.OnLeftButtonClickListener, DateSelector.OnRightButtonClickListener,
        DateSelector.OnCentreButtonClickListener, setOnDateSelectItem, LoginLogic.DataCallbackListener, HistoryDatePopWin.OnDateItemClickListener {
    private final String TAG = BPHistoryDataActivity.class.getName();
    @BindView(R.id.bp_history_data_recyclerView)
    RecyclerView bp_history_data_recyclerView;//列表。
    @BindView(R.id.bp_history_data_title)
    TitleView bp_history_data_title;
    @BindView(R.id.bp_history_date_title)
    DateSelector bp_history_date_title;
    @BindView(R.id.bp_history_chart)
    LineChart bp_history_chart;
    /**
     * Keys are the chart x positions taken from LineChartIndex in range mode, so the map holds
     * day-first records in arrival order; loadData clears it at the start of each load.
     */
    private SparseArray<BeanPregnancyHistoryData> mSysNum;//存储一天的第一次LH数据。
    private bpRecycleDeleteDataAdapter recycleAdapter;
    /**
     * Row objects shown by the adapter and rebuilt by loadData on each load; a row's show flag
     * marks it for deletion in edit mode.
     */
    private List<BeanPregnancyHistoryData> checkStates;
    /**
     * Rebuilt on each delete click and used only to count unmarked rows, so a delete with nothing
     * marked can be refused.
     */
    private SparseArray<BeanPregnancyHistoryData> deleteStates;
    /**
     * Scratch reference that loadData, selectAll, reverse and handler case 2 each assign before
     * they read it.
     */
    private BeanPregnancyHistoryData beanPregnancyHistoryData;
    private DateItemPopWin dateItemPopWin;
    private HistoryDatePopWin historyDatePopWin;
    private setOnDateSelectItem setOnDateSelectItem;
    @BindView(R.id.bp_history_allDelete_txt)
    TextView bp_history_allDelete_txt;//全选。
    @BindView(R.id.bp_history_del_txt)
    TextView bp_history_del_txt;//删除。
    @BindView(R.id.bp_history_edit_txt)
    TextView bp_history_edit_txt;//编辑。
    @BindView(R.id.pp_history_lh_txt)
    TextView pp_history_lh_txt;//标题显示。
    @BindView(R.id.pp_history_curveDate_layout)
    LinearLayout pp_history_curveDate_layout;
    @BindView(R.id.pp_history_bg_layout)
    LinearLayout pp_history_bg_layout;
    @BindView(R.id.pp_history_conception_txt)
    TextView pp_history_conception_txt;
    @BindView(R.id.pp_history_result_txt)
    TextView pp_history_result_txt;
    private LineChartDate lineChartDate;
    private String paramDate;
    private String paperType;
    /**
     * Range mode for loadData and sendBpOkhttp: 0 one day, 1 start date to end date, 2 a month, 3
     * a year; set by setItem, and forced to 1 for LH in getStartDate.
     */
    private int mDateNumber = 0;
    private LinearLayoutManager layoutManager = null;
    /**
     * Appended to plain dates so each request covers whole days, from the first second of the
     * start day to the last second of the end day.
     */
    private String startSeconds = "00:00:00";
    private String endSeconds = "23:59:59";
    private DecimalFormat df;
    /**
     * Null until the first data reply, so loadData does nothing before then; an empty reply leaves
     * an empty list, and then the edit button shows a toast instead.
     */
    private List<BeanBpData.Data> listBpData = null;
    private BeanBpData.Data bPData;
    /**
     * True after select all; reverse sets it to match the last row it flipped.
     */
    private boolean isCheckedState;
    /**
     * True while the delete controls are shown; setEditChangeState flips it.
     */
    private boolean isEditMenu;
    private Map<String, String> params;
    /**
     * Request kinds stored in sendType: 0 for data, 1 for delete, 2 for the period list.
     */
    private int getHCGValue = 0;
    private int getDeleteHttp = 1;
    private int getPage = 2;
    /**
     * Tells getGson how to parse the next reply. sendLHDate, handler case 2 and getStartDate set
     * it; sendBPData leaves it as it is and relies on it already holding getHCGValue.
     */
    private int sendType = getHCGValue;
    /**
     * Bounds from the last chosen range or period, kept so that a reload after a delete asks for
     * the same range.
     */
    private String timeEnd, timeStart;
    /**
     * Page number sent by sendBPData; nothing in this class changes it, so requests always ask for
     * page 1.
     */
    private int pageNum = 1;
    private BeanPeriodSetting beanPeriodSetting;
    //血压记录图表。
    private List<Entry> mSysValues;//血压图表数据处理对象。

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bp_history_data;
    }

    /**
     * Builds the title from paperType, so initData must already have parsed the intent extra, or
     * equals throws on a null paperType.
     */
    @Override
    protected void customToolbar() {
        beanPregnancyHistoryData = new BeanPregnancyHistoryData();
        bp_history_data_title.showTitletext(paperType + getResources().getString(R.string.bp_historical_records), 0);
        bp_history_data_title.showLeftbtn(new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only HCG gets the menu button; its popup reports the chosen range mode back through
        // setItem.
        if (paperType.equals("HCG")) {
            bp_history_data_title.showRightImgBtn(true, R.drawable.btn_historical_date_menu, new TitleView.OnRightImaButtonClickListener() {
                @Override
                public void onClick(View v) {
                    dateItemPopWin = new DateItemPopWin(BPHistoryDataActivity.this);
                    dateItemPopWin.showPopupWindow(v);
                    dateItemPopWin.setDateSelectItemListener(BPHistoryDataActivity.this);
                }
            });
        }
    }

    @Override
    protected void initData() {
        setBarColorTranslucentStatus();
        checkStates = new ArrayList<>();
        mSysNum = new SparseArray<>();
        mSysValues = new ArrayList<>();
        params = new HashMap<>();
        // The extra must hold "date|type"; without a "|" the split yields one element and data[1]
        // throws ArrayIndexOutOfBoundsException.
        String data[] = getIntent().getStringExtra(AppType).split("\\|");
        paramDate = data[0];
        paperType = data[1];
        // The adapter gets checkStates at creation, and setData hands it the same list again after
        // every change.
        recycleAdapter = new bpRecycleDeleteDataAdapter(this, checkStates, true);
        layoutManager = new LinearLayoutManager(this);
        bp_history_data_recyclerView.setLayoutManager(layoutManager);
        bp_history_data_recyclerView.setHasFixedSize(true);
        bp_history_data_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        bp_history_data_recyclerView.setItemAnimator(new DefaultItemAnimator());
        bp_history_data_recyclerView.setAdapter(recycleAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void initViews() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        bp_history_date_title.setDateSelectorOnClickListener(this, this, this, this);//设置监听日期标题。
        bp_history_date_title.setDefaultDate(paramDate, paperType);//默认当前日期。
        // Replies to every request in this class arrive in getGson or getGsonServerType through
        // this listener.
        okHttp.setOnDataCallbackListener(this);//设置回调监听。
        if (paperType.equals("HCG")) {
            bp_history_chart.setVisibility(View.GONE);//不使用图表控件。
            // LayoutParams takes raw pixels, so the height 250 does not scale with screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 250);
            pp_history_curveDate_layout.setBackgroundResource(R.color.white);
            pp_history_curveDate_layout.setLayoutParams(layoutParams);
            pp_history_bg_layout.setBackgroundResource(R.color.white);
            pp_history_lh_txt.setVisibility(View.GONE);
            pp_history_conception_txt.setVisibility(View.GONE);
            pp_history_result_txt.setText(getResources().getString(R.string.app_systolic_pressure));
        } else {
            pp_history_result_txt.setText(getResources().getString(R.string.app_diastolic_pressure));
            // Puts the selector on item 1, the same index setItem would store as range mode.
            bp_history_date_title.setDateItem(1);
        }
    }

    /**
     * Fetches the records of one period by its UUID. It sets sendType so that getGson parses the
     * reply as data and posts message 1 or 4. Any exception from sendPost is only printed, and the
     * view stays unchanged.
     */
    private void sendLHDate(String id) {
        sendType = getHCGValue;
        params.clear();
        params.put("token", mApp.getToken());
        params.put("familyGuid", mApp.getShipGuid());
        params.put("mode", "0");
        params.put("UUID", id);
        try {
            okHttp.sendPost("GetMenstruationYanYunTestData", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches records between two full date-time strings built by sendBpOkhttp, with pageSize -1
     * and pageNum; it does not touch sendType.
     */
    private void sendBPData(String timeStart, String timeEnd) {
        params.clear();
        params.put("token", mApp.getToken());
        params.put("familyGuid", mApp.getShipGuid());
        params.put("startTime", timeStart);
        params.put("endTime", timeEnd);
        params.put("isAsc", "-1");//是否升序排列数据(-1,0)。
        params.put("pageSize", "-1");
        params.put("mode", "1");
        params.put("pageNum", String.valueOf(pageNum));
        try {
            okHttp.sendPost("GetPregnancyTest", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * X position of the next day-first point in range mode; loadData resets it to 0 after the
     * range loop, so the next load's keys and points start at 0 again.
     */
    private int LineChartIndex = 0;
    /**
     * Set when a load finds a peak; cleared at the start of each load, so one period's peak does
     * not label another period's falling values.
     */
    private boolean isPeakValue = false;//是否有高峰值。
    /**
     * Codes stored with setPregnancyRate on range-mode rows: 0 for the consult-doctor case, 1 for
     * a base value or a fall after a peak, 2 and 3 for rising values, 4 for a peak, 5 for records
     * that are not the day's first.
     */
    private int nullRate = 0;//码值为空。
    private int lowRate = 1;//妊娠率
    private int middleRate = 2;
    private int highRate = 3;
    private int highestRate = 4;
    private int invalidRate = 5;

    /**
     * Turns listBpData into rows and chart points for the given mode. It clears every list first,
     * so repeated loads replace rather than add. Only mode 1 labels rows and charts just the
     * day-first records; modes 0, 2 and 3 chart every record at its list index. A mode outside 0
     * to 3 leaves the rows and chart data empty.
     */
    private void loadData(int mDateNumber) {
        if (listBpData == null) {
            return;
        }

        Log.e(TAG, "338==========================" + mDateNumber);
        checkStates.clear();
        mSysNum.clear();
        mSysValues.clear();
        isPeakValue = false;
        // "#.00" rounds to two decimals before the value goes back to float, so 25.678 is charted
        // as 25.68. The point as separator keeps the text readable by Float.parseFloat in any locale.
        df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化数字。
        if (mDateNumber == 0) {//表示当天数据。
            for (int i = 0; i < listBpData.size(); i++) {
                beanPregnancyHistoryData = new BeanPregnancyHistoryData();
                bPData = listBpData.get(i);
                beanPregnancyHistoryData.setId(Integer.valueOf(bPData.getIndexId()));
                beanPregnancyHistoryData.setColorDiff(bPData.getLhHcgValue());
                beanPregnancyHistoryData.setTime(bPData.getTestTime());
                beanPregnancyHistoryData.setPaperMode(bPData.getPaperMode());//试纸类型。
                beanPregnancyHistoryData.setSelState(0);//勾选的位置，默认没有选择。
                beanPregnancyHistoryData.setCode(bPData.getCode());
                beanPregnancyHistoryData.setLevel(bPData.getLevel());
                beanPregnancyHistoryData.setAccount(getUserMessage().getData().getUserId());//用户名。
                beanPregnancyHistoryData.setShow(false);
                beanPregnancyHistoryData.setDayFirstData(bPData.isDayFirstData());
                String time = beanPregnancyHistoryData.getTime();
                // For a time like "yyyy-MM-dd HH:mm:ss", cutting the first 10 chars keeps "
                // HH:mm:ss" with its leading space; a time shorter than 10 chars throws
                // StringIndexOutOfBoundsException.
                String timeDL = time.substring(10, time.length()); //截取字符串分钟以后的时间。
                beanPregnancyHistoryData.setTime(timeDL);
                // The list was cleared, so i always equals its size here and add(i, ...) appends.
                checkStates.add(i, beanPregnancyHistoryData);

                /*用于图表数据*/
                Entry entry = new Entry();
                // In day mode the x value is the record's position in the reply, not its clock
                // time.
                entry.setX(i);
                entry.setY(Float.parseFloat(df.format(beanPregnancyHistoryData.getColorDiff())));//格式化数字。
                mSysValues.add(i, entry);

            }
        } else if (mDateNumber == 1) {//表示时间区间数据。

            for (int i = 0; i < listBpData.size(); i++) {
                beanPregnancyHistoryData = new BeanPregnancyHistoryData();
                bPData = listBpData.get(i);
                beanPregnancyHistoryData.setId(Integer.valueOf(bPData.getIndexId()));//id 唯一标识。
                beanPregnancyHistoryData.setColorDiff(bPData.getLhHcgValue());
                beanPregnancyHistoryData.setTime(bPData.getTestTime());
                beanPregnancyHistoryData.setPaperMode(bPData.getPaperMode());//试纸类型。
                beanPregnancyHistoryData.setCode(bPData.getCode());//黄体生成素码值。
                beanPregnancyHistoryData.setSelState(0);//勾选的位置，默认没有选择。
                beanPregnancyHistoryData.setLevel(bPData.getLevel());//黄体生成素数据等级。
                beanPregnancyHistoryData.setAccount(getUserMessage().getData().getUserId());//用户名。
                beanPregnancyHistoryData.setShow(false);//是否选中数据。
                beanPregnancyHistoryData.setDayFirstData(bPData.isDayFirstData());//是否是今天第一次测量数据。

                String time = beanPregnancyHistoryData.getTime();
                // From "yyyy-MM-dd HH:mm:ss" this keeps "MM-dd HH:mm:ss", dropping the year.
                String timeDL = time.substring(5, time.length()); //截取字符串年月日
                beanPregnancyHistoryData.setTime(timeDL);

                // Only each day's first record is labelled and charted; its key in mSysNum is the
                // chart x it gets below.
                if (beanPregnancyHistoryData.isDayFirstData() == true) {
                    mSysNum.put(LineChartIndex, beanPregnancyHistoryData);
                    if (mSysNum.size() >= 2) {//显示高亮区域。
                        // Each pass walks all adjacent pairs of day-first values from the start,
                        // and each branch that matches overwrites the current row's label, so the
                        // last matching pair decides it. Example: values 50, 20, 15. On 15, the
                        // pair 50/20 sets the peak label and isPeakValue. Then 20/15 falls by 5
                        // with a peak seen and 15 ≤ 25, so the row ends with the past-ovulation
                        // label and lowRate.
                        for (int j = 0; j < mSysNum.size() - 1; j++) {

                            double lhOValue = mSysNum.valueAt(j).getColorDiff();//比较大小。
                            double lhTValue = mSysNum.valueAt(j + 1).getColorDiff();
                            // Rising or equal: the later value alone picks the band, e.g. 10 then
                            // 30 falls in 25 < v < 40 and gets middleRate.
                            if (lhOValue <= lhTValue) {//表示小于，那么显示妊娠率数据。
                                if (lhTValue <= 25) {
                                    beanPregnancyHistoryData.setOvulation(getResources().getString(R.string.Base_value));//低值。妊娠率7%
                                    beanPregnancyHistoryData.setPregnancyRate(lowRate);
                                } else if (lhTValue > 25 && lhTValue < 40) {
                                    beanPregnancyHistoryData.setOvulation(getResources().getString(R.string.Enter_ovulation));//进入排卵期。妊娠率23%
                                    beanPregnancyHistoryData.setPregnancyRate(middleRate);
                                } else if (lhTValue >= 40) {
                                    beanPregnancyHistoryData.setOvulation(getResources().getString(R.string.app_ovulation));//有排卵。妊娠率
                                    beanPregnancyHistoryData.setPregnancyRate(highRate);
                                }
                            } else if (lhOValue > lhTValue) {//表示大于大于判断是否超过25，如果超过25就表示是高亮。
                                // A fall of more than 25 counts as a peak; a smaller fall with no
                                // peak seen yet matches no branch, so the label stays as an
                                // earlier pair set it, or unset.
                                if (lhOValue - lhTValue > 25) {
                                    beanPregnancyHistoryData.setOvulation(getResources().getString(R.string.app_ovulated));//即将排卵期。妊娠率58%
                                    beanPregnancyHistoryData.setPregnancyRate(highestRate);
                                    isPeakValue = true;
                                } else if (isPeakValue == true && lhTValue <= 25) {//值有高峰就判断是小于25，就表示排卵过了,妊娠率7%
                                    Log.e(TAG, "413========2=====" + j + "===" + lhOValue + "===" + lhTValue);
                                    beanPregnancyHistoryData.setOvulation(getResources().getString(R.string.app_yijingPailuang));//排卵期已过。
                                    beanPregnancyHistoryData.setPregnancyRate(lowRate);
                                } else if (isPeakValue == true && lhTValue > 25) {//表示排卵超过25，大于最高值，避免排卵期过后还一直大于25.
                                    beanPregnancyHistoryData.setOvulation(getResources().getString(R.string.Consult_doctor));//有异常数据，请咨询医生。
                                    beanPregnancyHistoryData.setPregnancyRate(nullRate);
                                }
                            }
                        }
                    } else {
                        // With only one day-first record so far there is no pair: 35 or more is
                        // flagged for a doctor, and anything lower is a base value.
                        double lhTValue = mSysNum.valueAt(0).getColorDiff();//单天的。
                        if (lhTValue >= 35) {//有异常数据，请咨询医生。
                            beanPregnancyHistoryData.setOvulation(getResources().getString(R.string.Consult_doctor));
                            beanPregnancyHistoryData.setPregnancyRate(nullRate);
                        } else {
                            beanPregnancyHistoryData.setOvulation(getResources().getString(R.string.Base_value));//低值。妊娠率7%
                            beanPregnancyHistoryData.setPregnancyRate(lowRate);
                        }
                    }
                    /*用于图表数据*/
                    Entry entry = new Entry();
                    // Points get consecutive x values, so the skipped non-first records leave no
                    // gaps on the chart.
                    entry.setX(LineChartIndex);
                    entry.setY(Float.parseFloat(df.format(beanPregnancyHistoryData.getColorDiff())));//格式化数字。
                    mSysValues.add(entry);
                    LineChartIndex++;
                } else {
                    //无效数据天数。
                    beanPregnancyHistoryData.setOvulation(getResources().getString(R.string.app_invalid));
                    beanPregnancyHistoryData.setPregnancyRate(invalidRate);
                }
                checkStates.add(i, beanPregnancyHistoryData);
            }
            // Only the rows are reversed for LH; chart points and mSysNum keep the order of the
            // reply.
            if (paperType.equals("LH")) {//LH试纸需要反转数据。
                Collections.reverse(checkStates);
            }
            LineChartIndex = 0;
        } else if (mDateNumber == 2) {//表示当月数据。
            for (int i = 0; i < listBpData.size(); i++) {
                beanPregnancyHistoryData = new BeanPregnancyHistoryData();
                bPData = listBpData.get(i);
                beanPregnancyHistoryData.setId(Integer.valueOf(bPData.getIndexId()));//id
                beanPregnancyHistoryData.setColorDiff(bPData.getLhHcgValue());
                beanPregnancyHistoryData.setTime(bPData.getTestTime());
                beanPregnancyHistoryData.setPaperMode(bPData.getPaperMode());//试纸类型。
                beanPregnancyHistoryData.setSelState(0);//勾选的位置，默认没有选择。
                beanPregnancyHistoryData.setCode(bPData.getCode());
                beanPregnancyHistoryData.setLevel(bPData.getLevel());
                beanPregnancyHistoryData.setAccount(getUserMessage().getData().getUserId());//用户名。
                beanPregnancyHistoryData.setShow(false);
                beanPregnancyHistoryData.setDayFirstData(bPData.isDayFirstData());
                String time = beanPregnancyHistoryData.getTime();
                String timeDL = time.substring(5, time.length()); //截取字符串年月日
                beanPregnancyHistoryData.setTime(timeDL);
                checkStates.add(i, beanPregnancyHistoryData);
                /*用于图表数据*/
                Entry entry = new Entry();
                entry.setX(i);
                entry.setY(Float.parseFloat(df.format(beanPregnancyHistoryData.getColorDiff())));//格式化数字。
                mSysValues.add(i, entry);
            }
        } else if (mDateNumber == 3) {//表示全年数据。
            for (int i = 0; i < listBpData.size(); i++) {
                beanPregnancyHistoryData = new BeanPregnancyHistoryData();
                bPData = listBpData.get(i);
                beanPregnancyHistoryData.setId(Integer.valueOf(bPData.getIndexId()));//id
                beanPregnancyHistoryData.setColorDiff(bPData.getLhHcgValue());
                beanPregnancyHistoryData.setTime(bPData.getTestTime());
                beanPregnancyHistoryData.setPaperMode(bPData.getPaperMode());//试纸类型。
                beanPregnancyHistoryData.setSelState(0);//勾选的位置，默认没有选择。
                beanPregnancyHistoryData.setCode(bPData.getCode());
                beanPregnancyHistoryData.setLevel(bPData.getLevel());
                beanPregnancyHistoryData.setAccount(getUserMessage().getData().getUserId());//用户名。
                beanPregnancyHistoryData.setShow(false);
                beanPregnancyHistoryData.setDayFirstData(bPData.isDayFirstData());
                String time = beanPregnancyHistoryData.getTime();
                String timeDL = time.substring(5, time.length()); //截取字符串年月日
                beanPregnancyHistoryData.setTime(timeDL);
                checkStates.add(i, beanPregnancyHistoryData);
                /*用于图表数据*/
                Entry entry = new Entry();
                entry.setX(i);
                entry.setY(Float.parseFloat(df.format(beanPregnancyHistoryData.getColorDiff())));//格式化数字。
                mSysValues.add(i, entry);
            }
        }

        // A new LineChartDate is built from the finished lists on each load; handler case 4 later
        // uses the latest one to clear the chart.
        recycleAdapter.setData(checkStates);

        lineChartDate = new LineChartDate(this, mDateNumber, mSysNum, bp_history_chart, mSysValues, paperType);
    }

    /**
     * 对LH数据进行倒序排列，并生成图表数据。
     *
     * @param array
     */
    private void sortSparseArray(SparseArray<BeanPregnancyHistoryData> array) {
        // Reads mSysNum rather than the argument, last entry first, so position i gets entry
        // count-1-i; e.g. keys 0, 1, 2 holding a, b, c become 0→c, 1→b, 2→a.
        SparseArray<BeanPregnancyHistoryData> reversed = new SparseArray<>();
        int count = mSysNum.size();
        for (int i = 0; i < count; i++) {
            BeanPregnancyHistoryData beanPregnancyHistoryData = mSysNum.valueAt(count - 1 - i);
            reversed.put(i, beanPregnancyHistoryData);

            double sysValue = beanPregnancyHistoryData.getColorDiff();
            /*用于图表数据*/
            Entry entry = new Entry();
            entry.setX(i);
            // Needs df, which only loadData creates, so this must run after a load or df is null.
            entry.setY(Float.parseFloat(df.format(sysValue)));//格式化数字。
            Log.e(TAG, "437=============" + i + "=====" + sysValue);
            // add(i, ...) inserts, so any points already in mSysValues end up after the new ones.
            mSysValues.add(i, entry);
        }
        // Replaces the field, so mSysNum refers to the reversed map afterwards.
        mSysNum = reversed;
    }

    @Override
    public void getNextDate(String date) {
        Log.e(TAG, "140=====1========" + date);
    }

    @Override
    public void getBeforeNextDate(String beforeNextData, String currentData, String nextData) {
        Log.e(TAG, "140=====2========" + beforeNextData + "===" + currentData + "===" + nextData);
    }

    /**
     * Opens the period picker under the date selector only once a period list has been loaded,
     * passing this activity as the picker's listener.
     */
    @Override
    public void getCurrentDate(String date) {
        if (mPeriodSettingData == null || mPeriodSettingData.size() == 0) {
            return;
        }
        Log.e(TAG, "140=====3========" + mPeriodSettingData.size());
        historyDatePopWin = new HistoryDatePopWin(this);
        historyDatePopWin.showPopupWindow(bp_history_date_title);
        if (mPeriodSettingData != null) {
            historyDatePopWin.initData(mPeriodSettingData, this);
        }
    }

    /**
     * Any newly chosen range leaves edit mode. isEditMenu is set to true so that
     * setEditChangeState flips it back to the view state and hides the delete controls, and the
     * select-all label is reset. LH first fetches the period list in range mode; other types fetch
     * records directly.
     */
    @Override
    public void getStartDate(String startDateValue, String endDateValue) {//开始日期和结束日期。
        Log.e(TAG, "154=====4========" + "开始时间：" + startDateValue + "== " + "============" + "结束时间：" + endDateValue + "====" + paperType + "===" + mDateNumber);
        timeStart = startDateValue;//获取时间。
        timeEnd = endDateValue;

        isEditMenu = true;
        setSelectDelete();
        setEditChangeState();

        if (paperType.equals("LH")) {
            mDateNumber = 1;
            sendType = getPage;
            GetMenstruationTestByPage();
        } else {
            sendBpOkhttp(timeStart, timeEnd);
        }
    }

    private List<BeanPeriodSetting.Data> mPeriodSettingData = null;

    /**
     * 获取经期记录数据。
     */
    private void GetMenstruationTestByPage() {
        Log.e(TAG, "272=======1========================" + mApp.getShipGuid());
        params.clear();
        params.put("token", mApp.getToken());
        params.put("familyGuid", mApp.getShipGuid());
        params.put("pageSize", "1");
        params.put("pageIndex", "-1");
        // The reply is parsed as the period list because getStartDate sets sendType to getPage
        // before calling this.
        sendOkhttp("GetMenstruationTestByPage", params);
    }


    /**
     * Builds whole-day bounds for the current mode. Mode 0 uses timeEnd for both ends. Mode 2
     * expects timeEnd as "yyyy-MM" and mode 3 expects "yyyy". Any other mode sends nothing.
     */
    private void sendBpOkhttp(String timeStart, String timeEnd) {
        switch (mDateNumber) {
            case 0:
                sendBPData(timeEnd + " " + startSeconds, timeEnd + " " + endSeconds);
                break;
            case 1:
                sendBPData(timeStart + " " + startSeconds, timeEnd + " " + endSeconds);
                break;
            case 2:
                // In "yyyy-MM", chars 0 to 4 are the year and chars 5 to 7 the month, so a month
                // part "02" gives 2.
                int year = Integer.valueOf(timeEnd.substring(0, 4));//年。
                int month = Integer.valueOf(timeEnd.substring(5, 7));//月。

                // The month's end part from DatesUtil.setDataEnd is appended directly after
                // timeEnd.
                sendBPData(timeEnd + "-01" + " " + startSeconds, timeEnd + DatesUtil.setDataEnd(year, month) + " " + endSeconds);
                break;
            case 3:
                sendBPData(timeEnd + "-01-01" + " " + startSeconds, timeEnd + "-12-31" + " " + endSeconds);
                break;
        }
    }


    @Override
    public void getDataSection(String date, String dateStart, String dateId) {
        UserUUID = dateId;
        sendLHDate(dateId);
    }

    @Override
    public void getBeforeDate(String date) {

    }

    @Override
    public void getBeforeSplitDate(String beforeDate, String currentDate, String dateId) {

    }

    @Override
    public void getCurrentSplitDate(String beforeDate, String currentDate, String dateId) {

    }

    /**
     * Toggles between view and edit mode. Edit mode shows the cancel text plus the select-all and
     * delete buttons; view mode shows the edit text and hides both. The adapter is passed false
     * when entering edit mode and true when leaving it.
     */
    private void setEditChangeState() {
        if (isEditMenu == false) {
            isEditMenu = true;
            bp_history_edit_txt.setText(getResources().getString(R.string.app_cancel));
            bp_history_allDelete_txt.setVisibility(View.VISIBLE);
            bp_history_del_txt.setVisibility(View.VISIBLE);
            recycleAdapter.setVisibilityCheck(false);
        } else {//显示不可编辑状态。
            isEditMenu = false;
            bp_history_edit_txt.setText(getResources().getString(R.string.edit));
            bp_history_allDelete_txt.setVisibility(View.GONE);
            bp_history_del_txt.setVisibility(View.GONE);
            recycleAdapter.setVisibilityCheck(true);
        }
    }

    /**
     * Resets the select-all button to its unselected label; it changes no row flags.
     */
    private void setSelectDelete() {
        isCheckedState = false;
        bp_history_allDelete_txt.setText(getResources().getString(R.string.AllElection));
    }

    @OnClick({R.id.bp_history_del_txt, R.id.bp_history_allDelete_txt, R.id.bp_history_edit_txt})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.bp_history_allDelete_txt:
                if (isCheckedState) {//当前是所有选择，就点击取消选择。
                    reverse();
                    bp_history_allDelete_txt.setText(getResources().getString(R.string.AllElection));
                } else {//当前是没有选择，表示选择所有。
                    selectAll();
                    bp_history_allDelete_txt.setText(getResources().getString(R.string.ReverseElection));
                }
                break;
            case R.id.bp_history_del_txt:
                // The delete runs in handler case 2, which reads the rows' show flags.
                handler.sendEmptyMessage(2);//删除数据。
                break;
            case R.id.bp_history_edit_txt:
                // Edit mode is only offered once a reply with at least one record has been loaded.
                if (listBpData != null && listBpData.size() > 0) {
                    setEditChangeState();
                } else {
                    showToast(R.string.not_edit, 0, 0, 0);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Marks every row and refreshes the adapter; on an empty list it still sets isCheckedState to
     * true.
     */
    private void selectAll() {
        for (int i = 0; i < checkStates.size(); i++) {
            beanPregnancyHistoryData = checkStates.get(i);
            beanPregnancyHistoryData.setShow(true);
        }
        isCheckedState = true;
        recycleAdapter.setData(checkStates);
    }

    /**
     * Flips every row's flag, so all-marked becomes all-clear. isCheckedState ends as the last
     * row's new state and is left unchanged on an empty list. Example: flags true, false become
     * false, true, leaving isCheckedState true.
     */
    private void reverse() {
        for (int i = 0; i < checkStates.size(); i++) {
            beanPregnancyHistoryData = checkStates.get(i);
            if (beanPregnancyHistoryData.isShow()) {
                beanPregnancyHistoryData.setShow(false);
                isCheckedState = false;
            } else {
                beanPregnancyHistoryData.setShow(true);
                isCheckedState = true;
            }
        }
        recycleAdapter.setData(checkStates);
    }

    /**
     * Called from the HCG menu popup; it stores the mode and updates the selector but sends no
     * request itself.
     */
    @Override
    public void setItem(int flag) {//日期点击。
        Log.e(TAG, "236=============" + flag);
        mDateNumber = flag;
        dateItemPopWin.dismiss();
        bp_history_date_title.setDateItem(flag);
    }

    /**
     * Dispatches on sendType, which must match the request that produced result. Data and period
     * replies go through the handler; a delete reply resets sendType and fetches the current range
     * or period again.
     */
    @Override
    public void getGson(String result) {
        if (sendType == getHCGValue) {
            BeanBpData beanBpData = GsonUtil.GsonToBean(result, BeanBpData.class);
            listBpData = beanBpData.getData();
            // An empty list goes to case 4, which clears the rows and the chart.
            if (listBpData.size() > 0) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(4);
            }
        } else if (sendType == getPage) {
            beanPeriodSetting = GsonUtil.GsonToBean(result, BeanPeriodSetting.class);
            if (beanPeriodSetting.getData().size() > 0) {
                mPeriodSettingData = beanPeriodSetting.getData();//1、先获取当前日期下的Guid数组，用于数据访问参数。
                Log.e(TAG, "717=============" + mPeriodSettingData.size());
                handler.sendEmptyMessage(3);
            } else {
                handler.sendEmptyMessage(4);
            }
        } else {
            BeanBase beanBase = GsonUtil.GsonToBean(result, BeanBase.class);
            sendType = getHCGValue;//回原默认状态。
            showToast(R.string.app_delete, R.string.app_success, 0, 0);
            // LH reloads by the stored period id; other types reuse timeStart and timeEnd.
            if (paperType.equals("LH")) {//发送LH数据。
                sendLHDate(UserUUID);
            } else {
                sendBpOkhttp(timeStart, timeEnd);
            }
        }
    }

    private String UserUUID = null;//Guid,唯一标识。
    /**
     * Created without a Looper, so it uses the Looper of the thread that builds the activity, and
     * every case runs there. The cases are: 1 load rows, 2 delete marked rows, 3 open the newest
     * period, 4 clear.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadData(mDateNumber);
                    break;
                case 2:
                    // Unmarked rows are counted in deleteStates and marked rows' ids are collected
                    // in list order; e.g. ids 12 and 15 give removeUUIDs "[12,15]".
                    int checkLen = checkStates.size();
                    deleteStates = new SparseArray<>();
                    JSONArray jsonArray = new JSONArray();

                    for (int index = 0; index < checkLen; index++) {
                        beanPregnancyHistoryData = checkStates.get(index);//判断是否有选中。
                        if (!beanPregnancyHistoryData.isShow()) {//没有选中，
                            deleteStates.put(index, beanPregnancyHistoryData);
                        } else {//选中数据。
                            jsonArray.put(beanPregnancyHistoryData.getId());
                        }
                    }
                    // Equal sizes mean nothing is marked, which also covers an empty list.
                    if (deleteStates.size() == checkStates.size()) {//长度相等，就表示没有选中任何数据。
                        showToast(R.string.select_delete_data, 0, 0, 0);
                        return;
                    }

                    params = new HashMap<>();
                    params.put("token", mApp.getToken());
                    params.put("familyGuid", mApp.getShipGuid());
                    params.put("removeUUIDs", jsonArray.toString());

                    try {
                        // Set before sending so that getGson treats the reply as a delete.
                        sendType = getDeleteHttp;
                        okHttp.sendPost("DeletePregnancyTest", params);//删除数据。
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:

                    // Index 0 is taken as the default period; getGson only posts 3 after checking
                    // that the list is non-empty.
                    BeanPeriodSetting.Data beanPeriodSetting = mPeriodSettingData.get(0);//1、取出最后当前日期的那一条数据。

                    // The first 10 chars keep the date part of each time, and the two dates are
                    // shown on two lines.
                    bp_history_date_title.setLHDate(beanPeriodSetting.getMenstruationBeginTime().substring(0, 10) + "\n" +//接口返回时间是精确到时分秒。
                            beanPeriodSetting.getMenstruationEndTime().substring(0, 10), mPeriodSettingData, 0);
                    UserUUID = beanPeriodSetting.getUUID();//将最新当前日期作为默认。
                    sendLHDate(UserUUID);
                    break;
                case 4:
                    checkStates.clear();
                    showToast(R.string.app_not_data, 0, 0, 0);
                    // Before any load has built a chart there is nothing to clear, so the adapter
                    // and chart are left alone.
                    if (lineChartDate == null) {
                        return;
                    }
                    recycleAdapter.setData(checkStates);
                    lineChartDate.deleteLineView();

                    break;
            }
        }
    };

    @Override
    public void setOnCancelClickButton(boolean state) {

    }

    @Override
    public void getImgStream(InputStream inputStream) {

    }

    @Override
    public void getGson(String result, String code) {

    }

    @Override
    public void getGsonImg(String result, int code) {

    }

    /**
     * Codes 303 and 404 end the activity and go to closeProgram; every other code is only
     * recorded.
     */
    @Override
    public void getGsonServerType(int serverCode, String message) {
        if (serverCode == 303 || serverCode == 404) {
            finish();
            closeProgram(serverCode, message);
        } else {
            DataEerrorCode.setEerrorCode(serverCode, message);//记录异常错误码。
        }
    }

    /**
     * Picker callback: centerPosition indexes mPeriodSettingData, so it must lie within its
     * bounds. Both times are cut to chars 0 to 10, as handler case 3 does. The period is shown,
     * its id stored and its records fetched.
     */
    @Override
    public void getMonthDate(int centerPosition, Object centerStartDate) {
        BeanPeriodSetting.Data beanPeriodSetting = mPeriodSettingData.get(centerPosition);//1、取出当前日期的那一条数据。
        timeStart = DatesUtil.setdivisionData(beanPeriodSetting.getMenstruationBeginTime(), 0, 10);
        timeEnd = DatesUtil.setdivisionData(beanPeriodSetting.getMenstruationEndTime(), 0, 10);
        bp_history_date_title.setLHDate(timeStart + "\n" + timeEnd, mPeriodSettingData, centerPosition);//格式化，只显示精确到日期，不要精确到小时分数秒。
        UserUUID = beanPeriodSetting.getUUID();

        sendLHDate(UserUUID);
    }
}
