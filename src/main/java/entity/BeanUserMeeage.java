/*
 * Wraps a string code and a single Data record for one user account. The record holds numeric and
 * guid identifiers, an image address, a nickname, a user id, a password, a phone number, three
 * open-id strings, a country and a creation time. Every member is a plain getter or setter with no
 * validation or conversion. The wrapper can only be serialized while data is null or a Data
 * instance, which is why the nested class implements Serializable too.
 */
package entity;

import java.io.Serializable;

public class BeanUserMeeage implements Serializable {
    private String code;
    /**
     * Null until setData is called, so callers must check it before reading user fields.
     */
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BeanUserMeeage.Data getData() {
        return data;
    }

    public void setData(BeanUserMeeage.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable{

        /**
         * IndexId is an int here but a String in BeanFamliyMembers.data and
         * BeanGetDeviceBonded.data, so comparing ids across these classes needs a conversion.
         */
        private int IndexId;
        private String Guid;
        private String ImageUrl;
        private String NickName;
        private String UserId;
        private String UserPassword;
        private String UserTel;
        /**
         * The three open-id fields are independent Strings; any of them may stay null when not
         * set, and nothing links them.
         */
        private String WxOpenId;
        private String AlipayOpenId;
        private String WeiboOpenId;
        private String Country;
        /**
         * CreateTime is a String with no enforced format.
         */
        private String CreateTime;

        public int getIndexId() {
            return IndexId;
        }

        public void setIndexId(int indexId) {
            IndexId = indexId;
        }

        public String getGuid() {
            return Guid;
        }

        public void setGuid(String guid) {
            Guid = guid;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getUserPassword() {
            return UserPassword;
        }

        public void setUserPassword(String userPassword) {
            UserPassword = userPassword;
        }

        public String getUserTel() {
            return UserTel;
        }

        public void setUserTel(String userTel) {
            UserTel = userTel;
        }

        public String getWxOpenId() {
            return WxOpenId;
        }

        public void setWxOpenId(String wxOpenId) {
            WxOpenId = wxOpenId;
        }

        public String getAlipayOpenId() {
            return AlipayOpenId;
        }

        public void setAlipayOpenId(String alipayOpenId) {
            AlipayOpenId = alipayOpenId;
        }

        public String getWeiboOpenId() {
            return WeiboOpenId;
        }

        public void setWeiboOpenId(String weiboOpenId) {
            WeiboOpenId = weiboOpenId;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String country) {
            Country = country;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }
    }
}
