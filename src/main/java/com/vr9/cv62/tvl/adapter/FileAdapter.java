/*
 * Shows a RecyclerView list of file rows grouped under title rows, where each title shares its
 * type with its files and types 1 to 4 get labels. Row state lives in three flag maps keyed by
 * position: selectedItems for ticks, hiddenItems for collapsed file rows and foldedItems for the
 * title arrow. Click handlers change these maps and call notifyItemChanged with payload 0, which
 * brings each row back through onBindViewHolder. There, visibility, icons and the title's
 * selected-size text are redrawn from the maps. A title tick selects its whole type, a file tick
 * can complete or break its title's tick, and a file row opens in an external viewer.
 */
package com.vr9.cv62.tvl.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.photoItem;

import app.gradle.util.AppHelper;
import app.gradle.util.FileSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
    /**
     * The list being shown. The constructor and setItems replace it by reference, and every key in
     * the three flag maps below is a position in it.
     */
    public List<photoItem> items = new ArrayList<>();
    /**
     * Tick state per position, title positions included. A key that is absent reads as false.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * File positions whose rows are collapsed. toggleExpand flips them, and setItemHidden applies
     * them on bind.
     */
    public SparseBooleanArray hiddenItems = new SparseBooleanArray();
    /**
     * Arrow state per title position, where true shows icon_list_turn_on. Bind also sets it true
     * for any type that has no more than one entry.
     */
    public SparseBooleanArray foldedItems = new SparseBooleanArray();
    public Context context;
    public OnSelectionListener listener;

    /**
     * Holds the byte sum from the most recent getSelectedSizeText call.
     */
    public float totalSize;

    /**
     * Keeps the caller's list object itself. The listener may be null, since each callback site
     * checks it.
     */
    public FileAdapter(Context context, List<photoItem> items, OnSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    // 全选列表
    public void selectAll(boolean isSelectedAll) {
        // Every position from 0 to size-1 gets the same flag and is rebound with payload 0, so
        // title and file ticks change together.
        if (isSelectedAll) {
            for (int i = 0; i < items.size(); i++) {
                selectedItems.put(i, true); // 标记该项已选中
                notifyItemChanged(i, 0);
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                selectedItems.put(i, false); // 标记该项未选中
                notifyItemChanged(i, 0);
            }
        }
    }

    // 清理所有选中项
    public void clearSelection() {
        // Only the flags change and nothing is notified, so rows keep their old tick icons until
        // something rebinds them.
        for (int i = 0; i < items.size(); i++) {
            selectedItems.put(i, false); // 标记该项未选中
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false));
    }


    // 判断同类型是否多于一项
    public final boolean hasMultipleOfType(int type) {
        // Counts entries of the type, the title included, and stops at the second one. A title
        // with one file gives 2 and true; a title alone gives 1 and false.
        int count = 0;
        for (photoItem file : items) {
            if (file.getType() == type) {
                count++;
                if (count > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    // 全选同类型文件
    public void selectAllOfType(boolean isSelectedAll, int type) {
        // Every entry of the type, title included, takes the flag and is rebound. Other types are
        // left untouched.
        if (isSelectedAll) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == type) {
                    selectedItems.put(i, true); // 标记该项已选中
                    Log.e("1111111111111114","setSelectAllState: " + i);
                    notifyItemChanged(i, 0);
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == type) {
                    selectedItems.put(i, false); // 标记该项未选中
                    Log.e("1111111111111115","setSelectAllState: " + i);
                    notifyItemChanged(i, 0);
                }
            }
        }
    }


    // 选中单个文件后所属的title全选
    public void updateTitleSelection(int position, boolean isSelected) {
        // Unticking a file always unticks the title of its type, because the group is then no
        // longer fully selected.
        if (!isSelected) {
            // 取消选中
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == items.get(position).getType()) {
                    if (items.get(i).isTitle()) {
                        selectedItems.put(i, false);
                        notifyItemChanged(i, 0);
                    }
                }
            }
        } else {
            // 选中 记录每种类型的全选状态
            boolean isAllSelectedForType = true;
            // Stays 0 if no title of this type exists, in which case row 0 is the row rebound
            // below.
            int titlePosition = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == items.get(position).getType()) {
                    if (!items.get(i).isTitle()) {
                        // ANDs the flags of the type's file rows. With files at 5, 6 and 7 and
                        // only 5 and 6 ticked, position 7 reads false and the result is false.
                        isAllSelectedForType = isAllSelectedForType && selectedItems.get(i, false);
                    }
                }
                if (items.get(i).getType() == items.get(position).getType()) {
                    if (items.get(i).isTitle()) {
                        titlePosition = i;
                    }
                }
            }
            // The title is only set when the group is complete. Otherwise this branch leaves the
            // title's flag as it was.
            if (isAllSelectedForType) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == items.get(position).getType()) {
                        if (items.get(i).isTitle()) {
                            selectedItems.put(i, true);
                        }
                    }
                }
            }
            // Rebinds the title so both its tick and its selected-size text are redrawn.
            notifyItemChanged(titlePosition, 0);
        }
    }

    public SparseBooleanArray getSelectedItems() {
        // Returns the adapter's own map, so callers see and can change its live state.
        return selectedItems;
    }


    // 选中文件大小
    public String getSelectedSizeText(int type) {
        // Sums File.length over every ticked entry of the type, the title included if ticked. A
        // path naming no existing file adds 0, since File.length returns 0 in that case. Two
        // ticked files of 1024 and 2048 bytes give 3072, which AppHelper.formatSize2 then formats.
        totalSize = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type) {
                if (selectedItems.get(i, false)) {
                    String filePath = items.get(i).getPath();
                    //创建文件
                    File file = new File(filePath);

                    //获取文件大小并累加
                    totalSize = totalSize + (float) file.length();


                }
            }
        }
        return AppHelper.formatSize2(totalSize);

    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base method forwards to the two-argument onBindViewHolder, which is empty here, so
        // all binding is done in this method.
        super.onBindViewHolder(holder, position, payloads);
        photoItem item = items.get(position);
        // Empty payloads mean a full bind. Payload 0 from this adapter's own notify calls takes
        // the else branch, which draws the same views but also runs the single-entry fold check
        // for file rows.
        if (payloads.isEmpty()) {
            if (item.isTitle()) {
                // A type with only its title and no file rows gets its arrow set to the turned-on
                // icon.
                if (!hasMultipleOfType(items.get(holder.getAdapterPosition()).getType())) {
                    foldedItems.put(holder.getAdapterPosition(), true);
                }
                holder.rtl_file.setVisibility(View.GONE);
                holder.rtl_title.setVisibility(View.VISIBLE);
                // 设置标题类型
                switch (item.getType()) {
                    // Types 1 to 4 each get a fixed time-range label and the formatted size of
                    // their ticked entries. Any other type leaves both texts unchanged.
                    case 1:
                        holder.tv_time.setText("一周内");
                        holder.tv_list_size.setText(getSelectedSizeText(1));
                        break;
                    case 2:
                        holder.tv_time.setText("一个月内");
                        holder.tv_list_size.setText(getSelectedSizeText(2));
                        break;
                    case 3:
                        holder.tv_time.setText("半年内");
                        holder.tv_list_size.setText(getSelectedSizeText(3));

                        break;
                    case 4:
                        holder.tv_time.setText("半年以上");
                        holder.tv_list_size.setText(getSelectedSizeText(4));
                        break;
                }
            } else {
                holder.rtl_file.setVisibility(View.VISIBLE);
                holder.rtl_title.setVisibility(View.GONE);
                File file = new File(item.getPath());
                // 绑定文件数据...
                bindFileItem(file, holder.iv_icon, holder.tv_name, holder.tv_size, holder.iv_choose, holder.getAdapterPosition());
            }
        } else {
					if (!hasMultipleOfType(items.get(holder.getAdapterPosition()).getType())) {
						foldedItems.put(holder.getAdapterPosition(), true);
					}
					if (item.isTitle()) {
						holder.rtl_file.setVisibility(View.GONE);
						holder.rtl_title.setVisibility(View.VISIBLE);
						// 设置标题类型
						switch (item.getType()) {
							case 1:
								holder.tv_time.setText("一周内");
								holder.tv_list_size.setText(getSelectedSizeText(1));
								break;
							case 2:
								holder.tv_time.setText("一个月内");
								holder.tv_list_size.setText(getSelectedSizeText(2));
								break;
							case 3:
								holder.tv_time.setText("半年内");
								holder.tv_list_size.setText(getSelectedSizeText(3));
								break;
							case 4:
								holder.tv_time.setText("半年以上");
								holder.tv_list_size.setText(getSelectedSizeText(4));
								break;
						}
					} else {
						holder.rtl_file.setVisibility(View.VISIBLE);
						holder.rtl_title.setVisibility(View.GONE);
						File file = new File(item.getPath());
						// 绑定文件数据...
						bindFileItem(file, holder.iv_icon, holder.tv_name, holder.tv_size, holder.iv_choose, holder.getAdapterPosition());
					}

        }

        // Runs for both kinds of row after the branch, so a collapsed file row shrinks to zero
        // size whichever payload arrived.
        holder.setItemHidden(hiddenItems.get(position, false));
        // 设置选中状态


        if (selectedItems.get(position, false)) {
            holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_blue);
            holder.iv_choose.setImageResource(R.mipmap.icon_choose_blue);
        } else {
            holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_white);
            holder.iv_choose.setImageResource(R.mipmap.icon_choose_white);
        }
        if (foldedItems.get(position, false)) {
            holder.iv_turn_off.setImageResource(R.mipmap.icon_list_turn_on);
        } else {
            holder.iv_turn_off.setImageResource(R.mipmap.icon_list_turn_off);
        }
        // 点击事件
        // 点击按钮时更新选中状态
        holder.iv_choose_list_all.setOnClickListener(view -> {
            // Listeners are set again on every bind and read getAdapterPosition at click time,
            // because the bind-time position can be stale. The range check drops clicks while the
            // holder has no position, when the call returns -1.
            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()) {
                boolean isSelected = selectedItems.get(holder.getAdapterPosition(), false);
                if (isSelected) {
                    // The title's own flag is flipped here, and selectAllOfType then writes the
                    // same value to it and to every file of its type.
                    selectedItems.put(holder.getAdapterPosition(), false);
                    selectAllOfType(false, items.get(holder.getAdapterPosition()).getType());
                    Log.e("111111111111111", holder.getAdapterPosition() + "");

                    holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_white);
                } else {
                    selectedItems.put(holder.getAdapterPosition(), true);
                    selectAllOfType(true, items.get(holder.getAdapterPosition()).getType());
                    Log.e("111111111111112", holder.getAdapterPosition() + "");
                    holder.iv_choose_list_all.setImageResource(R.mipmap.icon_choose_blue);
                }
                if (listener != null) {
                    Log.e("111111111111113", holder.getAdapterPosition() + "");
                    // Reports the title position, its type and the title's flag after the click.
                    listener.onSelectionChanged(holder.getAdapterPosition(), items.get(holder.getAdapterPosition()).getType(), selectedItems.get(holder.getAdapterPosition(), false));

                }
            }
        });


        // A file tick toggles only its own flag here. updateTitleSelection then adjusts the title,
        // and the row is rebound.
        holder.iv_choose.setOnClickListener(view -> {
            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()) {
                boolean isSelected = selectedItems.get(holder.getAdapterPosition(), false);
                // 取消选中 选中
                if (isSelected) {
                    setItemSelected(holder.getAdapterPosition(), false);
                    holder.iv_choose.setImageResource(R.mipmap.icon_choose_white);
                } else {
                    setItemSelected(holder.getAdapterPosition(), true);
                    holder.iv_choose.setImageResource(R.mipmap.icon_choose_blue);
                }

                // 通知回调
                if (listener != null) {
                    // The item passed here is read using the position captured when this listener
                    // was set.
                    listener.onItemCheckChanged(selectedItems.get(holder.getAdapterPosition(), false), items.get(position));
                }
                // 更新标题选择状态
                updateTitleSelection(holder.getAdapterPosition(), selectedItems.get(holder.getAdapterPosition(), false));
                notifyItemChanged(holder.getAdapterPosition(), 0);
            }
        });

        // The arrow flag is flipped before toggleExpand, so the rebind at its end draws the arrow
        // from the new value.
        holder.rtl_title.setOnClickListener(view -> {
            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()) {
                foldedItems.put(holder.getAdapterPosition(), !foldedItems.get(holder.getAdapterPosition(), false));
                toggleExpand(holder.getAdapterPosition(), holder.rtl_file, holder.iv_turn_off);
            }
        });
        holder.rtl_file.setOnClickListener(view -> {
            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()) {
                File file = new File(items.get(holder.getAdapterPosition()).getPath());
                openFile(context, file);
            }
        });
    }


    /**
     * Starts an ACTION_VIEW activity for the file, with a MIME type from getMimeType.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it. Any exception,
     * including having no app for the intent, is caught and shown as a short toast.
     */
    public static void openFile(Context context, File file) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = getMimeType(file);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a provider declared in the manifest, and the file must
                // lie under a path that provider exposes. Otherwise getUriForFile throws and the
                // catch shows the toast.
                Uri uri = FileProvider.getUriForFile(context, "com.hq5.o3pb.opx.TTFileProvider", file);
                grantUriPermissions(context, uri, intent);
                intent.setDataAndType(uri, type);
            } else {
                intent.setDataAndType(Uri.fromFile(file), type);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("错误！");
        }
    }

    /**
     * Grants read and write on uri to every package that resolves intent at the moment of the call.
     * Apps that would only resolve it later get no grant.
     */
    public static void grantUriPermissions(Context context, Uri uri, Intent intent) {
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    public static String getMimeType(File file) {
        String type = "*/*";
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        // The extension keeps its dot and is lower-cased. For report.PDF, dotIndex is 6 and end is
        // .pdf, which is compared with the first column of FileSelection.mimeTypes.
        String end = fileName.substring(dotIndex, fileName.length()).toLowerCase();
        if (end == "") return type;
        // The loop does not stop at a match, so a later row with the same key wins.
        for (int i = 0; i < FileSelection.mimeTypes.length; i++) {
            if (end.equals(FileSelection.mimeTypes[i][0])) {
                type = FileSelection.mimeTypes[i][1];
            }
        }
        return type;
    }


    /**
     * Required by RecyclerView.Adapter. It is reached only through super.onBindViewHolder in the
     * payload overload.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    /**
     * One row holds both the title group and the file group, and bind shows one while hiding the
     * other.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.iv_icon)
        public ImageView iv_icon;
        @BindView(R.id.rtl_file)
        public RelativeLayout rtl_file;
        @BindView(R.id.iv_choose)
        public ImageView iv_choose;
        @BindView(R.id.tv_name)
        public TextView tv_name;
        @BindView(R.id.tv_size)
        public TextView tv_size;
        @BindView(R.id.tv_time)
        public TextView tv_time;
        @BindView(R.id.iv_turn_off)
        public ImageView iv_turn_off;
        @BindView(R.id.tv_list_size)
        public TextView tv_list_size;
        @BindView(R.id.iv_choose_list_all)
        public ImageView iv_choose_list_all;
        @BindView(R.id.rtl_title)
        public RelativeLayout rtl_title;
        @BindView(R.id.iv_choose_one_list)
        public ImageView iv_choose_one_list;
        @BindView(R.id.rtl_main)
        public RelativeLayout rtl_main;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through
            // FileAdapter$ViewHolder_ViewBinding, which throws if any id is missing from
            // item_file.
            ButterKnife.bind(this, itemView);
        }

        // 隐藏或显示该项

        public void setItemHidden(boolean hide) {
            // Hiding sets GONE and a zero size so the row takes no space. Showing restores
            // WRAP_CONTENT height and MATCH_PARENT width, and setLayoutParams applies either
            // change.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (!hide) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }

            itemView.setLayoutParams(param);
        }
    }

    public void setItemSelected(int position, boolean isSelected) {
        // Only records the flag. The caller redraws the tick and rebinds the row.
        selectedItems.put(position, isSelected);
    }

    // 折叠或展开同类型的文件项
    public final void toggleExpand(int position, RelativeLayout itemView, ImageView iv_turn_off) {
        // The four cases differ only in the type they match. Each non-title row of that type has
        // its hidden flag flipped rather than set, so a row already out of step with its siblings
        // stays out of step. Any other type changes nothing, but its row is still rebound at the
        // end.
        switch (items.get(position).getType()) {
            case 1:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 1) {
                        if (!items.get(i).isTitle()) {
                            hiddenItems.put(i, !hiddenItems.get(i, false));
                            notifyItemChanged(i, 0);
                        }
                    }
                }
                // The arrow is picked from the title's own hidden flag, which the loop never
                // flips. The final rebind then redraws it from foldedItems.
                iv_turn_off.setImageResource(hiddenItems.get(position, false) ? R.mipmap.icon_list_turn_off : R.mipmap.icon_list_turn_on);
                break;
            case 2:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 2) {
                        if (!items.get(i).isTitle()) {
                            hiddenItems.put(i, !hiddenItems.get(i, false));
                            notifyItemChanged(i, 0);
                        }
                    }
                }
                iv_turn_off.setImageResource(hiddenItems.get(position, false) ? R.mipmap.icon_list_turn_off : R.mipmap.icon_list_turn_on);
                break;
            case 3:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 3) {
                        if (!items.get(i).isTitle()) {
                            hiddenItems.put(i, !hiddenItems.get(i, false));
                            notifyItemChanged(i, 0);
                        }
                    }
                }
                iv_turn_off.setImageResource(hiddenItems.get(position, false) ? R.mipmap.icon_list_turn_off : R.mipmap.icon_list_turn_on);
                break;
            case 4:
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 4) {
                        if (!items.get(i).isTitle()) {
                            hiddenItems.put(i, !hiddenItems.get(i, false));
                            notifyItemChanged(i, 0);
                        }
                    }
                }
                iv_turn_off.setImageResource(hiddenItems.get(position, false) ? R.mipmap.icon_list_turn_off : R.mipmap.icon_list_turn_on);
                break;
        }

        notifyItemChanged(position, 0);
    }


    public final void bindFileItem(File file, ImageView iv_icon, TextView tv_name, TextView tv_size, ImageView iv_choose, int adapterPosition) {
        // Tests run in order on substrings of the whole name, so report.xlsx matches the first
        // test through .xls, and notes.docx matches the second through .doc. Matching is
        // case-sensitive except for .PPT, and a name matching none leaves the icon view unchanged.
        if (file.getName().contains(".xls") || file.getName().contains(".xlsx")) {
            iv_icon.setImageResource(R.mipmap.icon_xsl);
        } else if (file.getName().contains(".docx") || file.getName().contains(".doc")) {
            iv_icon.setImageResource(R.mipmap.icon_word);
        } else if (file.getName().contains(".pdf")) {
            iv_icon.setImageResource(R.mipmap.icon_pdf);
        } else if (file.getName().contains(".ppt") || file.getName().contains(".PPT") || file.getName().contains(".pptx")) {
            iv_icon.setImageResource(R.mipmap.icon_ppt);
        } else if (file.getName().contains(".txt")) {
            iv_icon.setImageResource(R.mipmap.icon_txt);
        } else if (file.getName().contains(".zip")) {
            iv_icon.setImageResource(R.mipmap.icon_zip);
        }
        tv_name.setText(file.getName());
        // formatSize2 receives the raw byte length, which is 0 for a file that does not exist.
        tv_size.setText(AppHelper.formatSize2(file.length()));
    }

    /**
     * onSelectionChanged is fired by a title tick and onItemCheckChanged by a file tick, each
     * carrying the state after the click.
     */
    public interface OnSelectionListener {
        void onSelectionChanged(int position, int type, boolean isAllSelected);

        void onItemCheckChanged(boolean isChecked, photoItem item);
    }

    // 替换列表
    public void setItems(ArrayList<photoItem> items) {
        // Swaps the list reference only. Nothing is notified, and the three flag maps keep their
        // old position keys.
        this.items = items;
    }
}
