/*
 * Lists installed apps with icon, name, data size, app size and a running marker, and lets the
 * user tick rows through the choose icon. Ticks live in checkedItems keyed by adapter position. A
 * tap flips the flag, asks for a payload rebind so the tick image updates, then passes the new
 * state and the app to the listener. setApps and clearChecked change state without notifying, so
 * the caller must refresh the list.
 */
package com.vr9.cv62.tvl.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.MyAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件清理数据展示适配器
 */
public class SoftwareAdapter extends RecyclerView.Adapter<SoftwareAdapter.ViewHolder> {

    public Context context;
    /**
     * Positions in this list line up with keys in checkedItems; setApps replaces it without
     * notifying.
     */
    public List<MyAppInfo> apps = new ArrayList<>();

    /**
     * 存储选择的软件容器
     */
    public SparseBooleanArray checkedItems = new SparseBooleanArray();

    /**
     * 选择回调接口
     */
    public OnAppSelectListener listener;

    public SoftwareAdapter(Context context, List<MyAppInfo> apps, OnAppSelectListener listener) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
    }

    public void setApps(List<MyAppInfo> apps) {
        this.apps = apps;
    }

    /**
     * Swaps in a new map rather than clearing the old one, so a map taken earlier from
     * getCheckedItems keeps its ticks; rows redraw only when the caller notifies.
     */
    public void clearChecked() {
        checkedItems = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public SparseBooleanArray getCheckedItems() {
        return checkedItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_software, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base method forwards to the empty two-argument overload, so it draws nothing.
        super.onBindViewHolder(holder, position, payloads);
        MyAppInfo info = apps.get(position);
        // Both branches set the same five views, so a payload rebind redraws the whole row too.
        if (payloads.isEmpty()) {
            holder.iv_app_icon.setImageDrawable(info.getIcon());

            // Concatenating with an empty string shows a null name as the text null.
            holder.tv_app_name.setText("" + info.getName());

            holder.tv_app_data.setText(context.getString(R.string.app_data, info.getSizeData()));

            holder.tv_app_size.setText(context.getString(R.string.app_size, info.getSize()));

            holder.iv_is_running.setVisibility(info.isRunning() ? View.VISIBLE : View.GONE);

        } else {
            holder.iv_app_icon.setImageDrawable(info.getIcon());

            holder.tv_app_name.setText("" + info.getName());

            holder.tv_app_data.setText(context.getString(R.string.app_data, info.getSizeData()));

            holder.tv_app_size.setText(context.getString(R.string.app_size, info.getSize()));

            holder.iv_is_running.setVisibility(info.isRunning() ? View.VISIBLE : View.GONE);

        }
        // Absent keys read as false, so rows never tapped show the white icon.
        if (checkedItems.get(holder.getAdapterPosition(), false)) {
            holder.iv_choose.setImageResource(R.mipmap.icon_choose_blue);
        } else {
            holder.iv_choose.setImageResource(R.mipmap.icon_choose_white);
        }
        // Only the choose icon takes taps. The flag flips and a rebind is queued before the
        // listener runs, so isChecked is the new state. Example: tapping an unticked row at 4
        // stores true at key 4 and reports true with apps.get(4).
        holder.iv_choose.setOnClickListener(view -> {
            if (checkedItems.get(holder.getAdapterPosition(), false)) {
                checkedItems.put(holder.getAdapterPosition(), false);
                notifyItemChanged(holder.getAdapterPosition(), 0);
            } else {
                checkedItems.put(holder.getAdapterPosition(), true);
                notifyItemChanged(holder.getAdapterPosition(), 0);
            }
            if (listener != null) {
                listener.onAppSelected(checkedItems.get(holder.getAdapterPosition(), false), apps.get(holder.getAdapterPosition()));
            }
        });

    }

    /**
     * 绑定在带 payloads 的重载中完成
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    public interface OnAppSelectListener {
        void onAppSelected(boolean isChecked, MyAppInfo myAppInfo);
    }

    /**
     * ButterKnife.bind fills these fields through SoftwareAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_app_icon)
        public ImageView iv_app_icon;

        @BindView(R.id.iv_choose)
        public ImageView iv_choose;

        @BindView(R.id.iv_is_running)
        public ImageView iv_is_running;

        @BindView(R.id.tv_app_name)
        public TextView tv_app_name;

        @BindView(R.id.tv_app_size)
        public TextView tv_app_size;

        @BindView(R.id.tv_app_data)
        public TextView tv_app_data;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
