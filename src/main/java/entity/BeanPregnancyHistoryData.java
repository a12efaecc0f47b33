/*
 * Holds one history reading as a flat object with no code/data wrapper. It has a code, a time and
 * an account, measured values, a level, a pregnancy rate and ovulation text, plus selState, isShow
 * and id fields. Each accessor only reads or writes its field. Three fields, IsDayFirstData, id
 * and isShow, are declared below the methods that use them, which Java allows because field order
 * inside a class does not affect access from methods.
 */
package entity;

import java.io.Serializable;

public class BeanPregnancyHistoryData implements Serializable {
    private int Code;
    /**
     * Time and Account are Strings with no format checks.
     */
    private String Time;
    private String Account;
    private double PaperMode;
    private double LhHcgValue;
    private double ValueUp;
    private double ValueDown;
    private double ColorDiff;//颜色差异化
    private int level;
    private int selState;
    private String Ovulation;//排卵日
    private int PregnancyRate;//怀孕率


    public String getOvulation() {
        return Ovulation;
    }

    public void setOvulation(String ovulation) {
        Ovulation = ovulation;
    }

    public int getPregnancyRate() {
        return PregnancyRate;
    }

    public void setPregnancyRate(int pregnancyRate) {
        PregnancyRate = pregnancyRate;
    }

    public boolean isDayFirstData() {
        return IsDayFirstData;
    }

    public void setDayFirstData(boolean dayFirstData) {
        IsDayFirstData = dayFirstData;
    }

    private boolean IsDayFirstData;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    /**
     * id is an int that defaults to 0, so an unset id cannot be told apart from an id of 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;
    /**
     * The field isShow and the method isShow() can share a name because Java keeps fields and
     * methods in separate namespaces; the JavaBeans property they form is show.
     */
    private boolean isShow;

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getSelState() {
        return selState;
    }

    public void setSelState(int selState) {
        this.selState = selState;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getPaperMode() {
        return PaperMode;
    }

    public void setPaperMode(double paperMode) {
        PaperMode = paperMode;
    }

    public double getLhHcgValue() {
        return LhHcgValue;
    }

    public void setLhHcgValue(double lhHcgValue) {
        LhHcgValue = lhHcgValue;
    }

    public double getValueUp() {
        return ValueUp;
    }

    public void setValueUp(double valueUp) {
        ValueUp = valueUp;
    }

    public double getValueDown() {
        return ValueDown;
    }

    public void setValueDown(double valueDown) {
        ValueDown = valueDown;
    }

    public double getColorDiff() {
        return ColorDiff;
    }

    public void setColorDiff(double colorDiff) {
        ColorDiff = colorDiff;
    }
}
