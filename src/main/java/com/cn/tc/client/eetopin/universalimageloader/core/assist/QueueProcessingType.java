/*
 * Two orders for a task queue: FIFO runs the oldest queued task first, LIFO the newest.
 */
package com.cn.tc.client.eetopin.universalimageloader.core.assist;

/**
 * 任务队列的处理顺序
 */
public enum QueueProcessingType {
	FIFO,
	LIFO // 后进先出
}
