/*
 * The status block of a response: an int error code, its message, and a max_updateTime string. All
 * three are public fields, with getters, setters and a toString.
 */
package com.mellanix.net.bean;

/**
 * 请求错误，带过来的错误status
 */
public class Status {
    /**
     * An int that defaults to 0 when it is never set, which equals ResultCode.SUCCESS.
     */
    public int error_code;
    public String error_msg;
    public String max_updateTime;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getMax_updateTime() {
        return max_updateTime;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setMax_updateTime(String max_updateTime) {
        this.max_updateTime = max_updateTime;
    }

    /**
     * A null string field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "Status{" +
                "error_code=" + error_code +
                ", error_msg='" + error_msg + '\'' +
                ", max_updateTime='" + max_updateTime + '\'' +
                '}';
    }
}
