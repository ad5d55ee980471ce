/*
 * Creates the topic table in an in-memory SQLite database from TopicTableMetaData's SQL and
 * inserts one row by hand. It then checks that the Topic cursor constructor rebuilds the topic's
 * fields from that row.
 */
package com.cn.tc.client.eetopin.entity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn.tc.client.eetopin.db.TopicTableMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A topic cached in the topic table reads back with its counters and its praise list rebuilt. */
@RunWith(RobolectricTestRunner.class)
public class TopicRowTest {

    @Test
    public void readsCachedTopicRow() {
        // create(null) opens an in-memory database with no file, so each run starts from an empty
        // table.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(TopicTableMetaData.CREATE_TABLE_SQL);
        ContentValues cv = new ContentValues();
        cv.put("topic_id", "7");
        cv.put("title", "t");
        cv.put("praise_num", 2);
        cv.put("gmt_create", 1700000000L);
        cv.put("status", "1");
        // The praise list is stored as a JSON array string, which the Topic constructor turns into
        // a list of maps.
        cv.put("praise_user_info", "[{\"user_id\":\"u1\",\"avatar\":\"a.png\"}]");
        db.insert("topic", null, cv);

        Cursor cursor = db.query("topic", null, null, null, null, null, null);
        // Moves onto the only row; Topic reads from the cursor's current position, so it must run
        // before the constructor and the cursor can close afterwards.
        cursor.moveToFirst();
        Topic topic = new Topic(cursor);
        cursor.close();

        assertEquals("7", topic.getTopic_id());
        assertEquals(2, topic.getPraise_num());
        assertEquals(1700000000L, topic.getGmt_create());
        // getRed_status returns the value stored in the status column.
        assertEquals("1", topic.getRed_status());
        // The JSON key is avatar but the map is read under avtar_path, the key the constructor
        // writes.
        assertEquals("a.png", topic.getPraiseUserInfoList().get(0).get("avtar_path"));
        // No app info was stored, yet an empty list, not null, is expected.
        assertEquals(0, topic.getAppinfoList().size());
    }
}
