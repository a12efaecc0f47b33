/*
 * Holds a response made of a string code and one Data record of test-strip readings, each field
 * with a plain getter and setter and no checks or derived values. The wrapper code is a String,
 * while Data carries its own int Code and a success flag, so a caller reads both levels
 * separately. Both classes are Serializable. The outer object can only be serialized while data is
 * null or a Data instance, which is why Data also implements the interface.
 */
package entity;

import java.io.Serializable;

public class BeanAddPregnancy implements Serializable {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BeanAddPregnancy.Data getData() {
        return data;
    }

    public void setData(BeanAddPregnancy.Data data) {
        this.data = data;
    }

    /**
     * Fields keep Java defaults until set: 0 for the int and double values, false for IsSuccess
     * and null for PaperId.
     */
    public static class Data implements Serializable{
        private int Code;
        private boolean IsSuccess;
        private String PaperId;
        private double ColorDiff;
        private double PaperType;
        private double PaperMode;
        private double LhHcgValue;
        private int Level;
        private double ValueUp;
        private double ValueDown;

        public int getCode() {
            return Code;
        }

        public void setCode(int code) {
            Code = code;
        }

        /**
         * Under JavaBeans naming, the isSuccess and setSuccess pair exposes a property called
         * success, not IsSuccess, so reflection-based tools see that name.
         */
        public boolean isSuccess() {
            return IsSuccess;
        }

        public void setSuccess(boolean success) {
            IsSuccess = success;
        }

        public String getPaperId() {
            return PaperId;
        }

        public void setPaperId(String paperId) {
            PaperId = paperId;
        }

        public double getColorDiff() {
            return ColorDiff;
        }

        public void setColorDiff(double colorDiff) {
            ColorDiff = colorDiff;
        }

        public double getPaperType() {
            return PaperType;
        }

        public void setPaperType(double paperType) {
            PaperType = paperType;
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

        public int getLevel() {
            return Level;
        }

        public void setLevel(int level) {
            Level = level;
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
    }
}
