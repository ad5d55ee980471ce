/*
 * Shows each trend comment as a single text line: the commenter's name, then an optional "replied"
 * marker and the reply target, a colon, and the content. The names are highlighted with colour
 * spans. Both names prefer the local contact's remark when one exists. The list is the caller's
 * reference, swapped by refresh, and a tap on a row reports its position to the
 * ItemActionListener.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.dao.SQLContactItemDao;
import com.cn.tc.client.eetopin.entity.ContactItem;
import com.cn.tc.client.eetopin.entity.TrendComment;
import com.cn.tc.client.eetopin.callback.ItemActionListener;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;

import java.util.List;

public class TrendDetailCommentAdapter extends BaseAdapter {
	private Context context;
	private List<TrendComment> datalist;
    private ItemActionListener lis;

	public TrendDetailCommentAdapter(Context context, List<TrendComment> dataList, ItemActionListener lis) {
		this.context = context;
		this.datalist = dataList;
        this.lis = lis;
	}
	
	public void refresh(List<TrendComment> datalist){
		this.datalist = datalist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.trend_detail_listview_item, null);
			viewHodler.contentTv = (TextView) convertView.findViewById(R.id.commentlist_text_content);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		TrendComment comment = datalist.get(position);
		String isReply = comment.getIs_reply();
        // The commenter and the reply target use the same rule: a non-empty remark from the local
        // contact with that user id replaces the name sent with the comment.
        String comment_user = comment.getComment_user();
        if (!TextUtils.isEmpty(comment.getComment_uid())) {
            ContactItem con = SQLContactItemDao.getInstance(context).getDataByUserId(comment.getComment_uid());
            if (con != null && !TextUtils.isEmpty(con.getRemark())) {
                comment_user = con.getRemark();
            }
        }
        String reply_user = comment.getReply_user();
        if (!TextUtils.isEmpty(comment.getReply_uid())) {
            ContactItem con = SQLContactItemDao.getInstance(context).getDataByUserId(comment.getReply_uid());
            if (con != null && !TextUtils.isEmpty(con.getRemark())) {
                reply_user = con.getRemark();
            }
        }
		// Only the string "1" marks a reply; any other value is drawn as a plain comment.
		if(isReply.equals("1")){
			// The +2 skips the two characters of "回复" ("replied"), so only the two names and the
			// colon are coloured. For example, comment_user "abc" and reply_user "xy" give
			// "abc回复xy: ", 9 characters long. The first span covers 0 to 3 ("abc") and the second
			// covers 5 to 9 ("xy: ").
			String user =new StringBuilder(String.valueOf(comment_user)).append("回复").append(reply_user).append(": ").toString();
			Spannable msp = new SpannableString(user);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#8582ff")), 0, comment_user.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#8582ff")), comment_user.length() + 2, user.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHodler.contentTv.setText(msp);
		}else{
            // For a plain comment the whole "name: " prefix is coloured.
            String user =new StringBuilder(String.valueOf(comment_user)).append(": ").toString();
            Spannable msp = new SpannableString(user);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#8582ff")), 0, user.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHodler.contentTv.setText(msp);
		}
		// append keeps the coloured prefix set just above, so setText must come first and the
		// content is added after it.
		viewHodler.contentTv.append(ReplaceAllFace.getreplaceface(context, comment.getContent()));

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lis.onItemClick(position);
			}
		});
		return convertView;
	}
	
	class ViewHodler {
		TextView contentTv;
	}
}
