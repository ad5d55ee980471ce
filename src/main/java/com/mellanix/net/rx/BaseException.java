package com.mellanix.net.rx;

/**
 * An answer whose status carries a non-zero error_code (BaseFunc); BaseSubscriber shows msg.
 */
public class BaseException extends Throwable {

    public int status;

    public String msg;

    public BaseException(int status, String msg) {
        super(msg);
        this.status = status;
        this.msg = msg;
    }
}
