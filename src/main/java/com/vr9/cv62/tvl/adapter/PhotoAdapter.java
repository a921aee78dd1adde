/*
 * Backs a grouped media list in a RecyclerView, where each group shares a type value and is headed
 * by a title row. Selection, collapsed rows and per-title switches live in three
 * SparseBooleanArrays keyed by list index, so each index in items must stay stable while they are
 * in use. Clicks on a row or a title update these maps, call notifyItemChanged with payload 0 to
 * go through the partial rebind path, and report to OnPhotoActionListener. Rebinding reads the
 * maps back to set icons, row visibility and each title's summed size of its checked files.
 */
package com.vr9.cv62.tvl.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.photoItem;

import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import app.gradle.util.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    /**
     * Every loop below walks this list by index; the constructor and setItems both replace the
     * reference.
     */
    public List<photoItem> items = new ArrayList<>();
    /**
     * Selection per list index, titles included; a missing key reads as unchecked through get(i,
     * false).
     */
    public SparseBooleanArray checkedItems = new SparseBooleanArray();
    /**
     * Collapsed state per index; toggleGroupTurn flips it only for non-title rows, and binding
     * passes the entry to setHidden.
     */
    public SparseBooleanArray hiddenItems = new SparseBooleanArray();
    /**
     * Read during binding after the hiddenItems choice, so this map decides the final iv_turn_off
     * icon.
     */
    public SparseBooleanArray titleToggles = new SparseBooleanArray(); // 标题独立开关状态存储
    public Context context;
    public OnPhotoActionListener listener;
    /**
     * Scratch total that each getGroupSizeText call resets and refills, so it only reflects the
     * last group measured.
     */
    public float totalFileSize;

    /**
     * Keeps the list reference it is given rather than a copy, so later changes to that list show
     * up here once the caller notifies.
     */
    public PhotoAdapter(Context context, List<photoItem> items, OnPhotoActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * 全选所有项目（标题和条目）
     *
     * @param isSelectAll 是否选中全部
     */
    public void selectAll(boolean isSelectAll) {
        // Writes an entry for every index, titles included, and sends payload 0 for each row, so
        // each row rebinds through the partial path and repaints its check icons and title size.
        if (isSelectAll) {
            for (int i = 0; i < items.size(); i++) {
                checkedItems.put(i, true);
                notifyItemChanged(i, 0);
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                checkedItems.put(i, false);
                notifyItemChanged(i, 0);
            }
        }

    }

    /**
     * 更新对应的标题的选中状态
     *
     * @param position 更改条目的位置
     * @param isSelected 选中状态
     */
    public void updateTitleSelection(int position, boolean isSelected) {
        // Stays 0 when the group has no title, in which case the refresh below targets row 0.
        int titlePosition = 0;
        // 选中后 通过遍历当前 类型组条目的 选中状态 来改变title 的状态
        if (isSelected) {
            // Example: title at 3 with rows 4 and 5; checking row 5 while row 4 is already checked
            // leaves allChecked true, marks index 3 checked and refreshes it. If row 4 is
            // unchecked, index 3 is left as it was but is still refreshed, so its size text
            // updates.
            boolean allChecked = true;
            for (int i = 0; i < items.size(); i++) {
                if ((items.get(i).getType() == items.get(position).getType()) && !items.get(i).isTitle()) {
                    allChecked = allChecked && checkedItems.get(i, false);
                }
                if ((items.get(i).getType() == items.get(position).getType()) && items.get(i).isTitle()) {
                    titlePosition = i;
                }
            }
            if (allChecked) {
                for (int i = 0; i < items.size(); i++) {
                    if ((items.get(i).getType() == items.get(position).getType()) && items.get(i).isTitle()) {
                        checkedItems.put(i, true);
                    }
                }
            }
            notifyItemChanged(titlePosition, 0);
        } else {
            // Unchecking any row unchecks every title of that group and refreshes it.
            for (int i = 0; i < items.size(); i++) {
                if ((items.get(i).getType() == items.get(position).getType()) && items.get(i).isTitle()) {
                    checkedItems.put(i, false);
                    notifyItemChanged(i, 0);
                }
            }
        }

    }

    // 获取列表的长度
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Title rows report 18 and the rest the default; onCreateViewHolder inflates one layout
        // for both, so the type only keeps the two kinds in separate recycling pools.
        if (items.get(i).isTitle()) {
            return 18;
        }
        return super.getItemViewType(i);
    }

    @NonNull
    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 根据itemType选择布局文件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        return new ViewHolder(view);
    }


    /**
     * 全选某组item
     *
     * @param selected 是否选中
     * @param type 类型
     */
    public void selectType(boolean selected, int type) {
        // Marks every item whose type matches, title included, and refreshes each with payload 0.
        if (selected) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == type) {
                    checkedItems.put(i, true);
                    notifyItemChanged(i, 0);
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == type) {
                    checkedItems.put(i, false);
                    notifyItemChanged(i, 0);
                }
            }
        }
    }

    // 清空选中集合
    public void clearSelection() {
        // Only rewrites the map and sends no notify, so callers must refresh the list to see the
        // icons change.
        for (int i = 0; i < items.size(); i++) {
            checkedItems.put(i, false);
        }
    }

    public final boolean hasMultipleItems(int type) {
        // The count includes the title row, so a title with one file gives 2 and returns true,
        // while a title on its own gives 1 and returns false.
        int count = 0;
        for (photoItem item : items)
            if (item.getType() == type) count++;
        return count > 1;
    }

    // 设置某一项的选中状态
    public void setItemChecked(int position, boolean checked) {
        // Changes the map only; the caller repaints the row.
        checkedItems.put(position, checked);
    }

    public SparseBooleanArray getCheckedItems() {
        return checkedItems;
    }

    /**
     * 获取列表中当前类型中已选择文件大小
     * @param type 类型
     * @return 已选择文件的大小字符串
     */
    public String getGroupSizeText(int type) {
        // Sums File.length over the checked items of the type, and File.length is 0 for a missing
        // file, so absent files add nothing. Example: checked files of 1024 and 2048 bytes total
        // 3072 before formatting.
        totalFileSize = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type) {
                if (checkedItems.get(i, false)) {  //选中了当前文件
                    File file = new File(items.get(i).getPath());
                    long fileSize = file.length(); // 获取文件大小（字节）
                    totalFileSize += fileSize;
                }

            }
        }
        return AppHelper.formatSize2(totalFileSize);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        photoItem item = items.get(position);
        if (payloads.isEmpty()) {
            if (item.isTitle()) {
                // A group whose only item is its title gets its switch forced on.
                if (!hasMultipleItems(items.get(holder.getAdapterPosition()).getType()))
                    titleToggles.put(holder.getAdapterPosition(), true);
                holder.csl_photo.setVisibility(View.GONE);
                holder.rtl_title.setVisibility(View.VISIBLE);
                // Types 1 to 4 each get a fixed period label, from within a week up to over half a
                // year, plus that group's checked size; any other type leaves the texts as the
                // recycled view had them.
                switch (item.getType()) {
                    case 1:
                        holder.tv_time.setText("一周内");
                        holder.tv_list_size.setText(getGroupSizeText(1));
                        break;
                    case 2:
                        holder.tv_time.setText("一个月内");
                        holder.tv_list_size.setText(getGroupSizeText(2));
                        break;
                    case 3:
                        holder.tv_time.setText("半年内");
                        holder.tv_list_size.setText(getGroupSizeText(3));
                        break;
                    case 4:
                        holder.tv_time.setText("半年以上");
                        holder.tv_list_size.setText(getGroupSizeText(4));
                        break;
                }
            } else {
                holder.csl_photo.setVisibility(View.VISIBLE);
                holder.rtl_title.setVisibility(View.GONE);
                File f = new File(item.getPath());
                if (f.exists()) {
                    // A name containing .amr but not .mp4 shows a voice icon, and other existing
                    // files load from the path through Glide. A missing file skips the load, so
                    // the view keeps whatever image it already held.
                    if (f.getName().contains(".amr") && !f.getName().contains(".mp4")) {
                        Glide.with(context).load(R.mipmap.icon_voice).into(holder.iv_photo);
                    } else {
                        Glide.with(context).load(item.getPath()).into(holder.iv_photo);
                    }
                }
            }
        } else {
            if (item.isTitle()) {
                if (!hasMultipleItems(items.get(holder.getAdapterPosition()).getType()))
                    titleToggles.put(holder.getAdapterPosition(), true);
                switch (item.getType()) {
                    case 1:
                        holder.tv_time.setText("一周内");
                        holder.tv_list_size.setText(getGroupSizeText(1));
                        break;
                    case 2:
                        holder.tv_time.setText("一个月内");
                        holder.tv_list_size.setText(getGroupSizeText(2));
                        break;
                    case 3:
                        holder.tv_time.setText("半年内");
                        holder.tv_list_size.setText(getGroupSizeText(3));
                        break;
                    case 4:
                        holder.tv_time.setText("半年以上");
                        holder.tv_list_size.setText(getGroupSizeText(4));
                        break;
                }
            } else {
                File f = new File(item.getPath());
                if (f.exists()) {
                    if (f.getName().contains(".amr") && !f.getName().contains(".mp4")) {
                        Glide.with(context).load(R.mipmap.icon_voice).into(holder.iv_photo);
                    } else {
                        Glide.with(context).load(item.getPath()).into(holder.iv_photo);
                    }
                }
            }
        }
        File file = new File(item.getPath());
        // The video badge is set on every bind, titles included, using the same name test
        // reversed.
        if (file.getName().contains(".mp4") && !file.getName().contains(".amr")) {
            holder.iv_video.setVisibility(View.VISIBLE);
        } else {
            holder.iv_video.setVisibility(View.GONE);
        }

        // 设置开关状态
        if (hiddenItems.get(position, false)) {
            holder.setHidden(hiddenItems.get(position, false));
            holder.iv_turn_off.setImageResource(R.mipmap.icon_list_turn_on);
        } else {
            holder.setHidden(hiddenItems.get(position, false));
            holder.iv_turn_off.setImageResource(R.mipmap.icon_list_turn_off);
        }


        // 设置标题独立开关状态
        if (titleToggles.get(position, false)) {
            holder.iv_turn_off.setImageResource(R.mipmap.icon_list_turn_on); // 隐藏布局默认打开
        } else {
            holder.iv_turn_off.setImageResource(R.mipmap.icon_list_turn_off); // 隐藏布局关闭
        }

        // 设置选中状态
        if (checkedItems.get(position, false)) {
            holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_blue); //标题选中
            holder.iv_photo_choose.setImageResource(R.mipmap.icon_choose_blue); //条目选中
        } else {
            holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_white);
            holder.iv_photo_choose.setImageResource(R.mipmap.icon_choose_white);
        }

        // 标题选中按钮的监听
        holder.iv_choose_list_all.setOnClickListener(view -> {
            // The position is read at click time because the bound position can go stale; the
            // bounds check skips clicks while the holder has no position (-1).
            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()) {
                // Toggling the title checks or unchecks every item of its type, then reports the
                // title's index, type and new state.
                if (checkedItems.get(holder.getAdapterPosition(), false)) {
                    checkedItems.put(holder.getAdapterPosition(), false);
                    selectType(false, items.get(holder.getAdapterPosition()).getType());
                    holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_white);
                } else {
                    checkedItems.put(holder.getAdapterPosition(), true);
                    selectType(true, items.get(holder.getAdapterPosition()).getType());
                    holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_blue);
                }
                if (listener != null)
                    listener.onItemChecked(holder.getAdapterPosition(), items.get(holder.getAdapterPosition()).getType(), checkedItems.get(holder.getAdapterPosition(), false));
            }
        });

        // item点击事件处理
        holder.csl_photo.setOnClickListener(v -> {
            // Flips this row, recomputes its group's title through updateTitleSelection, and
            // refreshes the row with payload 0 before reporting.
            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()) {
                if (checkedItems.get(holder.getAdapterPosition(), false)) {
                    setItemChecked(holder.getAdapterPosition(), false);
                    holder.iv_photo_choose.setImageResource(R.mipmap.icon_choose_white);
                } else {
                    setItemChecked(holder.getAdapterPosition(), true);
                    holder.iv_photo_choose.setImageResource(R.mipmap.icon_choose_blue);
                }
                updateTitleSelection(holder.getAdapterPosition(), checkedItems.get(holder.getAdapterPosition(), false));
                notifyItemChanged(holder.getAdapterPosition(), 0);
                if (listener != null)
                    listener.onPhotoSelected(checkedItems.get(holder.getAdapterPosition(), false), items.get(position));
            }
        });

        // 标题点击事件处理
        holder.rtl_title.setOnClickListener(v -> {
            // Flips the title's own switch, then flips the collapsed state of every row in its
            // group.
            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()) {
                // 切换标题独立状态
                titleToggles.put(holder.getAdapterPosition(), !titleToggles.get(holder.getAdapterPosition(), false));
                toggleGroupTurn(holder.getAdapterPosition(), holder.csl_photo, holder.iv_turn_off);
            }
        });

        // 长按查看
        holder.csl_photo.setOnLongClickListener(view -> {
            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()) {
                // The preview only fires when the stored from preference contains photo and a
                // listener is set. Any valid position consumes the long press either way, so no
                // plain click follows it.
                if (PreferenceUtil.getString("from","").contains("photo") && listener != null) {
                    VibrateUtils.vibrate(100L);
                    listener.onPhotoLongClick(items.get(holder.getAdapterPosition()).getPath());
                }
                return true;
            } else {
                return false;
            }
        });

    }

    /**
     * 切换当前类型组的隐藏状态
     *
     * @param pos              当前类型组下的某一条目
     * @param constraintLayout 条目布局
     * @param imageView        开关图标
     */
    public final void toggleGroupTurn(int pos, ConstraintLayout constraintLayout, ImageView imageView) {
        // Each case flips hiddenItems for the non-title rows of one type and refreshes them with
        // payload 0; a type outside 1 to 4 changes nothing but the final refresh of pos.
        switch (items.get(pos).getType()) {
            case 1:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 1 && !items.get(i).isTitle()) {
                        hiddenItems.put(i, !hiddenItems.get(i, false));
                        notifyItemChanged(i, 0);
                    }
                }
                // The icon set here is replaced once the refresh of pos rebinds it, since binding
                // takes the final switch icon from titleToggles.
                imageView.setImageResource(hiddenItems.get(pos, false) ? R.mipmap.icon_list_turn_off : R.mipmap.icon_list_turn_on);
                break;
            case 2:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 2 && !items.get(i).isTitle()) {
                        hiddenItems.put(i, !hiddenItems.get(i, false));
                        notifyItemChanged(i, 0);
                    }
                }
                imageView.setImageResource(hiddenItems.get(pos, false) ? R.mipmap.icon_list_turn_off : R.mipmap.icon_list_turn_on);
                break;
            case 3:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 3 && !items.get(i).isTitle()) {
                        hiddenItems.put(i, !hiddenItems.get(i, false));
                        notifyItemChanged(i, 0);
                    }
                }
                imageView.setImageResource(hiddenItems.get(pos, false) ? R.mipmap.icon_list_turn_off : R.mipmap.icon_list_turn_on);
                break;
            case 4:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 4 && !items.get(i).isTitle()) {
                        hiddenItems.put(i, !hiddenItems.get(i, false));
                        notifyItemChanged(i, 0);
                    }
                }
                imageView.setImageResource(hiddenItems.get(pos, false) ? R.mipmap.icon_list_turn_off : R.mipmap.icon_list_turn_on);
                break;
        }
        notifyItemChanged(pos, 0);
    }

    public void setItems(ArrayList<photoItem> items) {
        // Swaps the list without clearing the three maps or notifying, so their entries stay tied
        // to indexes of the new list until the caller resets and refreshes.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoAdapter.ViewHolder holder, int position) {
    }

    /**
     * One row that shows either the title bar (rtl_title) or the media cell (csl_photo);
     * ButterKnife.bind in the constructor fills the fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_photo)
        public ImageView iv_photo;

        @BindView(R.id.csl_photo)
        public ConstraintLayout csl_photo;

        // 选中
        @BindView(R.id.iv_photo_choose)
        public ImageView iv_photo_choose;

        // 视频
        @BindView(R.id.iv_video)
        public ImageView iv_video;

        // 时间
        @BindView(R.id.tv_time)
        public TextView tv_time;

        // 隐藏布局关闭
        @BindView(R.id.iv_turn_off)
        public ImageView iv_turn_off;

        // 组总大小
        @BindView(R.id.tv_list_size)
        public TextView tv_list_size;

        // 标题组的选中全部
        @BindView(R.id.iv_choose_list_all)
        public ImageView iv_choose_list_all;

        // 标题布局
        @BindView(R.id.rtl_title)
        public RelativeLayout rtl_title;

        @BindView(R.id.iv_choose_one_list)
        public ImageView iv_choose_one_list;

        @BindView(R.id.rtl_main)
        public RelativeLayout rtl_main;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * 隐藏布局开关的设置
         *
         * @param hide 开关
         */
        public void setHidden(boolean hide) {
            // The cast holds because rows are inflated with the RecyclerView as parent. Hiding
            // sets GONE and zero size so the row takes no space, and showing restores wrap-content
            // height and full width. setLayoutParams applies the change.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (!hide) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }
    }


    /**
     * Callbacks fired from the click handlers: a long press passes a file path, a row click passes
     * the new state and an item, and a title click passes the title's index, type and state.
     */
    public interface OnPhotoActionListener {
        void onPhotoLongClick(String path);

        void onPhotoSelected(boolean isSelected, photoItem photoItem);

        void onItemChecked(int position, int type, boolean isChecked);

    }


}
