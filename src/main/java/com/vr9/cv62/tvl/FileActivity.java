/*
 * Shows a list of files picked by the stored "from" preference, grouped under four header rows by
 * a duration level taken from each file's modification date, and lets the user check files and
 * delete them. loadFileList builds one flat list, typeOneItems, which the adapter displays, so a
 * list index equals an adapter position. Selection is held in two places: the adapter's
 * position-keyed checked set, and selectedItems, which the listener keeps in step and which sizes
 * the delete button. Deletion reads the adapter's positions, rebuilds typeOneItems from the kept
 * rows and resets the selection. On leaving, the remaining file paths go to FileSelection and a
 * result code is chosen from the same preference.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.adapter.FileAdapter;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.photoItem;
import com.vr9.cv62.tvl.file.FileCleanupActivity;
import com.vr9.cv62.tvl.qq.QQActivity;
import com.vr9.cv62.tvl.weixin.WeixinActivity;

import app.gradle.util.AppHelper;
import app.gradle.util.FileSelection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

// 文件页面
public class FileActivity extends BaseActivity {
    @BindView(R.id.recyclerview_file) public RecyclerView recyclerview_file;
    @BindView(R.id.tv_choose_all) public TextView tv_choose_all;
    @BindView(R.id.tv_photo_delete) public TextView tv_photo_delete;
    @BindView(R.id.rtl_toast) public RelativeLayout rtl_toast;
    @BindView(R.id.tv_file_title) public TextView tv_file_title;

    /**
     * Mirrors the select-all icon: blue when true, white when false. It is set true only when
     * every adapter position is checked, and any uncheck clears it.
     */
    public boolean allChecked;
    /**
     * Assigned by reference in loadFileList, so it is the same list object held by the source
     * activity, not a copy.
     */
    public ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Starts with the group 1 header and level 1 files. loadFileList then appends groups 2 to 4,
     * and the result is the adapter's backing list.
     */
    public ArrayList<photoItem> typeOneItems = new ArrayList<>();
    /**
     * Staging lists for levels 2 to 4. They are read only while loadFileList concatenates them
     * into typeOneItems.
     */
    public ArrayList<photoItem> typeTwoItems = new ArrayList<>();
    public ArrayList<photoItem> typeThreeItems = new ArrayList<>();
    public ArrayList<photoItem> typeFourItems = new ArrayList<>();

    /**
     * Holds the rows kept after a delete.
     */
    public ArrayList<photoItem> keptItems = new ArrayList<>();
    /**
     * Checked file rows, unique by path. Header rows are never added. It stays null until
     * initRecyclerView creates it.
     */
    public ArrayList<photoItem> selectedItems;
    /**
     * Must exist before initRecyclerView runs, because it is passed into the adapter constructor
     * there.
     */
    public FileAdapter.OnSelectionListener listener;
    public FileAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_file;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        setBarForWhite();
        allChecked = false;

        // The order is required: loadFileList fills typeOneItems and createAdapterListener builds
        // listener, and both are handed to the adapter in initRecyclerView.
        bindClickListeners();
        loadFileList();
        createAdapterListener();
        initRecyclerView();

    }

    @Override
    public void onBackPressed() {  //监听点击返回
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // will not receive it.
        setResultAndExit();
        super.onBackPressed();
    }



    public final void bindClickListeners() {
        addClick(new int[]{R.id.iv_back, R.id.tv_photo_delete, R.id.tv_choose_all}, new ClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {return;}
                switch (v.getId()) {
                    case R.id.iv_back:
                        // Same order as back press: the result and paths are stored before finish.
                        setResultAndExit();
                        finish();
                        break;
                    case R.id.tv_choose_all:
                        toggleAllChecked();
                        break;
                    case R.id.tv_photo_delete:
                        showDeleteConfirmDialog();
                        break;
                }
            }
        });
    }


    //初始化 recyclerview
    public final void initRecyclerView() {
        selectedItems = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview_file.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter receives the current typeOneItems reference. deleteSelectedFiles later
        // replaces that list, so it must call setItems.
        adapter = new FileAdapter(this, typeOneItems, listener);
        recyclerview_file.setAdapter(adapter);
    }

    // 点击选中全部按钮切换
    public final void toggleAllChecked() {
        allChecked = !allChecked;
        // A fresh list on every toggle. Checking copies every file row of typeOneItems.
        selectedItems = new ArrayList<>();
        if (allChecked){
            for (int i = 0; i < typeOneItems.size(); i++) {
                if (!typeOneItems.get(i).isTitle())
                selectedItems.add(typeOneItems.get(i));
            }
            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResources().getDrawable(R.mipmap.icon_choose_blue), null, null
            );
        } else {
            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null
            );
        }
        // The button total is computed from selectedItems, which was rebuilt above, before the
        // adapter marks its rows.
        updateDeleteButton();
        adapter.selectAll(allChecked);
    }


    // 删除按钮弹窗
    public void showDeleteConfirmDialog() {
        // Nothing to confirm when no rows are selected.
        if (selectedItems.size() == 0 || selectedItems == null){
            return;
        }
        AnyLayer.with(this)
                .contentView(R.layout.dialog_delete_confirm)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.color_000000_60))
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView tv = findViewById(R.id.tv_number_type);
                        // The selected count plus a fixed suffix fills the string argument. For
                        // example, 3 checked files put "3" followed by the suffix into the
                        // message.
                        tv.setText(getString(R.string.confirm_delete_photo,selectedItems.size()+"\u4e2a\u6587\u4ef6"));
                    }
                })
                .onClick(R.id.btn_dialog_cancel_cancel, (anyLayer, view) -> {
                    anyLayer.dismiss();
                })
                .onClick(R.id.btn_dialog_cancel_sure, (anyLayer, view) -> {
                    // Files are removed only on confirm. Cancel closes the dialog and leaves the
                    // files and selection as they were.
                    deleteSelectedFiles();  //移除删除项
                    anyLayer.dismiss();
                })
                .show();

    }


    // 更新底部删除按钮
    public final void updateDeleteButton() {
        if (selectedItems == null || selectedItems.size() == 0){
            tv_photo_delete.setText(getString(R.string.delete));
            tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete));
        } else {
            // Sums the byte lengths of the selected files. For example, 1024 plus 2048 plus a
            // vanished file gives 3072, which formatSize2 renders for the label.
            float totalSize = 0;
            for (photoItem item: selectedItems){
                File file = new File(item.getPath());
                // A file deleted outside this screen adds nothing.
                if (!file.exists()) {
                    continue;
                }
                totalSize += file.length();
            }
            // When every selected file is gone, the plain label shows, as if nothing were
            // selected.
            if (totalSize == 0){
                tv_photo_delete.setText(getString(R.string.delete));
                tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete));
            }else {
                tv_photo_delete.setText(getString(R.string.delete_number, AppHelper.formatSize2(totalSize)));
                tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete_blue));
            }
        }
    }


    // 删除勾选的文件，保留其余各项
    public final void deleteSelectedFiles(){
        keptItems = new ArrayList<>();
        // Keys are adapter positions, matched one-to-one against
        // indexes of typeOneItems.
        SparseBooleanArray checkedPositions = adapter.getSelectedItems(); //获取勾选状态
        // A row is a deletion candidate only if the adapter has its position checked and it is not
        // a header. Headers and unchecked rows are always kept.
        for (int i = 0; i < typeOneItems.size(); i++) {
            if (checkedPositions.get(i, false) && !typeOneItems.get(i).isTitle()) {
                File file = new File(typeOneItems.get(i).getPath());
                // A checked file that no longer exists is neither deleted nor kept, so its row is
                // dropped.
                if (file.exists() && !file.delete()) {
                    // A file the system refuses to delete keeps its row.
                    keptItems.add(typeOneItems.get(i));
                }
            } else {
                keptItems.add(typeOneItems.get(i));
            }
        }

        // Header rows are always kept, so this branch runs whenever the list still has its group
        // headers.
        if (keptItems.size() != 0 && keptItems != null) {
            typeOneItems = new ArrayList<>();
            for (int i = 0; i < keptItems.size(); i++) {
                typeOneItems.add(keptItems.get(i));
            }
            // Positions shift after rows are removed, so stale checked keys would mark the wrong
            // rows. Both selection stores are reset together.
            adapter.clearSelection();
            this.selectedItems.clear();
            allChecked = false;
            adapter.setItems(typeOneItems);
            adapter.notifyDataSetChanged();
            updateDeleteButton();
            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null
            );
        }
        updateDeleteButton();
        // The notice shows for 1000 ms whether or not any file was actually removed.
        rtl_toast.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rtl_toast.setVisibility(View.GONE);
            }
        }, 1000);
    }


    /*=======================================================================
    功能：创建列表勾选监听
     ========================================================================*/
    public final void createAdapterListener() {
        // Keeps selectedItems and the select-all icon in step with checks made in the adapter,
        // both on single rows and on whole groups.
        listener = new FileAdapter.OnSelectionListener() {
            @Override
            public void onItemCheckChanged(boolean isChecked, photoItem item) {
                int index = -1;
                if(isChecked) {
                    boolean isrepeat = false;
                    // Dedupes by path, so a row reported twice is stored once.
                    if (selectedItems != null && selectedItems.size() != 0) {
                        for (photoItem s : selectedItems) {
                            if (s.getPath().equals(item.getPath())) {
                                isrepeat = true;
                                break;
                            }
                        }
                    }
                    if (!isrepeat){
                        selectedItems.add(item);
                    }

                    //判断是否全部点亮
                    boolean isAllChecked = true;
                    // Every index is tested, header rows included, so the icon lights only when
                    // the adapter has checked headers too.
                    for (int i = 0; i < typeOneItems.size(); i++) {
                        isAllChecked &= adapter.getSelectedItems().get(i, false);
                    }
                    if (isAllChecked){
                        allChecked = true;
                        tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(
                                null, getResources().getDrawable(R.mipmap.icon_choose_blue), null, null
                        );
                    }
                } else {
                    if (selectedItems != null && selectedItems.size() != 0) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (selectedItems.get(i).getPath().equals(item.getPath())) {
                                index = i;
                                break;
                            }
                        }
                    }
                    if (index != -1){
                        selectedItems.remove(index);
                    }
                    // Any single uncheck clears select-all, even if the row was not in
                    // selectedItems.
                    allChecked = false;
                    tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(
                            null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null
                    );

                }
                updateDeleteButton();
            }

            @Override
            public void onSelectionChanged(int count, int type, boolean isChecked) {
                if(isChecked) {
                    // Matches rows whose type equals the group. Header rows share their group's
                    // type but are skipped when adding.
                    for (int i = 0; i < typeOneItems.size(); i++) {
                        if (typeOneItems.get(i).getType() == type) {
                            if (!typeOneItems.get(i).isTitle()) {
                                boolean isrepeat = false;
                                if (selectedItems != null && selectedItems.size() != 0) {
                                    for (photoItem s : selectedItems) {
                                        if (s.getPath().equals(typeOneItems.get(i).getPath())) {
                                            isrepeat = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isrepeat) {
                                    selectedItems.add(typeOneItems.get(i));
                                }
                            }


                            //判断是否全部点亮
                            boolean isAllChecked = true;
                            // Runs once per matching row. It can only set allChecked, never clear
                            // it.
                            for (int j = 0; j < typeOneItems.size(); j++) {
                                isAllChecked &= adapter.getSelectedItems().get(j, false);
                            }
                            if (isAllChecked) {
                                allChecked = true;
                                tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(
                                        null, getResources().getDrawable(R.mipmap.icon_choose_blue), null, null
                                );
                            }
                        }
                    }
                }else {
                    // Removes each file of the group from selectedItems by path and clears
                    // select-all.
                    for (int i = 0; i < typeOneItems.size(); i++) {
                        if (typeOneItems.get(i).getType() == type) {
                            if (!typeOneItems.get(i).isTitle()) {
                                int index = -1;
                                if (selectedItems != null && selectedItems.size() != 0) {
                                    for (int j = 0; j < selectedItems.size(); j++) {
                                        if (selectedItems.get(j).getPath().equals(typeOneItems.get(i).getPath())) {
                                            index = j;
                                            break;
                                        }
                                    }
                                }
                                if (index != -1) {
                                    selectedItems.remove(index);
                                }
                            }
                            allChecked = false;
                            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(
                                    null, getResources().getDrawable(R.mipmap.icon_choose_white), null, null
                            );

                        }
                    }
                }
                updateDeleteButton();
            }
        };
    }

    //保存剩余文件路径并设置返回结果
    public final void setResultAndExit() {
        // The intent carries no extras. Paths are passed through FileSelection instead.
        Intent intent = new Intent();
        FileSelection.setPaths(getSelectedPaths());
        // weixin_file returns 4, qq_file returns 3, and the three cleanup sources return 5. Any
        // other source sets no result.
        if (PreferenceUtil.getString("from", "").equals("weixin_file")) {
            setResult(4, intent);
        } else if (PreferenceUtil.getString("from","").equals("qq_file")) {
            setResult(3, intent);
        } else if (PreferenceUtil.getString("from","").equals("file_none")) {
            setResult(5, intent);
        } else if (PreferenceUtil.getString("from","").equals("file_repeat")) {
            setResult(5, intent);
        } else if (PreferenceUtil.getString("from", "").equals("file_big")) {
            setResult(5, intent);
        }
    }


    // 收集所有非标题项的路径
    public final ArrayList<String> getSelectedPaths() {
        // Collects every remaining file row, checked or not, skipping headers. For example,
        // [header1, a, header2, b] gives [a, b].
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < typeOneItems.size(); i++) {
            if (!typeOneItems.get(i).isTitle()) {
                paths.add(typeOneItems.get(i).getPath());
            }
        }
        return paths;
    }


    // 根据来源页面加载文件，并按修改日期分组
    public final void loadFileList() {
        // If no source matches, filePaths stays the empty list and the title keeps its layout
        // text.
        if (PreferenceUtil.getString("from","").equals("weixin_file")) {
            filePaths = WeixinActivity.filePaths;
            tv_file_title.setText(this.getString(R.string.weixin_file));
        } else if (PreferenceUtil.getString("from","").equals("qq_file")) {
            filePaths = QQActivity.filePaths;
            tv_file_title.setText(this.getString(R.string.qq_file));
        } else if (PreferenceUtil.getString("from","").equals("file_none")) {
            filePaths = FileCleanupActivity.emptyFilePaths;
            tv_file_title.setText(this.getString(R.string.none_file));
        } else if (PreferenceUtil.getString("from","").equals("file_repeat")) {
            filePaths = FileCleanupActivity.repeatFilePaths;
            tv_file_title.setText(this.getString(R.string.repeated_file));
        } else if (PreferenceUtil.getString("from","").equals("file_big")) {
            filePaths = FileCleanupActivity.bigFilePaths;
            tv_file_title.setText(this.getString(R.string.big_file));
        }

        // 各分组的标题项
        photoItem photoOne = new photoItem();
        // Header rows have an empty path, isTitle true and the group number as type. Selection,
        // deletion and path collection rely on isTitle to skip them.
        photoOne.setPath("");
        photoOne.setType(1);
        photoOne.setTitle(true);
        typeOneItems.add(photoOne);
        photoItem photoTwo = new photoItem();
        photoTwo.setPath("");
        photoTwo.setType(2);
        photoTwo.setTitle(true);
        typeTwoItems.add(photoTwo);
        photoItem photoThree = new photoItem();
        photoThree.setPath("");
        photoThree.setType(3);
        photoThree.setTitle(true);
        typeThreeItems.add(photoThree);
        photoItem photoFour = new photoItem();
        photoFour.setPath("");
        photoFour.setType(4);
        photoFour.setTitle(true);
        typeFourItems.add(photoFour);

        //按修改日期进行分类
        if (filePaths != null && filePaths.size() != 0){
            for (String path: filePaths){
                File file = new File(path);
                photoItem item = new photoItem();
                // For a missing file, lastModified returns 0, so it is dated at the epoch.
                long time = file.lastModified();
                // Formats the date in the device's default time zone. The day string is all
                // getDurationLevel sees.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = formatter.format(time);
                int level = AppHelper.getDurationLevel(dateString);
                item.setTitle(false);
                item.setPath(path);
                item.setType(level);
                // A level outside 1 to 4 matches no case, so that file is not listed.
                switch (level){
                    case 1: typeOneItems.add(item);break;
                    case 2: typeTwoItems.add(item);break;
                    case 3: typeThreeItems.add(item);break;
                    case 4: typeFourItems.add(item);break;
                }
            }
        }

        // Appending groups 2 to 4 after group 1 gives the final layout: each header followed by
        // its files.
        for(int i = 0; i < typeTwoItems.size(); i++){
            typeOneItems.add(typeTwoItems.get(i));
        }

        for (int i=0; i < typeThreeItems.size(); i++){
            typeOneItems.add(typeThreeItems.get(i));
        }

        for (int i = 0; i < typeFourItems.size(); i++){
            typeOneItems.add(typeFourItems.get(i));
        }
    }



}
