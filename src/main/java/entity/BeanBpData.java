/*
 * Wraps a string code and a list of Data records, each a stored reading with its identifiers, raw
 * data, measured values, a delete state and a test time. Every member is a direct getter or
 * setter, and nothing is validated, sorted or computed. The list is kept by reference: setData
 * stores the caller's list and getData returns that same object, so a change made through either
 * side is visible to the other. Serializing the wrapper needs the list to be a serializable
 * implementation, since the List interface alone does not require it.
 */
package entity;

import java.io.Serializable;
import java.util.List;

/**
 * 测孕用
 */
public class BeanBpData  implements Serializable {
    private String code;
    /**
     * Null until setData is called, so callers iterating it must handle that case as well as an
     * empty list.
     */
    private List<Data> data;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<BeanBpData.Data> getData() {
        return data;
    }

    public void setData(List<BeanBpData.Data> data) {
        this.data = data;
    }

    /**
     * Several names differ from BeanAddPregnancy.Data: ColorDif here against ColorDiff there,
     * PaperID against PaperId, and lower-case valueUp and valueDown. Copying between the two
     * classes therefore has to be mapped field by field.
     */
    public static class Data  implements Serializable {
        private String BlueMacAddress;
        private String OriginalData;
        private int Code;
        private String IndexId;
        private String PaperID;
        private String Guid;
        private String ShipGuid;
        private String FamilyGuid;
        private int DelState;
        private double ColorDif;
        private double PaperType;
        private double PaperMode;
        private double LhHcgValue;
        private int Level;
        private double valueUp;
        private double valueDown;
        private boolean IsDayFirstData;
        /**
         * Kept as a String, so any ordering or date arithmetic on test times needs the caller to
         * parse it first.
         */
        private String TestTime;

        /**
         * The accessor pair is named isDayFirstData and setDayFirstData, which gives the JavaBeans
         * property dayFirstData; the boolean defaults to false.
         */
        public boolean isDayFirstData() {
            return IsDayFirstData;
        }

        public void setDayFirstData(boolean dayFirstData) {
            IsDayFirstData = dayFirstData;
        }

        public String getPaperID() {
            return PaperID;
        }

        public void setPaperID(String paperID) {
            PaperID = paperID;
        }

        public String getBlueMacAddress() {
            return BlueMacAddress;
        }

        public void setBlueMacAddress(String blueMacAddress) {
            BlueMacAddress = blueMacAddress;
        }

        public String getOriginalData() {
            return OriginalData;
        }

        public void setOriginalData(String originalData) {
            OriginalData = originalData;
        }

        public int getCode() {
            return Code;
        }

        public void setCode(int code) {
            Code = code;
        }

        public String getIndexId() {
            return IndexId;
        }

        public void setIndexId(String indexId) {
            IndexId = indexId;
        }

        public String getGuid() {
            return Guid;
        }

        public void setGuid(String guid) {
            Guid = guid;
        }

        public String getShipGuid() {
            return ShipGuid;
        }

        public void setShipGuid(String shipGuid) {
            ShipGuid = shipGuid;
        }

        public String getFamilyGuid() {
            return FamilyGuid;
        }

        public void setFamilyGuid(String familyGuid) {
            FamilyGuid = familyGuid;
        }

        public double getColorDif() {
            return ColorDif;
        }

        public void setColorDif(double colorDif) {
            ColorDif = colorDif;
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
            return valueUp;
        }

        public void setValueUp(double valueUp) {
            this.valueUp = valueUp;
        }

        public double getValueDown() {
            return valueDown;
        }

        public void setValueDown(double valueDown) {
            this.valueDown = valueDown;
        }

        public String getTestTime() {
            return TestTime;
        }

        public void setTestTime(String testTime) {
            TestTime = testTime;
        }

        /**
         * DelState is an int with no meanings defined in this class, and it reads 0 until set.
         */
        public int getDelState() {
            return DelState;
        }

        public void setDelState(int delState) {
            DelState = delState;
        }
    }
}
