/*
 * Shows registration notices as a numbered list. Each row has a title prefixed with its 1-based
 * index and a content body, both read from the Registration at that position of the list passed
 * in.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.Registration;

import java.text.MessageFormat;
import java.util.List;

public class RegistrationNoticeAdapter extends RecyclerView.Adapter<RegistrationNoticeAdapter.NoticeViewHolder> {

    private Context context;
    private List<Registration> registrations;

    public RegistrationNoticeAdapter(Context context, List<Registration> registrations) {
        this.context = context;
        this.registrations = registrations;
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
        Registration registration = registrations.get(position);
        // MessageFormat joins the index and title with "、". Position 0 with title T gives "1、T".
        // Numbers go through the locale's number format, so position 999 shows "1,000".
        holder.titleView.setText(MessageFormat.format("{0}、{1}", position + 1, registration.getTitle()));
        holder.contentView.setText(registration.getContent());
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_registration_notice, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must be non-null; a null list throws here.
        return registrations.size();
    }

    /**
     * Holds the title and content views found once when the row is created.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView contentView;

        public NoticeViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentView = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
