package com.cn.tc.client.eetopin.listener;

/**
 * Click on an entry of a card's icon grid: the entry's position and which part was clicked (-1
 * for the whole cell).
 */
public interface OnCardClickListener {
	void onCardClick(int position, int id);
}
