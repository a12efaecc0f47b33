/*
 * Loads the home screen's period data through a chain of network requests and shows when the next
 * test is due. Each request sets mlogged just before it is sent, and getGson reads that field to
 * decide how to parse the reply. The chain runs login (only when no token is stored), then family
 * members, then the latest period record, then the version check, and each step is started from
 * the previous reply. Replies that need UI work are passed to handlerUI by message number, which
 * fills the date label, raises the update dialog or starts the permission check for the download.
 * The two test buttons compare the counters set by setUpDateView to decide whether to open the
 * test screen or ask for a period record first.
 */
package ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.SharePreferencesUntils;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.pregnancy.R;
import com.google.android.material.tabs.TabLayout;

import custom_view.DateSelector;
import custom_view.LoadingDialog;
import custom_view.TitleView;

import entity.BeanBase;
import entity.BeanFamliyMembers;
import entity.BeanPeriodSetting;
import entity.BeanUserMeeage;
import entity.BeanVersionUpdate;
import entity.DayBean;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.BaseFragment;
import main.LoginActivity;
import main.MainActivity;

import okhttp.LoginLogic;

import pregnant.MenstrualRecordSettingActivity;
import pregnant.PregnancyMainActivity;

import tool.DatesUtil;
import tool.GsonUtil;
import tool.Interface.InterfaceSwitchFragment;
import tool.Interface.OnPermissionsListener;
import tool.PackageUtils;

import ui.home.home_item.bloodpressure.BPHistoryDataActivity;
import ui.subsidiary.DataEerrorCode;

public class HomeListFragment extends BaseFragment implements DateSelector.OnLeftButtonClickListener, DateSelector.OnRightButtonClickListener, DateSelector.OnCentreButtonClickListener, TabLayout.OnTabSelectedListener, View.OnClickListener, LoginLogic.DataCallbackListener, MenstrualRecordSettingActivity.onUpadateMenstruaListener, OnPermissionsListener {
    private static String TAG = "ui.home.HomeListFragment";
    @BindView(R.id.fragment_home_title)
    TitleView fragment_home_title;
    @BindView(R.id.home_list_lastTime_txt)
    TextView home_list_lastTime_txt;
    private HomeListAdapter homeListAdapter;
    private String[] itemTitle;
    private InterfaceSwitchFragment interfaceSwitchFragment;
    private Map<String, String> params;
    private String token;
    private String ShipGuid;
    /**
     * Today as yyyy-MM-dd, set once in initInjector; it is the title text, the end point of the
     * elapsed-day count, and the prefix of the history-screen arguments.
     */
    private String TodayDAta;
    private DataEerrorCode dataEerrorCode;
    private LoadingDialog loadingDialog;
    private BeanUserMeeage beanUserMeeage;
    private boolean isStop = false;
    /**
     * Version name of the installed package; sent to the version check and compared with the
     * server's current version in message 1.
     */
    private String versionCode = null;
    /**
     * Set from the version reply just before message 1 is posted, and read only by that message.
     */
    private BeanVersionUpdate.Data.message VersionDataMessge;
    private BeanPeriodSetting beanPeriodSetting;
    /**
     * Days from the last period start to today, set by setUpDateView; OnClick compares it with
     * SetBeapartDay, the cycle length from the record, to see whether the cycle has already run
     * out.
     */
    private int BeapartDay = 0;
    private int SetBeapartDay = 0;
    /**
     * Download address from the update reply; it stays null until an update is offered, and
     * confirming the dialog while it is null shows a download error instead.
     */
    private String UpdateFileUrl = null;
    /**
     * Test type, LH or HCG, saved by initDialog so the dialog's no-period button opens the
     * matching screen.
     */
    private String PageTayp;
    private List<BeanFamliyMembers.data> lsitBeanData = null;
    /**
     * Pending request: 0 login, 2 family members, 3 period record, 4 version check. Each send sets
     * it and getGson reads it, so the chain only works while one request is in flight at a time.
     */
    private int mlogged = 0;
    /**
     * Period records from the last reply; message 0 reads only the first entry, and getGson posts
     * that message only when the list is non-empty.
     */
    private List<BeanPeriodSetting.Data> PeriodSettingData = null;
    /**
     * Storage permissions checked before the update file is downloaded.
     */
    private String[] permission = null;
    private int DialogType = 0;//0:版本更新 1:设置权限
    /**
     * Set when the user is sent to the system settings page to grant permissions; onResume retries
     * the check once on return and then clears it.
     */
    private boolean isGetPermissions = false;
    /**
     * Runs the UI steps requested by the network callbacks. The no-argument Handler binds to the
     * looper of the thread that creates the fragment.
     */
    public Handler handlerUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://0，加载基础数据
                    // Fills the next-test label from the newest record and then starts the version
                    // check, so the check only runs after a period record has been found.
                    setUpDateView(PeriodSettingData.get(0).getMenstruationBeginTime(),
                            PeriodSettingData.get(0).getMenstruationBeginTime(),
                            PeriodSettingData.get(0).getMenstruationBeginTime(),
                            PeriodSettingData.get(0).getEveryDayTestTime(),
                            PeriodSettingData.get(0).getMenstruationDuringDays(),
                            PeriodSettingData.get(0).getMenstruationDays());
                    sendVersionOkhttp();
                    break;
                case 1:
                    // The update dialog appears only when the server's current version differs
                    // from the installed one. The description is split on commas and placed one
                    // part per line under a heading, so "a,b" gives the heading, then "a" and "b"
                    // on their own lines.
                    if (!VersionDataMessge.getCurrentVersion().equals(versionCode)) {
                        UpdateFileUrl = VersionDataMessge.getUpdateFileUrl();
                        String[] strings = VersionDataMessge.getUpdateDescribe().split(",");
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(getResources().getString(R.string.app_new_Version) + "\n");
                        for (int i = 0; i < strings.length; i++) {
                            stringBuilder.append(strings[i] + "\n");
                        }
                        Log.e(TAG, "103===============================" + stringBuilder);
                        // While DialogType is 0, setOnClickButton treats confirming this dialog as
                        // a request to download the update.
                        initDialogView(null,
                                stringBuilder.toString(),
                                R.style.style_dialog, 0,
                                R.layout.activity_dialog);
                    }
                    // Records the server's version whether or not a dialog was shown.
                    mApp.setVersion(VersionDataMessge.getCurrentVersion());
                    break;
                case 2:
                    // Posted when the update is confirmed; the result of the storage permission
                    // check comes back through this fragment's OnPermissionsListener methods.
                    initPermission(permission, HomeListFragment.this);
                    break;
                case 5:
                    initDialogView(0, 0,
                            R.style.style_dialog, 0,
                            R.string.device_updata_tips,
                            R.layout.activity_dialog);
                    break;
                case 7:
                    // Reached when the permissions are refused. DialogType 1 makes the next
                    // confirm open the app's system settings page, and the buttons are relabelled
                    // to authorize and not authorize.
                    DialogType = 1;
                    initDialogView(null, getResources().getString(R.string.ble_read_write_off), R.style.style_dialog, 0, R.layout.activity_dialog);
                    setUndataDiaogButtonText(mContext.getResources().getString(R.string.app_authorization), mContext.getResources().getString(R.string.app_no_authorization));
                    break;
            }
        }
    };

    /**
     * Derives the cycle state and the label from a period record. Year, month and day are cut from
     * fixed positions of the three strings (characters 0-3, 5-6 and 8-9), so each must start in
     * yyyy-MM-dd form, and both day counts must be decimal integers. It sets the cycle length and
     * the days elapsed since the start, stores the start and the day one cycle later in the app's
     * DayBean, and shows the start plus menstruationDuringDays, followed by testTime, in the
     * label.
     */
    private void setUpDateView(String lastDay, String lastDay1, String lastDay2, String testTime, String menstruationDuringDays, String menstruationDays) {
        //月经开始日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Starts from the current time, so only the date fields are replaced; the yyyy-MM-dd
        // formatter drops the time of day again.
        Calendar calendarLast = new GregorianCalendar();
        calendarLast.set(Calendar.YEAR, Integer.valueOf(lastDay.substring(0, 4)));
        // Calendar months count from 0, hence the minus one: the characters "05" become 4.
        calendarLast.set(Calendar.MONTH, Integer.valueOf(lastDay1.substring(5, 7)) - 1);
        calendarLast.set(Calendar.DAY_OF_MONTH, Integer.valueOf(lastDay2.substring(8, 10)));

        try {//月经开始日期到今天的天数
            SetBeapartDay = Integer.valueOf(menstruationDays);
            BeapartDay = DatesUtil.getDiffDays(calendarLast.getTime(), simpleDateFormat.parse(TodayDAta));
            //下一个周期
            Date date = DatesUtil.getNextDay(calendarLast.getTime(), SetBeapartDay);
            DayBean dayBean = new DayBean();
            dayBean.setStartDay(lastDay);
            // The end day gets a midnight time suffix, while the start day is stored exactly as
            // passed in.
            dayBean.setEndDay(simpleDateFormat.format(date) + " 00:00:00");
            mApp.setDayBean(dayBean);
            Log.e(TAG, String.format("131================" + SetBeapartDay + "====" + BeapartDay + "=====" + mApp.getDayBean().getStartDay() + "======" + mApp.getDayBean().getEndDay()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int day = Integer.valueOf(menstruationDuringDays);
        // The calendar is lenient, so a day past the month's end rolls over: day 28 plus 5 in a
        // 30-day month gives day 3 of the next month.
        calendarLast.set(Calendar.DAY_OF_MONTH, calendarLast.get(Calendar.DAY_OF_MONTH) + day);
        home_list_lastTime_txt.setText(simpleDateFormat.format(calendarLast.getTime()) + " " + testTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isGetPermissions) {
            initPermission(permission, this);
            isGetPermissions = false;
        }
    }

    private void sendVersionOkhttp() {
        // params is shared by every request, so it is cleared first to drop the previous request's
        // keys.
        params.clear();
        mlogged = 4;
        params.put("currentVersion", versionCode);
        params.put("systemType", "1");
        params.put("appType", "1");
        sendOkhttp("CheckAppVersion", params);
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
        Log.e(TAG, "32=============onStop");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initInjector() {
        itemTitle = getResources().getStringArray(R.array.device_title_list);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        TodayDAta = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        versionCode = PackageUtils.getVersionName(mContext);
        // Registers this fragment as the listener whose getGson parses the request replies.
        okHttp.setOnDataCallbackListener(this);
        params = new HashMap<>();
        token = mApp.getToken();
        ShipGuid = mApp.getShipGuid();
        permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void initViews() {
        homeListAdapter = new HomeListAdapter(getChildFragmentManager());

        fragment_home_title.showTitletext(TodayDAta, 0);
        beanUserMeeage = (BeanUserMeeage) mApp.getUserInfo("user_message");
        if (beanUserMeeage != null) {
            getUserInit(token);
        }
    }

    /**
     * Asks for the newest period record of the current family member, as page 1 with a page size
     * of 1. It reads the token and member id from the app, which getGson has just updated, not the
     * fields cached in initInjector.
     */
    private void getMenstruationTest() {
        mlogged = 3;
        params.clear();
        params.put("token", mApp.getToken());
        params.put("familyGuid", mApp.getShipGuid());
        params.put("pageSize", "1");
        params.put("pageIndex", "1");
        sendOkhttp("GetMenstruationTestByPage", params);
    }

    /**
     * With no token, logs in with the stored user id and password; the reply (mlogged 0) stores
     * the new token and calls back here. With a token, it goes straight to the family-member
     * request.
     */
    private void getUserInit(String token) {
        if (token == null) {
            mlogged = 0;
            params.put("uid", beanUserMeeage.getData().getUserId());
            params.put("pwd", beanUserMeeage.getData().getUserPassword());
            try {
                // A failure to send is only printed, and the chain stops before any label is set.
                okHttp.sendPost("UidLogin", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            sendOkhttp();
        }
    }

    public void setItemListFragment(int pos) {
        Log.e(TAG, "32=============" + pos);
    }

    @Override
    public void getBeforeDate(String date) {
        Log.e(TAG, "79=============" + date);
    }

    @Override
    public void getNextDate(String date) {
        Log.e(TAG, "89=============" + date);
    }

    /**
     * The date selector's centre button opens the history screen for the chosen date.
     */
    @Override
    public void getCurrentDate(String date) {
        Log.e(TAG, "99======1=======" + date);
        opentActivity(BPHistoryDataActivity.class, date);
    }

    @Override
    public void getCurrentSplitDate(String beforeDate, String currentDate, String dateId) {
        Log.e(TAG, "99=====2========" + beforeDate + "===" + currentDate + "===" + dateId);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.e(TAG, "154=======1======" + tab.getPosition());

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }


    public void setInterfaceSwitchFragment(InterfaceSwitchFragment interfaceSwitchFragment) {
        this.interfaceSwitchFragment = interfaceSwitchFragment;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void getStartDate(String dateStart, String dateEnd) {

    }

    @Override
    public void getBeforeNextDate(String startDate, String endDate, String uuid) {

    }

    @Override
    public void getBeforeSplitDate(String startDate, String endDate, String uuid) {

    }


    @OnClick({R.id.home_list_ovulation_bt, R.id.home_list_ovulation_img, R.id.home_list_pregnant_bt, R.id.home_list_pregnant_img, R.id.ovulation_record_btn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.home_list_ovulation_bt:
                if (!isUserName()) {
                    return;
                }
                if (home_list_lastTime_txt.getText().toString().equals("")) {
                    initDialog("LH", getResources().getString(R.string.pp_menstruation_coming));
                } else if (BeapartDay >= SetBeapartDay) {
                    initDialog("LH", getResources().getString(R.string.pp_menstruation_again));
                } else {
                    opentActivity(PregnancyMainActivity.class, "LH");
                }
                break;
            case R.id.home_list_pregnant_bt:
                if (!isUserName()) {
                    return;
                }
                if (home_list_lastTime_txt.getText().toString().equals("")) {
                    initDialog("HCG", getResources().getString(R.string.pp_menstruation_coming));
                } else if (BeapartDay >= SetBeapartDay) {
                    initDialog("HCG", getResources().getString(R.string.pp_menstruation_again));
                } else {
                    opentActivity(PregnancyMainActivity.class, "HCG");

                }
                break;
            case R.id.ovulation_record_btn:
                // Registers this fragment as the settings screen's listener, so a saved record
                // refreshes the label through setUpadate.
                opentActivity(MenstrualRecordSettingActivity.class);
                MenstrualRecordSettingActivity.setUpadateMenstruaListener(this);
                break;
            case R.id.home_list_pregnant_img:
                // The image buttons open the history screen with a "today|type" argument.
                opentActivity(BPHistoryDataActivity.class, TodayDAta + "|HCG");
                break;
            case R.id.home_list_ovulation_img:
                opentActivity(BPHistoryDataActivity.class, TodayDAta + "|LH");
                break;
        }

    }

    /**
     * Only jurisdiction 100 passes; any other value shows the no-user dialog and returns false.
     */
    private boolean isUserName() {
        if (getUser().getUserJurisdiction() != 100) {//当前用户无权限
            initDialogView(0, 0,
                    R.style.style_dialog, 0,
                    R.string.dialog_no_user,
                    R.layout.activity_dialog);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds and shows a dialog whose three buttons report to onClick, and keeps it in
     * loadingDialog so onClick can cancel it. The size comes from the display: on a 1080 by 1920
     * screen it is 960 wide and 960 high, with the background dimmed to 30 percent.
     */
    private void initDialog(String type, String strTips) {
        PageTayp = type;
        View view = View.inflate(mContext, R.layout.dialog_pregnancy_ovulation_menu, null);
        view.findViewById(R.id.dialog_left_imgView).setOnClickListener(this);
        view.findViewById(R.id.dialog_No_menstruation_btn).setOnClickListener(this);
        view.findViewById(R.id.dialog_setting_menstruation_btn).setOnClickListener(this);
        TextView dialog_tips_txt = view.findViewById(R.id.dialog_tips_txt);
        dialog_tips_txt.setText(strTips);
        loadingDialog = new LoadingDialog(mContext, R.style.Dialog_Fullscreen);
        loadingDialog.setContentView(view);
        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
        lp.dimAmount = 0.3f;
        loadingDialog.setCancelable(true);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        d.getSize(outSize);
        lp.width = outSize.x - 120;
        lp.height = outSize.y / 2;
        loadingDialog.getWindow().setAttributes(lp);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_left_imgView:
                loadingDialog.cancel();
                break;
            case R.id.dialog_No_menstruation_btn:
                opentActivity(PregnancyMainActivity.class, PageTayp);
                loadingDialog.cancel();
                break;
            case R.id.dialog_setting_menstruation_btn:
                opentActivity(MenstrualRecordSettingActivity.class);
                MenstrualRecordSettingActivity.setUpadateMenstruaListener(this);
                loadingDialog.cancel();

                break;
        }
    }

    /**
     * Requests all family members of the logged-in account; getGson handles the reply as mlogged
     * 2.
     */
    private void sendOkhttp() {
        params.clear();
        mlogged = 2;
        params.put("token", mApp.getToken());
        sendOkhttp("GetAllFamliyMembers", params);
    }

    public void eerrorCode(DataEerrorCode dataEerrorCode) {
        this.dataEerrorCode = dataEerrorCode;
    }

    @Override
    public void getGson(String json) {
        /*====获取主页的基本数据 ====*/
        if (mlogged == 2) {
            BeanFamliyMembers familyMembers = GsonUtil.GsonToBean(json, BeanFamliyMembers.class);
            // The first family member becomes the current ShipGuid used by the period-record
            // request. An empty list (a new account) leaves ShipGuid and sends no period request.
            if (familyMembers.getCode().equals("200") && !familyMembers.getData().isEmpty()) {
                lsitBeanData = familyMembers.getData();
                mApp.setShipGuid(lsitBeanData.get(0).getShipGuid());
                getMenstruationTest();
            }
        } else if (mlogged == 3) {
            beanPeriodSetting = GsonUtil.GsonToBean(json, BeanPeriodSetting.class);
            if (beanPeriodSetting.getCode().equals("200")) {
                if (beanPeriodSetting.getData().size() > 0) {
                    PeriodSettingData = beanPeriodSetting.getData();
                    handlerUI.sendEmptyMessage(0);
                }
            }
        } else if (mlogged == 4) {//获取版本信息
            BeanVersionUpdate beanVersionUpdate = GsonUtil.GsonToBean(json, BeanVersionUpdate.class);
            // A false result means no update is offered, so the installed version is recorded as
            // the app's version.
            if (beanVersionUpdate.getData().isResult()) {
                VersionDataMessge = beanVersionUpdate.getData().getMessage();
                handlerUI.sendEmptyMessage(1);
            } else {
                mApp.setVersion(versionCode);
            }
        } else {
            // Login reply: its data is the token, which is stored in the app and passed back to
            // getUserInit, which now takes the family-member branch.
            BeanBase beanBase = GsonUtil.GsonToBean(json, BeanBase.class);
            if (beanBase.getCode().equals("200")) {
                mApp.setToken(beanBase.getData());
                getUserInit(beanBase.getData());
                Log.e(TAG, "178==============2=================");
            }
        }
    }

    @Override
    public void getGson(String json, String code) {

    }

    @Override
    public void getGsonImg(String json, int code) {

    }

    @Override
    public void getImgStream(InputStream inputStream) {

    }

    @Override
    public void getGsonServerType(int code, String Message) {
        // Codes 303 and 404 end the session: the login screen opens, the stored user message is
        // deleted and the main activity is finished. Other codes go to DataEerrorCode.
        if (code == 303 || code == 404) {
            opentActivity(LoginActivity.class);
            SharePreferencesUntils.deleShare("user_message");
            MainActivity.instance.finish();
        } else {
            DataEerrorCode.setEerrorCode(code, Message);
        }
    }


    @Override
    public void setUpadate(String lastDay, String testTime, String duringDays, String menstruationDays) {
        setUpDateView(lastDay, lastDay, lastDay, testTime, duringDays, menstruationDays);
    }

    @Override
    public void setUpadate(String lastDay, String testTime, String duringDays) {

    }

    @Override
    public void getDataSection(String startDate, String endDate, String uuid) {

    }

    @Override
    public void setOnClickButton(boolean confirm, boolean isClose) {
        super.setOnClickButton(confirm, isClose);
        if (confirm) {
            if (DialogType > 0) {
                isGetPermissions = true;
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                if (UpdateFileUrl != null) {
                    handlerUI.sendEmptyMessage(2);
                } else {
                    showToast(R.string.app_download_error, 0, 0, 0);
                }
            }
        }
        setCloseDialog();
    }

    @Override
    public void setOnCancelClickButton(boolean cancel) {
        // Only a cancel press closes the dialog here.
        super.setOnCancelClickButton(cancel);
        if (cancel) {
            setCloseDialog();
        }
    }

    @Override
    public void setHavePermissions(int requestCode) {
        Log.e(TAG, "379============有权限===================" + requestCode);
        DialogType = 0;
        sendDownloadApk(UpdateFileUrl);
    }

    @Override
    public void setNoPermissions(int requestCode) {
        Log.e(TAG, "379============没有权限===================" + requestCode);
        handlerUI.sendEmptyMessage(7);
    }

    @Override
    public void setLowerVersionPermissions(int requestCode) {
        Log.e(TAG, "379============低版本权限===================" + requestCode);
        sendDownloadApk(UpdateFileUrl);
    }


}
