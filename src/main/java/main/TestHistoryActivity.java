/*
 * Shows the pregnancy test history list for one paper type (LH or HCG) and lets the user switch an
 * edit mode with select-all and reverse-selection controls. initData splits an intent extra of the
 * form "date|type", maps the type to the server's mode code and sets up the RecyclerView.
 * initViews registers this activity as the HTTP callback and posts GetPregnancyLog. The reply
 * arrives in getGson, which parses the list and posts message 1 (fill the adapter) or 4 (empty
 * state) to the handler. sendType records whether the pending request is a fetch or a delete, so
 * getGson knows which reply it is parsing.
 */
package main;

import adapter.TestRecycleDataAdapter;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.pregnancy.R;
import com.github.mikephil.charting.data.Entry;

import custom_view.DateSelector;
import custom_view.TitleView;

import entity.BeanBase;
import entity.BeanBpData;
import entity.BeanPregnancyHistoryData;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.LoginLogic;

import org.json.JSONArray;

import tool.GsonUtil;
import tool.Interface.setOnDateSelectItem;
import tool.LineChartDate;

import ui.subsidiary.DataEerrorCode;

public class TestHistoryActivity extends BaseActivity implements DateSelector.OnLeftButtonClickListener, setOnDateSelectItem, LoginLogic.DataCallbackListener {
    private final String TAG=TestHistoryActivity.class.getName();
    @BindView(R.id.test_history_title)
    TitleView bp_history_data_title;
    @BindView(R.id.test_history_recyclerView)
    RecyclerView bp_history_data_recyclerView;
    @BindView(R.id.bp_history_edit_txt)
    TextView bp_history_edit_txt;
    @BindView(R.id.bp_history_allDelete_txt)
    TextView bp_history_allDelete_txt;
    private LineChartDate lineChartDate;
    private setOnDateSelectItem setOnDateSelectItem;
    private Map<String, String> params;
    /**
     * Maps the paper type to the mode string the server expects: LH gives "0" and HCG gives "1".
     * Any other type gives null for the mode parameter.
     */
    private ArrayMap<String, String> paperTypeNumber;
    private TestRecycleDataAdapter recycleAdapter;
    private LinearLayoutManager layoutManager;
    private BeanBpData.Data bPData;
    private List<BeanBpData.Data> checkStates;
    private BeanPregnancyHistoryData beanPregnancyHistoryData;
    /**
     * Rebuilt on every delete request. It holds the positions whose entry is not marked and is
     * used to detect that nothing was chosen.
     */
    private SparseArray<BeanPregnancyHistoryData> deleteStates;
    private List<Entry> mSysValues;
    private List<BeanBpData.Data> listBpData;
    private boolean isCheckedState;
    private boolean isEditMenu;
    private String timeStart;
    private String timeEnd;
    private String paramDate;
    private String paperType;
    private int mDateNumber = 0;
    private String startSeconds="00:00:00";
    private String endSeconds="23:59:59";
    /**
     * Request-kind flags. sendType is set to getDeleteHttp just before a delete post and reset to
     * getHttpValue when that reply arrives, so replies are told apart by the order of requests.
     */
    private int getHttpValue=0;
    private int getDeleteHttp=1;
    private int sendType=getHttpValue;
    private int pageNum=1;
    @Override
    protected int getLayoutId() {
        return R.layout.test_history_layout;
    }
    @Override
    protected void customToolbar() {
        // Created here as the one flag holder that selectAll, reverse and the delete handler all
        // read and write.
        beanPregnancyHistoryData = new BeanPregnancyHistoryData();
        bp_history_data_title.showRightImgBtn(true, R.drawable.btn_historical_date_menu, new TitleView.OnRightImaButtonClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The title is paperType followed by the records label, so with type "LH" it reads "LH"
        // followed by that string.
        bp_history_data_title.showTitletext(paperType+getResources().getString(R.string.bp_historical_records), 0);
        bp_history_data_title.showLeftbtn(new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    protected void initData() {
        setBarColorTranslucentStatus();
        checkStates = new ArrayList<>();
        mSysValues = new ArrayList<>();
        paperTypeNumber=new ArrayMap<>();
        paperTypeNumber.put("LH","0");
        paperTypeNumber.put("HCG","1");
        // The extra must be a non-null string containing '|', escaped because split takes a regex.
        // For example, "X|HCG" gives paramDate "X" and paperType "HCG". Without a '|', types[1]
        // throws ArrayIndexOutOfBoundsException, and a missing extra throws NullPointerException.
        String type=getIntent().getStringExtra(AppType);
        String[] types=type.split("\\|");
        paramDate=types[0];
        paperType=types[1];
        // The adapter is built around checkStates, which loadData clears and which message 4 hands
        // back to the adapter for the empty case.
        recycleAdapter = new TestRecycleDataAdapter(this, checkStates, true);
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
        // Below API 26 the requested orientation is set to unspecified.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if(paperType.equals("HCG")){

        }else {

        }
        // The callback is registered before the post so that the reply reaches getGson.
        okHttp.setOnDataCallbackListener(this);
        sendBPData();
    }

    private void sendBPData() {
        // A fresh map is built on each call, so parameters from an earlier delete request, such as
        // removeUUIDs, are not carried over.
        params = new HashMap<>();
        params.put("token", mApp.getToken());
        params.put("familyGuid", mApp.getShipGuid());
        params.put("isAsc", "-1");
        params.put("pageSize", "-1");
        params.put("mode",paperTypeNumber.get(paperType));
        params.put("pageNum", String.valueOf(pageNum));
        try {
            // Exceptions are only printed. On failure no handler message is posted and the list
            // stays as it was.
            okHttp.sendPost("GetPregnancyLog", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early while no reply has been parsed. Otherwise it clears checkStates and the chart
     * value list and hands the parsed list to the adapter.
     */
    private void loadData(int dateNumber) {
        if (listBpData == null) {
            return;
        }
        checkStates.clear();
        mSysValues.clear();
        DecimalFormat df=new DecimalFormat("#.00");
        recycleAdapter.setData(listBpData);
    }

    /**
     * Toggles edit mode. Entering shows the select-all control, changes the edit label to cancel
     * and passes false to setVisibilityCheck; leaving reverses all three.
     */
    private void setEditChangeState() {
        if (!isEditMenu) {
            isEditMenu = true;
            bp_history_edit_txt.setText(getResources().getString(R.string.app_cancel));
            bp_history_allDelete_txt.setVisibility(View.VISIBLE);
            recycleAdapter.setVisibilityCheck(false);
        } else {
            isEditMenu = false;
            bp_history_edit_txt.setText(getResources().getString(R.string.edit));
            bp_history_allDelete_txt.setVisibility(View.GONE);
            recycleAdapter.setVisibilityCheck(true);
        }
    }

    @OnClick({R.id.bp_history_edit_txt, R.id.bp_history_allDelete_txt})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.bp_history_edit_txt:
                // Edit mode is offered only once a non-empty list has been loaded; otherwise a
                // toast is shown.
                if (listBpData != null && listBpData.size() > 0) {
                    setEditChangeState();
                } else {
                    showToast(R.string.not_edit, 0, 0, 0);
                }
                break;
            case R.id.bp_history_allDelete_txt:
                // isCheckedState decides the action. If set, reverse runs and the button offers
                // select-all again; if clear, selectAll runs and the button offers reverse
                // selection.
                if (isCheckedState) {
                    reverse();
                    bp_history_allDelete_txt.setText(getResources().getString(R.string.AllElection));
                } else {
                    selectAll();
                    bp_history_allDelete_txt.setText(getResources().getString(R.string.ReverseElection));
                }
                break;
        }
    }

    /**
     * Sets the shared flag, records that a full selection is active and redraws the adapter from
     * listBpData.
     */
    private void selectAll() {
        for (int i = 0; i < checkStates.size(); i++) {
            beanPregnancyHistoryData.setShow(true);
        }
        isCheckedState = true;
        recycleAdapter.setData(listBpData);
    }

    /**
     * Flips the shared flag once per checkStates entry, and isCheckedState follows the last flip.
     * With 3 entries it flips three times and ends opposite to where it started; with 0 entries
     * nothing changes.
     */
    private void reverse() {
        for (int i = 0; i < checkStates.size(); i++) {
            if (beanPregnancyHistoryData.isShow()) {
                beanPregnancyHistoryData.setShow(false);
                isCheckedState = false;
            } else {
                beanPregnancyHistoryData.setShow(true);
                isCheckedState = true;
            }
        }
        recycleAdapter.setData(listBpData);
    }

    /**
     * Resets the selection state to none and restores the select-all label.
     */
    private void setSelectDelete() {
        isCheckedState = false;
        bp_history_allDelete_txt.setText(getResources().getString(R.string.AllElection));
    }

    @Override
    public void setItem(int dateNumber) {
        Log.e(TAG,"236============="+dateNumber);
        // Stores the chosen date index, which the handler's message 1 passes on to loadData.
        mDateNumber = dateNumber;
    }

    @Override
    public void setOnCancelClickButton(boolean selectDate) {

    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs on
     * that thread and UI updates posted from getGson happen there. Message 1 fills the list, 2
     * builds and posts a delete request, and 4 shows the empty state.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:{
                    loadData(mDateNumber);
                }
                break;
                case 2: {
                    // Each unmarked entry goes into deleteStates and each marked one adds its id
                    // to removeUUIDs. If every entry is unmarked, nothing was selected, so a toast
                    // is shown and no request is sent. With no entries at all, both sizes are 0
                    // and the same toast appears.
                    int checkSize = checkStates.size();
                    deleteStates = new SparseArray<>();
                    JSONArray removeUUIDs = new JSONArray();
                    for (int i = 0; i < checkSize; i++) {
                        if (!beanPregnancyHistoryData.isShow()) {
                            deleteStates.put(i, beanPregnancyHistoryData);
                        } else {
                            removeUUIDs.put(beanPregnancyHistoryData.getId());
                        }
                    }
                    if (deleteStates.size()==checkStates.size()){
                        showToast(R.string.select_delete_data,0,0,0);
                        return;
                    }
                    params = new HashMap<>();
                    params.put("token", mApp.getToken());
                    params.put("familyGuid", mApp.getShipGuid());
                    params.put("removeUUIDs", removeUUIDs.toString());
                    try {
                        // sendType is switched before posting so that the reply is parsed as a
                        // delete result rather than a list.
                        sendType=getDeleteHttp;
                        okHttp.sendPost("DeletePregnancyTest", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 4:
                    // Empty result: the list is cleared and a toast is shown. The adapter and
                    // chart are reset only when lineChartDate exists.
                    checkStates.clear();
                    showToast(R.string.app_not_data, 0, 0, 0);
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
    public void getBeforeDate(String dateStart) {

    }
    @Override
    public void getBeforeSplitDate(String beginDate, String endDate, String unity) {

    }

    @Override
    public void getGson(String json, String OperatingType) {

    }

    @Override
    public void getGson(String json) {
        // Fetch replies are parsed into BeanBpData. A null data list stops here without posting a
        // message, so the screen keeps its previous content.
        if(sendType==getHttpValue) {
            listBpData = GsonUtil.GsonToBean(json, BeanBpData.class).getData();
            if(listBpData==null){
                return;
            }
            // A non-empty list goes to message 1 and an empty one to message 4, so the UI work
            // runs on the handler's thread.
            if (listBpData.size() > 0) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(4);
            }
        }else{
            // Delete reply: it is parsed but not inspected, and sendType is reset so the next
            // reply is treated as a fetch. The success toast follows directly.
            BeanBase beanBase = GsonUtil.GsonToBean(json, BeanBase.class);
            sendType=getHttpValue;
            showToast(R.string.app_delete,R.string.app_success,0,0);
        }
    }

    @Override
    public void getGsonServerType(int errorCode, String errorMsg) {
        // Codes 303 and 404 finish this screen and pass the error to closeProgram. Any other code
        // goes to DataEerrorCode.
        if(errorCode==303||errorCode==404){
            finish();
            closeProgram(errorCode,errorMsg);
        }else {
            DataEerrorCode.setEerrorCode(errorCode, errorMsg);
        }
    }

    @Override
    public void getGsonImg(String jsonInfo, int HttpType) {

    }

    @Override
    public void getImgStream(InputStream inputStream) {

    }
}
