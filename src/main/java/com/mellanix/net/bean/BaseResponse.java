/*
 * A generic response wrapper that pairs a Status with a business payload of type T. The fields are
 * public and are also reached through getters and setters.
 */
package com.mellanix.net.bean;

public class BaseResponse<T> {
    public Status status;
    public T bizobj;

    public T getBizobj() {
        return bizobj;
    }

    public Status getStatus() {
        return status;
    }

    public void setBizobj(T bizobj) {
        this.bizobj = bizobj;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "status=" + status +
                ", bizobj=" + bizobj +
                '}';
    }
}
