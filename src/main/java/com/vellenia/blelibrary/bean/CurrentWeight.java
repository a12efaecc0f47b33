/*
 * Carries one live weighing snapshot: the current weight as text plus five int status fields for
 * range, contact resistance, weight sign, resistance-measuring state and timeout power-off.
 * SjtyBleFunction builds it with PraseData.praseCurrentWeight for each fff3 notification and
 * passes it to the UI callback.
 */
package com.vellenia.blelibrary.bean;

public class CurrentWeight {
    private  String currWeight;    //实时体重
    /**
     * No constants define the values of these status ints here, and unset fields read as 0.
     */
    private int status; //表示是否超出称的量程；
    private int resistanceStatus; //接触电阻是否被正常检测到；
    private int weightStatus; //是否有正负重；
    private int powerStatus; //是否处于测量电阻状态；
    private int timeOutStatus; //是否超时关机

    public String getCurrWeight() {
        return currWeight;
    }

    public void setCurrWeight(String currWeight) {
        this.currWeight = currWeight;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResistanceStatus() {
        return resistanceStatus;
    }

    public void setResistanceStatus(int resistanceStatus) {
        this.resistanceStatus = resistanceStatus;
    }

    public int getWeightStatus() {
        return weightStatus;
    }

    public void setWeightStatus(int weightStatus) {
        this.weightStatus = weightStatus;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    public int getTimeOutStatus() {
        return timeOutStatus;
    }

    public void setTimeOutStatus(int timeOutStatus) {
        this.timeOutStatus = timeOutStatus;
    }
}
