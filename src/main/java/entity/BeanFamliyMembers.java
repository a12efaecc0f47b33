/*
 * Wraps a string code and a list of family member records, each with identifiers, a name, sex,
 * type, height, weight, birthday, creation time and image address. The accessors only read and
 * write the fields, with no checks or conversions. The nested class is named data, the same as the
 * list field. Java tells them apart by context, and the accessors spell the type as
 * BeanFamliyMembers.data.
 */
package entity;

import java.io.Serializable;
import java.util.List;

public class BeanFamliyMembers implements Serializable {
    private String code;
    /**
     * Stored and returned by reference, and null until set.
     */
    private List<data> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<BeanFamliyMembers.data> getData() {
        return data;
    }

    public void setData(List<BeanFamliyMembers.data> data) {
        this.data = data;
    }

    public static class data implements Serializable{
        private String IndexId;
        private String Guid;
        /**
         * Sex and Type are plain ints with no range check; both default to 0 when absent.
         */
        private int Type;
        private String ImageUrl;
        private int Sex;
        /**
         * Height and Weight are ints, so a fractional value cannot be held here; BeanUser keeps
         * its height and weight as Strings instead.
         */
        private int Height;
        private int Weight;
        private String ShipGuid;
        private String Name;
        /**
         * Birthday and CreateTime stay Strings with no enforced format, so parsing is up to the
         * caller.
         */
        private String Birthday;
        private String CreateTime;

        public String getIndexId() {
            return IndexId;
        }

        public void setIndexId(String indexId) {
            IndexId = indexId;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            Sex = sex;
        }

        public int getHeight() {
            return Height;
        }

        public void setHeight(int height) {
            Height = height;
        }

        public int getWeight() {
            return Weight;
        }

        public void setWeight(int weight) {
            Weight = weight;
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

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getBirthday() {
            return Birthday;
        }

        public void setBirthday(String birthday) {
            Birthday = birthday;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }
    }
}
