/*
 * Runtime-visible method annotation described as preventing repeated clicks; its long value
 * defaults to 1000 when not given.
 */
package com.cn.tc.client.eetopin.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: <SingleClick> 防止重复点击
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleClick {
    long value() default 1000;
}
