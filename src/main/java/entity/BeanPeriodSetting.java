/*
 * Wraps a string code and a list of Data entries. Each entry holds a daily test time, menstruation
 * day counts, begin and end times, a regularity flag, a family guid, a UUID and a creation time.
 * The getters and setters only store and return values, and nothing checks that begin precedes end
 * or that counts are numeric. The list is held by reference and starts as null.
 */
package entity;

import java.io.Serializable;
import java.util.List;

public class BeanPeriodSetting implements Serializable {
    private String code;
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static class Data implements Serializable {
        private String UUID;
        private String CreateTime;
        private String FamilyGuid;
        private String EveryDayTestTime;
        /**
         * MenstruationDays and MenstruationDuringDays are Strings, so a caller needing numbers
         * must parse them and handle null or non-numeric text itself.
         */
        private String MenstruationDays;
        private String MenstruationDuringDays;
        private String MenstruationBeginTime;
        private String MenstruationEndTime;
        /**
         * IsRegular is an int rather than a boolean, and its getter is getIsRegular, so the
         * JavaBeans property is isRegular; it reads 0 until set.
         */
        private int IsRegular;

        public String getMenstruationBeginTime() {
            return MenstruationBeginTime;
        }

        public void setMenstruationBeginTime(String menstruationBeginTime) {
            MenstruationBeginTime = menstruationBeginTime;
        }

        public String getMenstruationEndTime() {
            return MenstruationEndTime;
        }

        public void setMenstruationEndTime(String menstruationEndTime) {
            MenstruationEndTime = menstruationEndTime;
        }

        public int getIsRegular() {
            return IsRegular;
        }

        public void setIsRegular(int isRegular) {
            IsRegular = isRegular;
        }

        public String getUUID() {
            return UUID;
        }

        /**
         * The parameter has the same name as the field, so this.UUID is needed to assign the field
         * rather than the parameter itself.
         */
        public void setUUID(String UUID) {
            this.UUID = UUID;
        }

        public String getEveryDayTestTime() {
            return EveryDayTestTime;
        }

        public void setEveryDayTestTime(String everyDayTestTime) {
            EveryDayTestTime = everyDayTestTime;
        }

        public String getMenstruationDays() {
            return MenstruationDays;
        }

        public void setMenstruationDays(String menstruationDays) {
            MenstruationDays = menstruationDays;
        }

        public String getMenstruationDuringDays() {
            return MenstruationDuringDays;
        }

        public void setMenstruationDuringDays(String menstruationDuringDays) {
            MenstruationDuringDays = menstruationDuringDays;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getFamilyGuid() {
            return FamilyGuid;
        }

        public void setFamilyGuid(String familyGuid) {
            FamilyGuid = familyGuid;
        }
    }
}
