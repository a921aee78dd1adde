/*
 * Lists installation-package files with a check mark on each, under a header row that checks or
 * unchecks them all. Selection lives in selectedMap, keyed by adapter position. Position is also
 * the index into apkList, so element 0 of apkList is a placeholder that is never drawn as a
 * package. Row and header taps update the map, refresh the affected rows and then tell the
 * listener.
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

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.ApkInfo;

import app.gradle.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装包列表适配器：位置 0 是全选标题行（列表中的占位项），其后每行一个安装包
 */
public class ApkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_APK = 1;

    public Context context;
    /**
     * This empty list is replaced in the constructor.
     */
    public List<ApkInfo> apkList = new ArrayList<>();

    /**
     * 选中状态，键为列表位置（与 apkList 下标一致，0 为占位项）
     */
    public SparseBooleanArray selectedMap = new SparseBooleanArray();

    public OnApkSelectListener listener;

    public ApkAdapter(Context context, List<ApkInfo> apkList, OnApkSelectListener listener) {
        this.context = context;
        // The list is kept by reference, not copied.
        this.apkList = apkList;
        this.listener = listener;
    }

    /**
     * Swaps the list; the caller refreshes the view.
     */
    public void setApkList(List<ApkInfo> apkList) {
        // Selection keys are kept, so callers pair this with resetSelection; otherwise old
        // positions stay checked against the new items.
        this.apkList = apkList;
    }

    /**
     * Clears every check; the caller refreshes the view.
     */
    public void resetSelection() {
        // A new map is made, so a map taken earlier from getSelectedMap keeps the old checks.
        selectedMap = new SparseBooleanArray();
    }

    /**
     * Returns the live map; changes made by the caller show on the next bind.
     */
    public SparseBooleanArray getSelectedMap() {
        return selectedMap;
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing; a list holding only the placeholder shows only the header.
        return apkList == null ? 0 : apkList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever apkList holds at index 0.
        return position == 0 ? TYPE_HEADER : TYPE_APK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_apk_header, parent, false));
        }
        return new ApkHolder(LayoutInflater.from(context).inflate(R.layout.item_apk, parent, false));
    }

    // 是否全部选中（没有安装包时为否）
    public final boolean isAllSelected() {
        // A size of 1 means only the placeholder, so there is nothing to select. A size of 4 needs
        // keys 1, 2 and 3 all true.
        if (apkList.size() <= 1) {
            return false;
        }
        for (int i = 1; i < apkList.size(); i++) {
            if (!selectedMap.get(i, false)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderHolder) {
            HeaderHolder holder = (HeaderHolder) viewHolder;
            holder.iv_all_choose.setImageResource(isAllSelected() ? R.mipmap.icon_choose_blue : R.mipmap.icon_choose_white);
            holder.itemView.setOnClickListener(view -> {
                // 全选 / 全不选 全部安装包
                boolean checked = !isAllSelected();
                // If every package was checked, all become unchecked; otherwise all become
                // checked. For example, 2 of 3 checked leads to all 3 checked.
                for (int i = 1; i < apkList.size(); i++) {
                    selectedMap.put(i, checked);
                }
                // The whole list is refreshed because every row's mark may change, the header's
                // included.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onAllToggled();
                }
            });
            return;
        }
        ApkHolder holder = (ApkHolder) viewHolder;
        // Position equals the list index, so index 0 is never read for a package row.
        ApkInfo info = apkList.get(position);
        holder.iv_icon.setImageDrawable(info.getIcon());
        // Concatenating with "" shows a null name as "null" instead of throwing.
        holder.tv_name.setText("" + info.getName());
        holder.tv_version.setText(info.getVersionName() == null ? "" : info.getVersionName());
        holder.tv_size.setText(AppHelper.formatSize(info.getLength()));
        holder.iv_choose.setImageResource(selectedMap.get(position, false) ? R.mipmap.icon_choose_blue : R.mipmap.icon_choose_white);
        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time, not captured at bind, because rows may have
            // moved since. NO_POSITION means the row is being removed or the data is being
            // refreshed.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Flips the stored check; a missing key counts as unchecked.
            selectedMap.put(pos, !selectedMap.get(pos, false));
            notifyItemChanged(pos);
            // 标题行的全选标记随之刷新
            notifyItemChanged(0);
            if (listener != null) {
                // The item is looked up by the fresh position, so the listener gets the package
                // actually tapped.
                listener.onApkToggled(apkList.get(pos));
            }
        });
    }

    /**
     * onApkToggled runs after a row tap, once the map is updated. onAllToggled runs after a header
     * tap and carries no item, since every row changed.
     */
    public interface OnApkSelectListener {
        void onApkToggled(ApkInfo item);

        void onAllToggled();
    }

    /**
     * Holds the header's select-all mark.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public ImageView iv_all_choose;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            iv_all_choose = itemView.findViewById(R.id.iv_all_choose);
        }
    }

    /**
     * Holds one package row's icon, name, version, size and check mark.
     */
    public static class ApkHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
        public TextView tv_version;
        public TextView tv_size;
        public ImageView iv_choose;

        public ApkHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_version = itemView.findViewById(R.id.tv_version);
            tv_size = itemView.findViewById(R.id.tv_size);
            iv_choose = itemView.findViewById(R.id.iv_choose);
        }
    }
}
