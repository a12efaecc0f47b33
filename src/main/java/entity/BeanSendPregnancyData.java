/*
 * Setters only, so values only go in. The capitalised field names PaperId, Code and TestResult are
 * what a field-based serialiser writes as keys.
 */
package entity;

import java.io.Serializable;
import java.util.List;

/**
 * 上传的测试结果（转成 json 作为 AddPregnancyTest 的 data）
 */
public class BeanSendPregnancyData implements Serializable {
    private String PaperId;
    private int Code;
    private float TestResult;
    /**
     * One entry per sampled colour; the nested type shares this field's name.
     */
    private List<colors> colors;

    public void setPaperId(String paperId) {
        PaperId = paperId;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setTestResult(float testResult) {
        TestResult = testResult;
    }

    public void setColors(List<colors> colors) {
        this.colors = colors;
    }

    /**
     * One RGB sample, with each channel set separately.
     */
    public static class colors implements Serializable {
        private int red;
        private int green;
        private int blue;

        public void setRed(int red) {
            this.red = red;
        }

        public void setGreen(int green) {
            this.green = green;
        }

        public void setBlue(int blue) {
            this.blue = blue;
        }
    }
}
