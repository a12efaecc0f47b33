/*
 * The code is at the top level and the image address is nested in Data. Nothing here sets data, so
 * check getData for null before calling getImgUrl.
 */
package entity;

import java.io.Serializable;

/**
 * 头像上传的返回：data 里是图片地址
 */
public class BeanModifyPortrait implements Serializable {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public BeanModifyPortrait.Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
