/*
 * Wraps a string code and a list of bound device records. Each record holds identifiers, a device
 * name and type, a user guid, a phone type, a creation time and a Bluetooth MAC address. All
 * members are getter and setter pairs that only copy references, with no validation. As in
 * BeanFamliyMembers, the nested type shares the name data with the list field, and the accessors
 * qualify it as BeanGetDeviceBonded.data.
 */
package entity;

import java.io.Serializable;
import java.util.List;

public class BeanGetDeviceBonded implements Serializable{
    private String code;
    /**
     * Null until setData runs; the list passed in is kept as is, not copied.
     */
    private List<data> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<BeanGetDeviceBonded.data> getData() {
        return data;
    }

    public void setData(List<BeanGetDeviceBonded.data> data) {
        this.data = data;
    }

    public static class data implements Serializable{

        /**
         * Every field here is a String, including IndexId, which BeanUserMeeage.Data holds as an
         * int; all default to null.
         */
        private String IndexId;
        private String Guid;
        private String EquipName;
        private String EquipType;
        private String UserGuid;
        private String CreateTime;
        private String PhoneType;
        private String BlueMacAddress;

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

        public String getEquipName() {
            return EquipName;
        }

        public void setEquipName(String equipName) {
            EquipName = equipName;
        }

        public String getEquipType() {
            return EquipType;
        }

        public void setEquipType(String equipType) {
            EquipType = equipType;
        }

        public String getUserGuid() {
            return UserGuid;
        }

        public void setUserGuid(String userGuid) {
            UserGuid = userGuid;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getPhoneType() {
            return PhoneType;
        }

        public void setPhoneType(String phoneType) {
            PhoneType = phoneType;
        }

        public String getBlueMacAddress() {
            return BlueMacAddress;
        }

        public void setBlueMacAddress(String blueMacAddress) {
            BlueMacAddress = blueMacAddress;
        }
    }
}
