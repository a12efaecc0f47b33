/*
 * Holds one body-composition result as a serializable bean with plain getters and setters. The
 * demo code gets it from PraseData.praseBodyData after joining a two-packet measurement, then
 * hands it to the UI callback. Weight, BMI, fat, muscle, bone, water and protein are kept as
 * strings, while impedance, visceral fat, metabolism, body age and the flag are ints, so whoever
 * fills or reads it does the formatting and parsing.
 */
package com.vellenia.blelibrary.bean;

import java.io.Serializable;

/**
 * 测量数据
 */
public class BodyData implements Serializable {


    /**
     * Both identifiers are free-form strings; nothing here checks or parses them.
     */
    private String userId;
    private String utc;
    /**
     * Int fields such as this one default to 0 when never set, so a reader cannot tell an unset
     * value from a real zero.
     */
    private int flag;                       //状态标志
    /**
     * String-typed measures stay null until set, unlike the int fields.
     */
    private String weight;                   //体重
    private String bmi;                      //身体质量指数
    private int imp;                         //阻抗
    private String bodyRate;                        //体脂率
    private String subcutaneousFat;          //皮下脂肪
    private int visceralFat;                //内脏脂肪
    private String muscle;                   //肌肉量
    private int metabolism;                 //基础代谢量
    /**
     * Capitalised field name; setBone assigns it without this because the parameter differs only
     * in case.
     */
    private String Bone;                     //骨量
    private String waterContent;             //水分
    private int bodyAge;                   //身体年龄
    private  String proteinRate;  //蛋白质

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUtc() {
        return utc;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public int getImp() {
        return imp;
    }

    public void setImp(int imp) {
        this.imp = imp;
    }

    public String getBodyRate() {
        return bodyRate;
    }

    public void setBodyRate(String bodyRate) {
        this.bodyRate = bodyRate;
    }

    public String getSubcutaneousFat() {
        return subcutaneousFat;
    }

    public void setSubcutaneousFat(String subcutaneousFat) {
        this.subcutaneousFat = subcutaneousFat;
    }

    public int getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(int visceralFat) {
        this.visceralFat = visceralFat;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public int getMetabolism() {
        return metabolism;
    }

    public void setMetabolism(int metabolism) {
        this.metabolism = metabolism;
    }

    public String getBone() {
        return Bone;
    }

    public void setBone(String bone) {
        Bone = bone;
    }

    public String getWaterContent() {
        return waterContent;
    }

    public void setWaterContent(String waterContent) {
        this.waterContent = waterContent;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public String getProteinRate() {
        return proteinRate;
    }

    public void setProteinRate(String proteinRate) {
        this.proteinRate = proteinRate;
    }
}
