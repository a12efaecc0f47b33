/*
 * Describes one scale user; SjtyBleFunction.setUserInfo encodes its id, height, age, gender and
 * weight into a settings command. The no-argument constructor leaves the ints at 0 and weight
 * null.
 */
package com.vellenia.blelibrary.bean;

import java.io.Serializable;

/**
 * 使用者：身高、年龄、性别、体重、是否为当前使用者；
 */
public class SjtyUser implements Serializable{
    private long Id;
    private  int hegiht;//身高
    private  int  age;//年龄
    private  int gender;//性别
    /**
     * Weight is text; setUserInfo parses it with Double.parseDouble, so a null or non-numeric
     * value makes that call abandon the command.
     */
    private  String weight ;//体重
    private  int isCurrent;//是否为当前使用者

    public SjtyUser(long id, int hegiht, int age, int gender, String weight, int isCurrent) {
        Id = id;
        this.hegiht = hegiht;
        this.age = age;
        this.gender = gender;
        this.weight = weight;
        this.isCurrent = isCurrent;
    }

    public SjtyUser() {
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public int getHegiht() {
        return hegiht;
    }

    public void setHegiht(int hegiht) {
        this.hegiht = hegiht;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Returns the int flag, not a boolean; pair it with setCurrent.
     */
    public int isCurrent() {
        return isCurrent;
    }

    public void setCurrent(int current) {
        isCurrent = current;
    }
}
