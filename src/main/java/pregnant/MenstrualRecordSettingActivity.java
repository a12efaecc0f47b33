/*
 * Edits the user's menstrual settings. Opening the screen registers it as the HTTP reply listener
 * and requests one record; getGson then reads that record, keeps its UUID and fills the five
 * inputs. Save validates the fields, normalizes the date and sends an add when no UUID was loaded,
 * or an update carrying that UUID otherwise. A save reply hands the values to the static listener
 * and closes the screen, while server codes 303 and 404 close it through closeProgram.
 */
package pregnant;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.pregnancy.R;

import custom_view.TitleView;

import entity.BeanPeriodSetting;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import main.BaseActivity;

import okhttp.LoginLogic;

import tool.GsonUtil;
import tool.urlPath;

import ui.subsidiary.DataEerrorCode;

/**
 * 经期设置：上次月经开始日期、经期天数、周期天数、每天检测时间、是否规律。
 * 打开时读取最新的经期记录；保存时没有记录就添加，有记录就按它的 UUID 修改，成功后通知主页并关闭。
 */
public class MenstrualRecordSettingActivity extends BaseActivity implements LoginLogic.DataCallbackListener {

    /**
     * 经期数据更新监听（主页实现）
     */
    public interface onUpadateMenstruaListener {
        /**
         * The save path calls only this four-argument overload, passing the normalized start date,
         * test time, period length and cycle length in that order.
         */
        void setUpadate(String lastDay, String testTime, String duringDays, String menstruationDays);

        void setUpadate(String lastDay, String testTime, String duringDays);

        void getDataSection(String startDate, String endDate, String uuid);
    }

    /**
     * Static, so it outlives each activity instance and must be set by its owner before a save;
     * while null, saved values are reported to no one.
     */
    private static onUpadateMenstruaListener upadateMenstruaListener;

    public static void setUpadateMenstruaListener(onUpadateMenstruaListener listener) {
        upadateMenstruaListener = listener;
    }

    private TitleView menstrual_title_view;
    private EditText menstrual_start_ext;//上次月经开始日期
    private EditText menstrual_during_ext;//经期天数
    private EditText menstrual_cycle_ext;//周期天数
    private EditText menstrual_time_ext;//每天检测时间
    private CheckBox menstrual_regular_cb;//是否规律
    private Button menstrual_save_btn;

    /**
     * Reused for both requests and cleared before each one, so keys from the previous request
     * never carry into the next.
     */
    private Map<String, String> params;
    /**
     * getGson decides how to read a reply from this value alone, so it must be set before each
     * send.
     */
    private int sendType = 0;//0:读取经期记录 1:保存
    /**
     * Stays null when the load returns no record, which makes the next save an add instead of an
     * update.
     */
    private String recordUUID = null;//已有记录的UUID
    private String lastDay, duringDays, menstruationDays, testTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_menstrual_record_setting;
    }

    @Override
    protected void initData() {
        params = new HashMap<>();
    }

    @Override
    protected void initViews() {
        menstrual_title_view = (TitleView) findViewById(R.id.menstrual_title_view);
        menstrual_start_ext = (EditText) findViewById(R.id.menstrual_start_ext);
        menstrual_during_ext = (EditText) findViewById(R.id.menstrual_during_ext);
        menstrual_cycle_ext = (EditText) findViewById(R.id.menstrual_cycle_ext);
        menstrual_time_ext = (EditText) findViewById(R.id.menstrual_time_ext);
        menstrual_regular_cb = (CheckBox) findViewById(R.id.menstrual_regular_cb);
        menstrual_save_btn = (Button) findViewById(R.id.menstrual_save_btn);
        menstrual_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMenstruation();
            }
        });
        // Registered before the load request goes out, so that request's reply has this screen as
        // its receiver.
        okHttp.setOnDataCallbackListener(this);
        getMenstruationTest();
    }

    @Override
    protected void customToolbar() {
        menstrual_title_view.showTitletext(R.string.period_setting_home, 0);
        menstrual_title_view.showLeftbtn(new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 读取最新的一条经期记录
     */
    private void getMenstruationTest() {
        sendType = 0;
        params.clear();
        params.put(urlPath.PARAMETER_TOKEN, mApp.getToken());
        params.put(urlPath.PARAMETER_FAMILY_UUID_CODE, mApp.getShipGuid());
        params.put(urlPath.PARAMETER_PAGE_SIZE, "1");
        params.put(urlPath.PARAMETER_PAGE_INDEX, "1");
        sendOkhttp(urlPath.URL_GET_MENSTRUATION_TEST_BYPAGE, params);
    }

    private void saveMenstruation() {
        // The || stops at the first field for which isEditText returns true, and saving aborts
        // there.
        if (isEditText(menstrual_start_ext, R.string.period_start_home, R.string.notNull)
                || isEditText(menstrual_during_ext, R.string.period_days_home, R.string.notNull)
                || isEditText(menstrual_cycle_ext, R.string.cycle_days_home, R.string.notNull)
                || isEditText(menstrual_time_ext, R.string.test_time_home, R.string.notNull)) {
            return;
        }
        // 主页按 "yyyy-MM-dd" 的固定位置截取年月日，所以日期先按该格式校验并规范化
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Non-lenient parsing rejects an out-of-range month or day with ParseException instead of
        // rolling it over; parse followed by format pads a single-digit month or day to two
        // digits.
        format.setLenient(false);
        try {
            lastDay = format.format(format.parse(menstrual_start_ext.getText().toString().trim()));
        } catch (ParseException e) {
            showToast(R.string.date_format_error_home, 0, 0, 0);
            return;
        }
        duringDays = menstrual_during_ext.getText().toString().trim();
        menstruationDays = menstrual_cycle_ext.getText().toString().trim();
        testTime = menstrual_time_ext.getText().toString().trim();

        sendType = 1;
        params.clear();
        params.put(urlPath.PARAMETER_TOKEN, mApp.getToken());
        params.put(urlPath.PARAMETER_FAMILY_UUID_CODE, mApp.getShipGuid());
        params.put(urlPath.PARAMETER_LAST_MENSTRUA_TIME, lastDay);
        params.put(urlPath.PARAMETER_DURING_DAY_DATA, duringDays);
        params.put(urlPath.PARAMETER_MENSTRUATION_DATA, menstruationDays);
        params.put(urlPath.PARAMETER_EVERY_DAYTIME_DATA, testTime);
        // Sent as "1" or "0"; the load path treats only 1 as regular.
        params.put(urlPath.PARAMETER_IS_REGULAR_DATA, menstrual_regular_cb.isChecked() ? "1" : "0");
        if (recordUUID == null) {
            sendOkhttp(urlPath.URL_ADD_MENSTRUATION_DATA, params);
        } else {
            params.put(urlPath.PARAMETER_UUID, recordUUID);
            sendOkhttp(urlPath.URL_UPADATE_MENSTRUATION_DATA, params);
        }
    }

    @Override
    public void getGson(String json) {
        // Load reply: only the first element is used, and an empty or missing list leaves the
        // inputs blank and recordUUID null.
        if (sendType == 0) {
            BeanPeriodSetting beanPeriodSetting = GsonUtil.GsonToBean(json, BeanPeriodSetting.class);
            if (beanPeriodSetting.getData() != null && beanPeriodSetting.getData().size() > 0) {
                BeanPeriodSetting.Data data = beanPeriodSetting.getData().get(0);
                recordUUID = data.getUUID();
                // Keeps the first ten characters, the yyyy-MM-dd part, so the value must be at
                // least that long.
                menstrual_start_ext.setText(data.getMenstruationBeginTime().substring(0, 10));
                menstrual_during_ext.setText(data.getMenstruationDuringDays());
                menstrual_cycle_ext.setText(data.getMenstruationDays());
                menstrual_time_ext.setText(data.getEveryDayTestTime());
                menstrual_regular_cb.setChecked(data.getIsRegular() == 1);
            }
        } else {
            // Save reply: the body is not read; the listener gets the values captured when save
            // was pressed, and then the screen closes.
            if (upadateMenstruaListener != null) {
                upadateMenstruaListener.setUpadate(lastDay, testTime, duringDays, menstruationDays);
            }
            finish();
        }
    }

    @Override
    public void getGson(String json, String type) {

    }

    @Override
    public void getGsonImg(String json, int type) {

    }

    @Override
    public void getImgStream(InputStream inputStream) {

    }

    @Override
    public void getGsonServerType(int code, String message) {
        // 303 and 404 close this screen and hand off to closeProgram; any other code goes to
        // DataEerrorCode.
        if (code == 303 || code == 404) {
            finish();
            closeProgram(code, message);
        } else {
            DataEerrorCode.setEerrorCode(code, message);
        }
    }
}
