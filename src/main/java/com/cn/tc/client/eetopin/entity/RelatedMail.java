package com.cn.tc.client.eetopin.entity;

/**
 * 相关邮件entity
 */
public class RelatedMail {

}
