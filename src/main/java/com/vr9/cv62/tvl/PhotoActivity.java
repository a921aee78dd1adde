/*
 * Lists media paths passed over by the WeChat, QQ or video screens in a four-column grid, grouped
 * under four header rows, and lets the user select and delete files. initView reads the "from"
 * preference in loadItems to choose the source list and build displayItems, then creates the
 * adapter listener before the adapter that needs it. Selection is kept in two places that the
 * listeners hold in step: the adapter's checked positions and selectedItems, matched by path.
 * Leaving through the back arrow or the back key stores the remaining paths in FileSelection and
 * sets a result code for the caller.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.adapter.PhotoAdapter;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.photoItem;
import com.vr9.cv62.tvl.qq.QQActivity;
import com.vr9.cv62.tvl.video.VideoActivity;
import com.vr9.cv62.tvl.weixin.WeixinActivity;

import app.gradle.util.AppHelper;
import app.gradle.util.FileSelection;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

@SuppressLint("InlinedApi")
public class PhotoActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.tv_photo_delete)
    public TextView tv_photo_delete;
    //1为照片，0为视频
    public int sourceType = 0;
    /**
     * True while the choose-all control shows the selected icon. toggleSelectAll flips it, and it
     * is reset whenever a single row or a group is unchecked and after every delete.
     */
    public boolean allSelected;
    /**
     * Points at the static path list of the screen that opened this one, chosen in loadItems. It
     * stays an empty list when the "from" value matches none of the five known keys.
     */
    public ArrayList<String> sourcePaths = new ArrayList<>();
    /**
     * Rows in grid order: the type 1 header and its files, then types 2, 3 and 4, each after its
     * own header. Adapter positions index into this list, and the span lookup reads this field on
     * every call, so a replaced list is picked up as long as the adapter is given the same one.
     */
    public ArrayList<photoItem> displayItems = new ArrayList<>();
    /**
     * Staging lists for types 2 to 4 while loadItems runs. Each starts with its header row and is
     * then appended to displayItems in type order.
     */
    public ArrayList<photoItem> typeTwoItems = new ArrayList<>();
    public ArrayList<photoItem> typeThreeItems = new ArrayList<>();
    public ArrayList<photoItem> typeFourItems = new ArrayList<>();
    /**
     * Rows kept by the last delete pass: unchecked rows, header rows, and checked files that still
     * exist but could not be deleted.
     */
    public ArrayList<photoItem> remainingItems = new ArrayList<>();
    public PhotoAdapter adapter;
    /**
     * Selected file rows, never headers, with at most one entry per path. The delete button label
     * and the dialog count are both computed from it.
     */
    public ArrayList<photoItem> selectedItems;
    /**
     * Built by createAdapterListener and passed to the adapter constructor, so it must exist
     * before setupRecyclerView runs.
     */
    public PhotoAdapter.OnPhotoActionListener listener;
    @BindView(R.id.tv_choose_all)
    public TextView tv_choose_all;
    @BindView(R.id.rtl_toast)
    public RelativeLayout rtl_toast;
    @BindView(R.id.tv_photo_title)
    public TextView tv_photo_title;

    @Override
    public int getLayout() {
        return R.layout.activity_photo;
    }

    @SuppressLint("NewApi")
    @Override
    public void initView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        allSelected = false;
        // The order matters: rows must be loaded and the listener created before the adapter is
        // built from both.
        loadItems();
        createAdapterListener();
        setupRecyclerView();
        setupClickListeners();
    }

    @SuppressLint({"StringFormatInvalid", "UseCompatLoadingForDrawables"})
    public final void setupRecyclerView() {
        selectedItems = new ArrayList<>();
        // Four columns per row. The span lookup below lets header rows fill a whole row, so each
        // group starts on a new line.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerview.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new PhotoAdapter(this, displayItems, listener);
        recyclerview.setAdapter(adapter);
        // 设置GridLayoutManager每行的列数，对应行使用对应列数的网格
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with a header followed by five files, position 0 spans all 4 columns,
                // positions 1 to 4 fill the next row, and position 5 starts a third row.
                if (displayItems.get(position).isTitle()) {
                    // 标题占4列，其余每项占1列
                    return 4;
                } else {
                    return 1;
                }
            }
        });
    }

    public void showDeleteDialog() {
        // Returns without showing anything when there is no selection, so the confirmation never
        // shows a zero count.
        if (selectedItems.size() == 0 || selectedItems == null)
            return;
        AnyLayer.with(PhotoActivity.this)
                .contentView(R.layout.dialog_delete_confirm)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.color_000000_60))
                // 关联数据
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer anyLayer) {
                        // 给TextView设置显示的数据
                        TextView tv_number_type = findViewById(R.id.tv_number_type);
                        // The count uses the photo wording when sourceType is 1 and the video
                        // wording otherwise. For example, three items selected from qq_photo read
                        // as three photos.
                        tv_number_type.setText(getString(R.string.confirm_delete_photo, sourceType == 1 ? selectedItems.size() + "张照片" : selectedItems.size() + "个视频"));
                    }
                })
                // 设置Layer子视图的点击监听
                .onClick(R.id.btn_dialog_cancel_cancel, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(@NonNull AnyLayer anyLayer, @NonNull View view) {
                        // 关闭弹窗
                        anyLayer.dismiss();
                    }
                })
                .onClick(R.id.btn_dialog_cancel_sure, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(@NonNull AnyLayer anyLayer, @NonNull View view) {
                        // 删除后关闭弹窗
                        deleteSelectedFiles();
                        anyLayer.dismiss();
                    }
                })
                .show();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void toggleSelectAll() {
        allSelected = !allSelected;
        // Rebuilt rather than cleared, so select-all lists every file row once and skips header
        // rows. Deselecting leaves it empty.
        selectedItems = new ArrayList<>();
        if (allSelected) {
            //全选
            for (int i = 0; i < displayItems.size(); i++) {
                if (!displayItems.get(i).isTitle())
                    selectedItems.add(displayItems.get(i));
            }
            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_blue), null, null);
        } else {
            //取消全选
            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
        }
        // Runs after selectedItems is rebuilt, so the label reflects the new selection. The
        // adapter is then told to check or uncheck every position.
        refreshDeleteButton();
        adapter.selectAll(allSelected);
    }

    public final void setupClickListeners() {
        addClick(new int[]{R.id.iv_back, R.id.tv_photo_delete, R.id.tv_choose_all}, new BaseActivity.ClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that BaseActivity.isFastClick flags are ignored, so a quick double tap
                // cannot open the delete dialog twice.
                if (isFastClick())
                    return;
                switch (view.getId()) {
                    case R.id.iv_back:
                        //返回文件选择列表
                        saveSelectionResult();
                        finish();
                        break;
                    case R.id.tv_choose_all:
                        //全选
                        toggleSelectAll();
                        break;
                    case R.id.tv_photo_delete:
                        //删除
                        showDeleteDialog();
                        break;
                }
            }
        });

    }

    public final void deleteSelectedFiles() {

        remainingItems = new ArrayList<>();
        // Keys are positions in displayItems, so this pass must run before displayItems is
        // replaced.
        SparseBooleanArray checkedBoolean = adapter.getCheckedItems();
        for (int i = 0; i < displayItems.size(); i++) {
            // The false default treats positions the adapter never recorded as unchecked.
            if (checkedBoolean.get(i, false)) {
                if (!displayItems.get(i).isTitle()) {
                    File file = new File(displayItems.get(i).getPath());
                    // A checked row is dropped from the list unless its file exists and the
                    // system refuses to delete it.
                    if (file.exists() && !file.delete()) {
                        remainingItems.add(displayItems.get(i));
                    }
                } else {
                    // Checked header rows are always kept, so a group's heading survives even when
                    // every file in it is deleted.
                    remainingItems.add(displayItems.get(i));
                }
            } else {
                remainingItems.add(displayItems.get(i));
            }
        }
        //移除displayItems中已删除的项
        //刷新列表
        if (remainingItems.size() == 0 || remainingItems == null) {
        } else {
            // Every header row is kept, so the remaining list always holds at least the four
            // headers and this branch runs after each delete.
            displayItems = new ArrayList<>();
            for (int i = 0; i < remainingItems.size(); i++) {
                displayItems.add(remainingItems.get(i));
            }
            // Both selection stores and the select-all flag are cleared together. Positions shift
            // once rows are removed, and old checked positions would point at different rows.
            adapter.clearSelection();
            selectedItems.clear();
            allSelected = false;
            // The adapter gets the same list object that the span lookup reads, which keeps header
            // spans aligned with adapter positions.
            adapter.setItems(displayItems);
            adapter.notifyDataSetChanged();
            refreshDeleteButton();
            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
        }

        refreshDeleteButton();
        // The toast shows for 1000 ms after every delete pass, whether or not any file was
        // removed.
        rtl_toast.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                rtl_toast.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Collects file-row paths in display order and skips headers. After deletes, this is the list
     * handed back through FileSelection.
     */
    public final ArrayList<String> getItemPaths() {
        ArrayList<String> itemPaths = new ArrayList<>();
        for (int i = 0; i < displayItems.size(); i++) {
            if (!displayItems.get(i).isTitle()) {
                itemPaths.add(displayItems.get(i).getPath());
            }
        }
        return itemPaths;
    }

    public final void createAdapterListener() {

        // Adapter callbacks that copy the adapter's checked state into selectedItems and
        // allSelected, then refresh the delete button.
        listener = new PhotoAdapter.OnPhotoActionListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onPhotoLongClick(String path) {
                //图片单击监听事件
                Intent intent = new Intent(PhotoActivity.this, PhotoTempActivity.class);
                // PhotoTempActivity reads this "path" extra to show the image full screen.
                intent.putExtra("path", path);
                startActivity(intent);
            }

            @SuppressLint("NewApi")
            @Override
            public void onItemChecked(int position, int type, boolean checked) {
                //整组选中
                if (checked) {
                    //判断是否已在selectedItems中存在，不存在就添加
                    for (int i = 0; i < displayItems.size(); i++) {
                        //选择一组
                        if (displayItems.get(i).getType() == type) {
                            if (!displayItems.get(i).isTitle()) {
                                // Duplicates are found by path, so a file already picked on its
                                // own is not added again when its whole group is checked.
                                boolean alreadySelected = false;
                                if (selectedItems == null || selectedItems.size() == 0) {
                                    alreadySelected = false;
                                } else {
                                    for (photoItem pi : selectedItems) {
                                        if (pi.getPath().equals(displayItems.get(i).getPath())) {
                                            alreadySelected = true;
                                            break;
                                        }
                                    }
                                }
                                if (!alreadySelected)
                                    selectedItems.add(displayItems.get(i));
                            }
                            //判断是否全部选中
                            boolean isAll = true;
                            // A full selection needs every adapter position to be checked, header
                            // rows included. The non-short-circuit & keeps scanning, but any
                            // single false leaves isAll false.
                            for (int j = 0; j < displayItems.size(); j++) {
                                isAll = isAll & adapter.getCheckedItems().get(j, false);
                            }
                            if (isAll) {
                                allSelected = true;
                                tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_blue), null, null);
                            }
                        }
                    }

                } else {
                    //整组取消选中
                    //判断是否在selectedItems中存在，如果存在就需要删除
                    for (int i = 0; i < displayItems.size(); i++) {
                        if (displayItems.get(i).getType() == type) {
                            if (!displayItems.get(i).isTitle()) {
                                // Looks for the selected entry with the same path. -1 means the
                                // file was not selected, and nothing is removed.
                                int removeIndex = -1;
                                if (selectedItems == null || selectedItems.size() == 0) {
                                    removeIndex = -1;
                                } else {
                                    for (int j = 0; j < selectedItems.size(); j++) {
                                        if (selectedItems.get(j).getPath().equals(displayItems.get(i).getPath())) {
                                            removeIndex = j;
                                            break;
                                        }
                                    }
                                }
                                if (removeIndex != -1) {
                                    selectedItems.remove(removeIndex);
                                }
                            }
                            // Unchecking a group always clears select-all, even if that group held
                            // no selected files.
                            allSelected = false;
                            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
                        }
                    }
                }
                refreshDeleteButton();
            }

            @SuppressLint("NewApi")
            @Override
            public void onPhotoSelected(boolean checked, photoItem item) {
                //单个按钮
                if (checked) {
                    //按钮被选中
                    //判断是否在selectedItems中已经存在，不存在就添加，存在不做处理
                    boolean alreadySelected = false;
                    // Matching is by path, so a file already in selectedItems is not added twice.
                    if (selectedItems == null || selectedItems.size() == 0) {
                        alreadySelected = false;
                    } else {
                        for (photoItem pi : selectedItems) {
                            if (pi.getPath().equals(item.getPath())) {
                                alreadySelected = true;
                                break;
                            }
                        }
                    }
                    if (!alreadySelected)
                        selectedItems.add(item);
                    //判断是否全部选中
                    boolean isAll = true;
                    // Select-all turns on only when every adapter position is checked, header rows
                    // included.
                    for (int i = 0; i < displayItems.size(); i++) {
                        isAll = isAll & adapter.getCheckedItems().get(i, false);
                    }
                    if (isAll) {
                        allSelected = true;
                        tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_blue), null, null);
                    }
                } else {
                    //按钮取消选中
                    //从selectedItems中删除
                    int removeIndex = -1;
                    if (selectedItems == null || selectedItems.size() == 0) {
                        removeIndex = -1;
                    } else {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (selectedItems.get(i).getPath().equals(item.getPath())) {
                                removeIndex = i;
                                break;
                            }
                        }
                    }
                    if (removeIndex != -1) {
                        selectedItems.remove(removeIndex);
                    }
                    //取消全选状态
                    allSelected = false;
                    // Unchecking any single item drops select-all and restores the unselected
                    // icon.
                    tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
                }
                refreshDeleteButton();
            }
        };
    }


    @Override
    public void onBackPressed() {
        // Saves the result before the default back handling finishes the activity.
        saveSelectionResult();
        super.onBackPressed();
    }

    public final void saveSelectionResult() {
        Intent data = new Intent();
        ArrayList<String> paths = getItemPaths();
        // The remaining paths are stored in FileSelection. The result Intent itself carries no
        // extras.
        FileSelection.setPaths(paths);
        // The result code is 4 for the WeChat sources, 3 for the QQ sources and 6 for video_file.
        // Any other "from" value sets no result.
        if (PreferenceUtil.getString("from", "").equals("weixin_video"))
            setResult(4, data);
        else if (PreferenceUtil.getString("from", "").equals("weixin_photo"))
            setResult(4, data);
        else if (PreferenceUtil.getString("from", "").equals("qq_photo"))
            setResult(3, data);
        else if (PreferenceUtil.getString("from", "").equals("qq_video"))
            setResult(3, data);
        else if (PreferenceUtil.getString("from", "").equals("video_file"))
            setResult(6, data);
    }


    /**
     * Shows the total size of all selected files on the delete button.
     */
    @SuppressLint({"StringFormatMatches", "StringFormatInvalid", "UseCompatLoadingForDrawables"})
    public final void refreshDeleteButton() {
        // Falls back to the plain delete label and background when nothing is selected, and again
        // below when the selected files add up to zero bytes.
        if (selectedItems == null || selectedItems.size() == 0) {
            tv_photo_delete.setText(getString(R.string.delete));
            tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete));
        } else {

            // Missing files are skipped, so the sum covers only files still on disk. For example,
            // files of 1,200,000 and 300,000 bytes give 1,500,000, shown as 1.50MB.
            float totalSize = 0;
            for (photoItem photoItem : selectedItems) {
                File file = new File(photoItem.getPath());
                if (!file.exists())
                    continue;
                totalSize += file.length();
            }
            if (totalSize == 0) {
                tv_photo_delete.setText(getString(R.string.delete));
                tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete));
            } else {
                tv_photo_delete.setText(getString(R.string.delete_number, formatSize(totalSize)));
                tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete_blue));
            }
        }
    }

    /**
     * Uses powers of 1000 and two decimals. 500 bytes gives 0.50KB, 2,500,000 gives 2.50MB and
     * 1,500,000,000 gives 1.50GB. Exactly 1,000,000 bytes is not above the MB threshold, so it
     * shows as 1000.00KB.
     */
    public static String formatSize(float sizeInBytes) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String fileSizeString = "";
        if (sizeInBytes / 1000 > 1000000) {
            fileSizeString = decimalFormat.format((sizeInBytes / 1000) / 1000000) + "GB";
        } else if (sizeInBytes / 1000 > 1000) {
            fileSizeString = decimalFormat.format((sizeInBytes / 1000) / 1000) + "MB";
        } else {
            fileSizeString = decimalFormat.format((sizeInBytes / 1000)) + "KB";
        }
        return fileSizeString;
    }

    @SuppressLint("WrongConstant")
    public final void loadItems() {
        // The "from" preference chooses both the source list and the title. Only weixin_photo and
        // qq_photo set sourceType to 1; the other keys keep the default of 0.
        if (PreferenceUtil.getString("from", "").equals("weixin_video")) {
            sourcePaths = WeixinActivity.videoPaths;
            tv_photo_title.setText(getString(R.string.weixin_video));
        } else if (PreferenceUtil.getString("from", "").equals("weixin_photo")) {
            sourceType = 1;
            sourcePaths = WeixinActivity.photoPaths;
            tv_photo_title.setText(getString(R.string.weixin_photo));
        } else if (PreferenceUtil.getString("from", "").equals("qq_photo")) {
            sourceType = 1;
            sourcePaths = QQActivity.photoPaths;
            tv_photo_title.setText(getString(R.string.qq_save_photo));
        } else if (PreferenceUtil.getString("from", "").equals("qq_video")) {
            sourcePaths = QQActivity.videoPaths;
            tv_photo_title.setText(getString(R.string.qq_video));
        } else if (PreferenceUtil.getString("from", "").equals("video_file")) {
            sourcePaths = VideoActivity.videoFiles;
            tv_photo_title.setText(getString(R.string.short_video_file));
        }
        // One header row per group, each with an empty path and its group's type so a group check
        // can match it. The type 1 header goes straight into displayItems.
        photoItem titleItem = new photoItem();
        titleItem.setPath("");
        titleItem.setType(1);
        titleItem.setTitle(true);
        displayItems.add(titleItem);

        titleItem = new photoItem();
        titleItem.setPath("");
        titleItem.setType(2);
        titleItem.setTitle(true);
        typeTwoItems.add(titleItem);

        titleItem = new photoItem();
        titleItem.setPath("");
        titleItem.setType(3);
        titleItem.setTitle(true);
        typeThreeItems.add(titleItem);

        titleItem = new photoItem();
        titleItem.setPath("");
        titleItem.setType(4);
        titleItem.setTitle(true);
        typeFourItems.add(titleItem);
        if (sourcePaths != null && sourcePaths.size() != 0) {
            for (String path : sourcePaths) {
                File file = new File(path);
                photoItem p = new photoItem();
                // Each file is grouped by its last-modified time, formatted as yyyy-MM-dd and
                // passed to AppHelper.getDurationLevel.
                long times = file.lastModified();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String timeStr = sdf.format(times);
                int type = AppHelper.getDurationLevel(timeStr);
                p.setTitle(false);
                p.setPath(path);
                p.setType(type);
                // Levels 1 to 4 put the file in a group. Any other level leaves the file out of
                // the grid entirely.
                switch (type) {
                    case 1:
                        displayItems.add(p);
                        break;
                    case 2:
                        typeTwoItems.add(p);
                        break;
                    case 3:
                        typeThreeItems.add(p);
                        break;
                    case 4:
                        typeFourItems.add(p);
                        break;
                }
            }
        }

        // Appends groups 2, 3 and 4 after group 1, so displayItems reads header, files, header,
        // files in type order.
        for (int i = 0; i < typeTwoItems.size(); i++) {
            displayItems.add(typeTwoItems.get(i));
        }
        for (int i = 0; i < typeThreeItems.size(); i++) {
            displayItems.add(typeThreeItems.get(i));
        }
        for (int i = 0; i < typeFourItems.size(); i++) {
            displayItems.add(typeFourItems.get(i));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
