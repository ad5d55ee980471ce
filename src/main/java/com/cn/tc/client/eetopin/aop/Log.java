/*
 * Runtime-visible method annotation described as timing method execution; its value label defaults
 * to AOPLog, and onCreate uses it.
 */
package com.cn.tc.client.eetopin.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: <Log> 方法执行时间
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Log {
    String value() default "AOPLog";
}
