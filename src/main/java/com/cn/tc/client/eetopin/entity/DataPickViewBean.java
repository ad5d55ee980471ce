package com.cn.tc.client.eetopin.entity;

import b.b.b.a_2;

public class DataPickViewBean implements a_2 {

    private String message;

    public DataPickViewBean(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the same text as getMessage, so setMessage changes both.
     */
    @Override
    public String getPickerViewText() {
        return message;
    }

}
