/*
 * Lists nearby Wi-Fi networks by name and hands the tapped one to a listener. initData gets the
 * WifiManager and registers a receiver for scan-results broadcasts. initViews binds the name list,
 * shows the results the manager already holds and asks for a fresh scan, whose broadcast refills
 * the list. A tap passes the matching ScanResult to the static listener and closes the screen, and
 * onDestroy unregisters the receiver.
 */
package wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.pregnancy.R;

import custom_view.TitleView;

import java.util.ArrayList;
import java.util.List;

import main.BaseActivity;

/**
 * 扫描附近的Wi-Fi并列出，点击一项交给监听者后关闭
 */
public class WifiScanActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Static, so it can be set before the activity starts and it stays set after the activity
     * closes; each call to setOnWifiSSIDCkListener replaces it.
     */
    private static onWifiSSIDCkListener onWifiSSIDCkListener;
    private WifiManager mWifiManager;
    private TitleView wifi_scan_title;
    /**
     * Kept index-aligned with listSsid, so a row position from the list view picks the matching
     * ScanResult.
     */
    private final List<ScanResult> listScanResult = new ArrayList<>();
    private final List<String> listSsid = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void setOnWifiSSIDCkListener(onWifiSSIDCkListener listener) {
        onWifiSSIDCkListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_scan_measure;
    }

    @Override
    protected void initData() {
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    protected void initViews() {
        wifi_scan_title = (TitleView) findViewById(R.id.wifi_scan_title);
        ListView wifi_scan_lv = (ListView) findViewById(R.id.wifi_scan_lv);
        // The adapter is backed by listSsid itself, so showScanResults edits that list in place
        // and then only needs notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, R.layout.listview_wifi_scan_measure, R.id.wifi_scan_ssid_txt, listSsid);
        wifi_scan_lv.setAdapter(adapter);
        wifi_scan_lv.setOnItemClickListener(this);
        // showScanResults reads mWifiManager, so it relies on initData having set it before this
        // runs.
        showScanResults();
        mWifiManager.startScan();
    }

    @Override
    protected void customToolbar() {
        // wifi_scan_title is assigned in initViews, so this relies on initViews having run first.
        wifi_scan_title.showTitletext(R.string.wifi_scan_title, 0);
        wifi_scan_title.showLeftbtn(new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showScanResults();
        }
    };

    /** 每个名称只列一次，没有名称的网络不列 */
    private void showScanResults() {
        // Both lists are cleared together on every refresh so they stay the same length and order.
        listScanResult.clear();
        listSsid.clear();
        for (ScanResult result : mWifiManager.getScanResults()) {
            // Names are deduplicated by keeping the first result seen: results named Home, Home,
            // Office give the rows Home and Office, with the first Home's ScanResult kept.
            if (result.SSID != null && !result.SSID.isEmpty() && !listSsid.contains(result.SSID)) {
                listScanResult.add(result);
                listSsid.add(result.SSID);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onWifiSSIDCkListener != null) {
            // position indexes listScanResult, which matches the tapped row because both lists are
            // filled in the same loop.
            onWifiSSIDCkListener.onClickListener(listScanResult.get(position));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(scanReceiver);
    }

    public interface onWifiSSIDCkListener {
        void onClickListener(ScanResult result);
    }
}
