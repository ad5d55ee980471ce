/*
 * Throwable that BaseFunc raises, carrying the status code and message, when a successful response
 * has no bizobj.
 */
package com.mellanix.net.rx;

public class DataNullException extends Throwable {

    public int status;

    public String msg;

    public DataNullException(int status,String msg){
        this.status = status;
        this.msg = msg;
    }
}
