/*
 * Holds the status code value that marks a successful request.
 */
package com.mellanix.net.bean;

/**
 *  请求返回结果
 */
public class ResultCode {

    public static final int SUCCESS = 0;
}
