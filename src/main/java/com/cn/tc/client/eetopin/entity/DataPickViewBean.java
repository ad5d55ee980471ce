/*
 * Wraps one string so it can appear as a row in a contrarywind pickerview picker;
 * getPickerViewText returns that same message as the displayed text.
 */
package com.cn.tc.client.eetopin.entity;

import com.contrarywind.interfaces.IPickerViewData;

public class DataPickViewBean implements IPickerViewData {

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

    @Override
    public String getPickerViewText() {
        return message;
    }

}
