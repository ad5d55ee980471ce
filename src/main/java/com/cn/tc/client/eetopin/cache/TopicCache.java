/*
 * Process-wide singleton over the TopicDao singleton. insertAll hands the whole topic list to the
 * DAO in one bulkInsert call, and clear hands off to the DAO's clear.
 */
package com.cn.tc.client.eetopin.cache;

import android.content.Context;

import com.cn.tc.client.eetopin.dao.TopicDao;
import com.cn.tc.client.eetopin.entity.Topic;

import java.util.List;

/**
 * The locally kept topic list, through {@link TopicDao}.
 */
public class TopicCache {

    private static TopicCache instance = null;
    private final TopicDao topicDao;

    private TopicCache(Context context) {
        // Built from the context of the first getInstance call; later contexts are ignored.
        topicDao = TopicDao.getInstance(context);
    }

    public static synchronized TopicCache getInstance(Context context) {
        if (instance == null) {
            instance = new TopicCache(context);
        }
        return instance;
    }

    public void insertAll(List<Topic> topics) {
        topicDao.bulkInsert(topics);
    }

    public void clear() {
        topicDao.clear();
    }
}
