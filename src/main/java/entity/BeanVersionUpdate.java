/*
 * Wraps a string code and a Data object, which holds a boolean result and a nested message with
 * update details. Those details are a force flag, a file address, a version string, an index id, a
 * phone type and a description. Reading them takes two hops, getData().getMessage(), and either
 * level can be null until set, so callers check both. All three classes are Serializable, which
 * serializing the outer object requires for each non-null nested value.
 */
package entity;

import java.io.Serializable;

public class BeanVersionUpdate implements Serializable {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BeanVersionUpdate.Data getData() {
        return data;
    }

    public void setData(BeanVersionUpdate.Data data) {
        this.data = data;
    }
    public static class Data implements Serializable{

        /**
         * The field and its type are both named message; Java decides from context whether the
         * name means the class or the variable, so the accessors compile unchanged.
         */
        private message message;
        private boolean result;

        public message getMessage() {
            return message;
        }

        public void setMessage(message message) {
            this.message = message;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public static class message implements Serializable{

            /**
             * IsForceUpdate and UpdatePhoneType are ints rather than booleans or enums, so their
             * meanings are not defined in this class; both default to 0.
             */
            private int IsForceUpdate;
            private String UpdateFileUrl;
            private String CurrentVersion;
            private int IndexId;
            private int UpdatePhoneType;
            private String UpdateDescribe;

            public int getIndexId() {
                return IndexId;
            }

            public void setIndexId(int indexId) {
                IndexId = indexId;
            }

            public String getUpdateDescribe() {
                return UpdateDescribe;
            }

            public void setUpdateDescribe(String updateDescribe) {
                UpdateDescribe = updateDescribe;
            }

            public int getUpdatePhoneType() {
                return UpdatePhoneType;
            }

            public void setUpdatePhoneType(int updatePhoneType) {
                UpdatePhoneType = updatePhoneType;
            }

            public int getIsForceUpdate() {
                return IsForceUpdate;
            }

            public void setIsForceUpdate(int IsForceUpdate) {
                this.IsForceUpdate = IsForceUpdate;
            }

            public String getUpdateFileUrl() {
                return UpdateFileUrl;
            }

            public void setUpdateFileUrl(String UpdateFileUrl) {
                this.UpdateFileUrl = UpdateFileUrl;
            }

            public String getCurrentVersion() {
                return CurrentVersion;
            }

            public void setCurrentVersion(String CurrentVersion) {
                this.CurrentVersion = CurrentVersion;
            }
        }
    }
}
