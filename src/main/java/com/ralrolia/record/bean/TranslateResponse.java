/*
 * Serializable bean for one translation result: source language code and text, target code and
 * text, a success flag, an integer style and a main id, each with a plain getter and setter. The
 * fields are package-private, so code in the same package can also set them directly.
 */
package com.ralrolia.record.bean;

import java.io.Serializable;

public class TranslateResponse implements Serializable {
    int mainId;
    String fromCode;
    String fromText;

    /**
     * Stays false until a setter or deserialization sets it, just as mainId and style default to
     * 0.
     */
    boolean success;
    int style;
    String toCode;
    String toText;

    public String getFromCode() {
        return fromCode;
    }

    public String getFromText() {
        return fromText;
    }

    public int getMainId() {
        return mainId;
    }

    public int getStyle() {
        return style;
    }

    public String getToCode() {
        return toCode;
    }

    public String getToText() {
        return toText;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public void setMainId(int mainId) {
        this.mainId = mainId;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setToCode(String toCode) {
        this.toCode = toCode;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }


}
