/*
 * Plain holder for one scanned device: signal strength, name, address and a type string, with no
 * behaviour beyond getters and setters.
 */
package com.vellenia.blelibrary.bean;

/**
 * SJTY蓝牙的一个实体
 */
public class SjtyBleBean {
    /**
     * rssi is an int that defaults to 0, while the string fields stay null until set.
     */
    private  int rssi;
    private  String devName;
    private  String devAdress;
    private  String type;

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevAdress() {
        return devAdress;
    }

    public void setDevAdress(String devAdress) {
        this.devAdress = devAdress;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
