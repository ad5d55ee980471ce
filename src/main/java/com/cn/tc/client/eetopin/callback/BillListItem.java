package com.cn.tc.client.eetopin.callback;

/**
 * A row of a month-grouped bill list: a month title (type 1) or a bill (type 0).
 */
public interface BillListItem extends MultiTypeItem {
}
