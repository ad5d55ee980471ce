/*
 * Declares an empty class with no fields or methods.
 */
package com.cn.tc.client.eetopin.http;

public class ErrorCode {
}
