/*
 * Handles API 21+ scan results, filtering by name only, with no signal or advertisement checks.
 * Each match is added once to a running list, the whole list is reported, and then the single
 * device is reported.
 */
package com.vellenia.blelibrary;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

/**
 * android 5.0 扫描回调
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScanCallback_5_0 extends ScanCallback {

    public static final String TAG = ScanCallback_5_0.class.getName();

    private String filterName = null;

    private List<BluetoothDevice> searchDevice = new ArrayList<>();

    private FindDeviceCallback callback;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public ScanCallback_5_0(FindDeviceCallback callback) {
        this.callback = callback;
    }

    public ScanCallback_5_0(String mFilterName, FindDeviceCallback callback) {
        this.filterName = mFilterName;
        this.callback = callback;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        BluetoothDevice device = result.getDevice();
        String name = device.getName();
        Log.d("sjty","name=="+name+" filterName=="+filterName);
        // Only a non-null name is trimmed. With a null or empty filter, devices with no name still
        // pass.
        if (null != name){
            name = name.trim();
        }
        // With a non-empty filter, a null name never matches, so unnamed devices are dropped.
        if (filterName != null &&
                !"".equals(filterName) && !filterName.equals(name)) {

            return;
        }
        if (null != callback) {
            // searchDevice collects each device found once and is only emptied by cleanSearch.
            if (!searchDevice.contains(device)) searchDevice.add(device);
            callback.findDevices(searchDevice);
            // findDevice runs on every result, so the same device can be reported many times
            // during one scan.
            callback.findDevice(device);
        }
    }

    /**
     * Scan errors are not passed on to the FindDeviceCallback.
     */
    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);

    }

    public void cleanSearch() {
        searchDevice.clear();
    }
}
