/*
 * Filters legacy LE scan results and reports matches. A device is dropped when it has no name,
 * when characters 10 to 13 of its scan record in hex are not "F0FF", when a filter name is set and
 * differs from the trimmed name, or when its RSSI is below the threshold. A match is added once to
 * a running list, the whole list is reported, and then a bean with name, address, RSSI and a type
 * code from the record is reported.
 */
package com.vellenia.blelibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.vellenia.blelibrary.bean.SjtyBleBean;
import com.vellenia.blelibrary.utils.StringHexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * android 4.3 扫描回调
 */
public class ScanCallback_4_3 implements BluetoothAdapter.LeScanCallback {

    private static final String TAG = ScanCallback_4_3.class.getName();

    private FindDeviceCallback callback;

    /**
     * Lowest accepted RSSI. With the default of -100, a result at -100 passes and one at -101 is
     * dropped.
     */
    private int BleRssi = -100;

    private List<BluetoothDevice> searchDevice = new ArrayList<>();



    private String filterName = null;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public ScanCallback_4_3(FindDeviceCallback callback) {
        this.callback = callback;
    }

    public ScanCallback_4_3(String mFilterName, FindDeviceCallback callback) {
        this.filterName = mFilterName;
        this.callback = callback;
    }


    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (null == device || device.getName() == null) {
            return;
        }
        String name = device.getName().trim();

        String recordHex = StringHexUtils.Bytes2HexString(scanRecord);
        // A scan record shorter than 14 hex characters makes substring throw
        // StringIndexOutOfBoundsException.
        if (!recordHex.substring(10,14).equals("F0FF")){
            return;
        }
        // A null or empty filter accepts every name; otherwise the trimmed name must match the
        // filter exactly, including case.
        if (filterName != null &&
                !"".equals(filterName) && !filterName.equals(name)) {

            return;
        }

        if (null != callback && rssi >= BleRssi) {
            if (!searchDevice.contains(device)) searchDevice.add(device);
            callback.findDevices(searchDevice);

            SjtyBleBean bean = new SjtyBleBean();
            bean.setDevName(device.getName());
            bean.setDevAdress(device.getAddress());
            bean.setRssi(rssi);
            // Type is hex characters 48 and 49 of the record, so the record needs at least 50 hex
            // characters.
            bean.setType(recordHex.substring(48,50));

            callback.findDevice(bean);
        }
    }

    /**
     * After clearing, devices already seen are added again, and the reported list starts from
     * empty.
     */
    public void cleanSearch() {
        searchDevice.clear();
    }

    public void setBleRssi(int bleRssi) {
        BleRssi = bleRssi;
    }
}
