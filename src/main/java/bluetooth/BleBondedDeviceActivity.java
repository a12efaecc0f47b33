/*
 * Lists the devices bound to the user's account, as fetched from the server, and lets the user
 * delete one after a confirmation dialog. Both server requests reply through the same okHttp
 * callback, so mNumber records which request is pending and getGson branches on it: 1 for the list
 * load, 2 for a removal. indexPosition holds the row to drop once the removal succeeds, and the
 * rows left over are then broadcast with ACTION_BLE_BONDE_DELETE. loadData and RemoveData reuse
 * the params map that initData creates.
 */
package bluetooth;

import adapter.DeviceBondedAdapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.pregnancy.R;

import custom_view.TitleView;

import entity.BeanDeviceBonded;
import entity.BeanGetDeviceBonded;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.BaseActivity;

import okhttp.LoginLogic;

import tool.GsonUtil;

import ui.subsidiary.DataEerrorCode;

public class BleBondedDeviceActivity extends BaseActivity implements LoginLogic.DataCallbackListener{
    private final String TAG = BleBondedDeviceActivity.class.getName();
    private BeanDeviceBonded beanDeviceBonded;
    /**
     * Starts as an empty list shared with the adapter, and is replaced by the parsed server list
     * in getGson; that list may be null if the response has no data.
     */
    private List<BeanGetDeviceBonded.data> listBondedDevice = null;
    private LinearLayoutManager layoutManager = null;
    private DeviceBondedAdapter deviceBondedAdapter;
    /**
     * 0 means no request has been sent yet, 1 a list load and 2 a removal. Only one request is
     * tracked at a time, so sending another request overwrites the value before the first reply is
     * handled.
     */
    private int mNumber = 0;
    /**
     * Stays -1 until a deletion is confirmed, then holds the row index that getGson removes.
     */
    private int indexPosition = -1;
    private Map<String, String> params;
    /**
     * Receivers get the remaining device list in the "APP_BLE_SCAN_RESULT" extra.
     */
    public static final String ACTION_BLE_BONDE_DELETE = "com.example.bluetooth.ACTION_BLE_BONDE_DELETE";
    @BindView(R.id.ble_bonded_device_title)
    TitleView ble_bonded_device_title;
    @BindView(R.id.ble_bonded_device_recyclerView)
    RecyclerView ble_bonded_device_recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_bonded_device;
    }

    @Override
    protected void customToolbar() {
        ble_bonded_device_title.showLeftbtn(new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ble_bonded_device_title.showTitletext(R.string.my_device, 0);
    }

    @Override
    protected void initData() {
        beanDeviceBonded = new BeanDeviceBonded();
        params = new HashMap<>();
        listBondedDevice = new ArrayList<>();
        // Routes every okHttp reply to this activity's getGson and getGsonServerType; without this
        // the list would never load.
        okHttp.setOnDataCallbackListener(this);
        deviceBondedAdapter = new DeviceBondedAdapter(this, listBondedDevice, true);
        layoutManager=new LinearLayoutManager(this);
        ble_bonded_device_recyclerView.setLayoutManager(layoutManager);
        ble_bonded_device_recyclerView.setHasFixedSize(true);
        //添加Android自带的分割线
        ble_bonded_device_recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        ble_bonded_device_recyclerView.setItemAnimator(new DefaultItemAnimator());
        ble_bonded_device_recyclerView.setAdapter(deviceBondedAdapter);
        // Tapping a row starts the delete flow, not a device detail view.
        deviceBondedAdapter.SetOnItemClickListener(new DeviceBondedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                RemoveData(position);
            }
        });
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void initViews() {
        //禁止屏幕翻转
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Fetches the list as soon as the views are ready.
        loadData();
    }

    @Override
    public void getGson(String strGson, String interfaceFiles) {

    }

    @Override
    public void getGson(String strGson) {
        // Which branch runs depends on the request that was sent last, not on the content of the
        // reply.
        if (mNumber == 1) {
            listBondedDevice = GsonUtil.GsonToBean(strGson, BeanGetDeviceBonded.class).getData();
            // A null or empty result leaves the adapter as it was, so rows already shown stay
            // visible.
            if (listBondedDevice != null && listBondedDevice.size() > 0) {
                deviceBondedAdapter.setData(listBondedDevice);
            }
        }
        else if (mNumber == 2) {
            // Guards the removal against a list that never loaded or is already empty.
            if (listBondedDevice == null || listBondedDevice.size() == 0) {
                return;
            }
            // Uses the index saved when the user confirmed. For example, confirming the third row
            // sets indexPosition to 2, so the third entry is dropped here only after the server
            // replies.
            listBondedDevice.remove(indexPosition);
            deviceBondedAdapter.notifyDataSetChanged();
            showToast(R.string.app_delete, R.string.app_success, 0, 0);
            Intent intent = new Intent(ACTION_BLE_BONDE_DELETE);
            // The cast picks the Serializable overload of putExtra. It fails at runtime if the
            // list's concrete class is not serializable.
            intent.putExtra("APP_BLE_SCAN_RESULT", (Serializable)listBondedDevice);
            sendBroadcast(intent);
        }
    }

    @Override
    public void getGsonImg(String strGson, int mFlage) {

    }

    @Override
    public void getGsonServerType(int serverError, String strGson) {
        // A 404 closes this screen and passes the error to closeProgram. Every other code goes to
        // DataEerrorCode.
        if (serverError == 404) {
            finish();
            closeProgram(serverError, strGson);
        } else {
            DataEerrorCode.setEerrorCode(serverError, strGson);
        }
    }

    @Override
    public void setOnCancelClickButton(boolean tipe) {

    }

    @Override
    public void getImgStream(InputStream stream) {

    }

    private void loadData() {
        // Set before sending so the reply is parsed as a device list.
        mNumber = 1;
        params.clear();
        params.put("token", mApp.getToken());
        sendOkhttp("GetBandEquipment", params);

    }

    /**
     * The dialog shows the row's name, its type in brackets and its MAC address. Nothing is sent
     * to the server unless OK is pressed.
     */
    private void RemoveData(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_tip));
        builder.setMessage(getResources().getString(R.string.app_DoYouWantToDelete) + " "
                + listBondedDevice.get(position).getEquipName()
                + "(" + listBondedDevice.get(position).getEquipType() + ") "
                + listBondedDevice.get(position).getBlueMacAddress());
        builder.setPositiveButton(getResources().getString(R.string.app_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The state is recorded only inside the OK handler, so Cancel leaves mNumber and
                // indexPosition unchanged. The server identifies the device by its guid, sent as
                // "uuid".
                indexPosition = position;
                mNumber = 2;
                params.clear();
                params.put("uuid", listBondedDevice.get(position).getGuid());
                sendOkhttp("RemoveBandEquipment", params);
            }
        });
        // Cancel only closes the dialog.
        builder.setNegativeButton(getResources().getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }
}
