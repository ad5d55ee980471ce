/*
 * Bottom menu: a RecyclerView of rows plus a cancel button, inside a BaseDialog placed at the
 * bottom edge at full width. Builder owns a MenuAdapter that holds the items as plain objects and
 * shows each one with String.valueOf. A row click reports its adapter position back to
 * Builder.onItemClick. An item click and the cancel button both dismiss the dialog first, then
 * call the SingleChoiceListener, with the position and item or with onCancel.
 */
package com.cn.tc.client.eetopin.ui.dialog.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;

import java.util.ArrayList;
import java.util.List;

import base.BaseDialog;
import menu.SingleChoiceListener;

/**
 * 底部菜单对话框：一列选项和取消按钮，点击后关闭对话框并回调监听者。
 */
public final class MenuDialog {

    private MenuDialog() {
    }

    public static final class Builder implements View.OnClickListener {

        public final Context context;
        public final View contentView;
        public final RecyclerView recyclerView;
        public final TextView cancelView;
        /**
         * Items are supplied through adapter.setData.
         */
        public final MenuAdapter adapter;

        /** show 时创建的对话框，创建前为空 */
        public BaseDialog dialog;
        /**
         * The raw type lets one builder carry items of any type; the matching unchecked call is in
         * onItemClick.
         */
        @SuppressWarnings("rawtypes")
        public SingleChoiceListener listener;

        public Builder(Context context) {
            this.context = context;
            contentView = LayoutInflater.from(context).inflate(R.layout.menu_dialog, null);
            recyclerView = contentView.findViewById(R.id.rv_menu_list);
            cancelView = contentView.findViewById(R.id.tv_menu_cancel);
            adapter = new MenuAdapter(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            cancelView.setOnClickListener(this);
        }

        public BaseDialog create() {
            dialog = new BaseDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            // Window settings are skipped when getWindow returns null.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // Full width with wrapped height keeps the menu as a strip along the bottom.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        public void show() {
            if (dialog == null) {
                create();
            }
            dialog.show();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onClick(View view) {
            onClick$$880f9d3edff00e327ee40ec2238ee67e$$AndroidAOP(view);
        }

        /** 取消按钮的点击（AndroidAppHelper 按此名分派） */
        public void onClick$$880f9d3edff00e327ee40ec2238ee67e$$AndroidAOP(View view) {
            // Cancel closes the menu before notifying; with no listener, the click only closes it.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }

        @SuppressWarnings("unchecked")
        void onItemClick(int position) {
            dismiss();
            if (listener != null) {
                // The item is looked up by the clicked position; for example, tapping the second
                // row of ["Camera", "Album"] passes 1 and "Album".
                listener.onSelected(position, adapter.data.get(position));
            }
        }
    }

    /** 菜单选项列表，每项一行文字 */
    public static final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> {

        private final Builder builder;
        /**
         * Item list that onItemClick reads; it is package-private so that Builder can reach it.
         */
        final List<Object> data = new ArrayList<>();

        MenuAdapter(Builder builder) {
            this.builder = builder;
        }

        /**
         * Replaces all items with the contents of list and redraws; list must not be null.
         */
        public void setData(List<?> list) {
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // String.valueOf shows items that are not strings through toString, and shows a null
            // item as "null".
            holder.textView.setText(String.valueOf(data.get(position)));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        final class Holder extends RecyclerView.ViewHolder {

            final TextView textView;

            Holder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_menu_text);
                // The position is read at click time, so after a later setData a row reports where
                // it is now.
                itemView.setOnClickListener(v -> builder.onItemClick(getBindingAdapterPosition()));
            }
        }
    }
}
