/*
 * Holds one test result as a flat object: an int code, two float values named Result and text, and
 * four int counters, each read and written through plain accessors with no computation between
 * them.
 */
package entity;

import java.io.Serializable;

public class BeanPregnancyTestData implements Serializable{
    private int code;
    /**
     * Result and text are floats, so their values carry float precision; all numbers default to 0
     * until set.
     */
    private float Result;
    private float text;
    private int pcccount;
    private int tcount;
    private int ccount;
    private int pctcount;

    public float getText() {
        return text;
    }

    public void setText(float text) {
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPcccount() {
        return pcccount;
    }

    public void setPcccount(int pcccount) {
        this.pcccount = pcccount;
    }

    public int getPctcount() {
        return pctcount;
    }

    public void setPctcount(int pctcount) {
        this.pctcount = pctcount;
    }

    public int getCcount() {
        return ccount;
    }

    public void setCcount(int ccount) {
        this.ccount = ccount;
    }

    public int getTcount() {
        return tcount;
    }

    public void setTcount(int tcount) {
        this.tcount = tcount;
    }

    public float getResult() {
        return Result;
    }

    public void setResult(float result) {

        Result = result;
    }
}
