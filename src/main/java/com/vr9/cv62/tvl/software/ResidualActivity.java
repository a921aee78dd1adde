/*
 * Lists the residual files found by UninstallResidualFragment, lets the user tick them, and
 * deletes the ticked ones from storage. It works on the fragment's static residualList object
 * itself, so removals made here are seen there too. The adapter owns the checked state as a
 * SparseBooleanArray keyed by list position. onFileSelected copies that state into
 * selectedResiduals and restyles the select-all and delete buttons. Every button is ignored until
 * the "residual" preference is true, and delete() removes files, trims the list by position and
 * resets the selection.
 */
package com.vr9.cv62.tvl.software;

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
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.adapter.ResidualFileAdapter;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.Residual;
import com.vr9.cv62.tvl.fragment.UninstallResidualFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResidualActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.tv_photo_delete)
    public TextView tv_photo_delete;
    @BindView(R.id.tv_choose_all)
    public TextView tv_choose_all;
    @BindView(R.id.rtl_toast)
    public RelativeLayout rtl_toast;
    @BindView(R.id.tv_photo_title)
    public TextView tv_photo_title;

    public ResidualFileAdapter adapter;
    /**
     * Callback handed to the adapter, and onFileSelected is the only code that fills
     * selectedResiduals from the adapter's checks.
     */
    public ResidualFileAdapter.OnFileSelectListener adapterListener;

    //废弃文件
    public List<Residual> residuals = new ArrayList<>();
    //已选废弃文件
    public List<Residual> selectedResiduals = new ArrayList<>();
    /**
     * Holds the adapter's checked positions as of the last onFileSelected call, while delete()
     * reads the adapter directly instead.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    //全部选中
    public boolean allChosen = false;

    @Override
    public int getLayout() {
        return R.layout.activity_residual;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAdapter();
        initClickListeners();

        tv_photo_title.setText(getString(R.string.residual_file, UninstallResidualFragment.residualList.size()));
    }

    public final void initAdapter() {
        residuals = UninstallResidualFragment.residualList;

        adapterListener = new ResidualFileAdapter.OnFileSelectListener() {
            @Override
            public void onFileSelected(String filePath) {
                // Each position of residuals is looked up in the checked map, and a missing key
                // counts as unchecked. For example, with five items and positions 1 and 3 checked,
                // this yields two selected entries, isAllSelected false, and a delete label
                // showing 2.
                selectedItems = adapter.getCheckedItems();
                selectedResiduals = new ArrayList<>();
                boolean isAllSelected = true;
                for (int i = 0; i < residuals.size(); i++) {
                    if (selectedItems.get(i, false)) {
                        selectedResiduals.add(residuals.get(i));
                    } else {
                        isAllSelected = false;
                    }
                }
                // With an empty list the loop never runs, so isAllSelected stays true and
                // select-all is drawn as chosen.
                if (isAllSelected) {
                    allChosen = true;
                    tv_choose_all.setTextColor(getResources().getColor(R.color.color_0054ff_100));
                    tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.mipmap.icon_choose_blue), null, null);
                } else {
                    allChosen = false;
                    tv_choose_all.setTextColor(getResources().getColor(R.color.color_8991a3_100));
                    tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
                }
                // The delete button turns blue and shows the count only while at least one item is
                // selected.
                if (selectedResiduals.size() > 0) {
                    tv_photo_delete.setText("一键清理(" + selectedResiduals.size() + ")项");
                    tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete_blue));
                } else {
                    tv_photo_delete.setText("一键清理");
                    tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete));
                }
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new ResidualFileAdapter(this, residuals, adapterListener);
        recyclerview.setAdapter(adapter);
    }

    public final void initClickListeners() {
        addClick(new int[]{R.id.iv_back, R.id.tv_choose_all, R.id.tv_photo_delete}, new ClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick filters rapid repeated taps before anything else runs.
                if (BaseActivity.isFastClick()) return;
                // The flag is read on every click, and until it is set every button, back
                // included, only shows a toast.
                if (!PreferenceUtil.getBoolean("residual", false)) {
                    ToastUtils.showShort("正在扫描！");
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_back:
                        finish();
                        break;
                    case R.id.tv_choose_all:
                        // Select-all toggles from allChosen, which onFileSelected keeps in step
                        // with the real checks, and then every row is redrawn.
                        if (allChosen) {
                            allChosen = false;
                            adapter.setAllChecked(false);
                            tv_choose_all.setTextColor(getResources().getColor(R.color.color_8991a3_100));
                            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null,
                                    getResources().getDrawable(R.mipmap.icon_choose_white), null, null);
                        } else {
                            allChosen = true;
                            adapter.setAllChecked(true);
                            tv_choose_all.setTextColor(getResources().getColor(R.color.color_0054ff_100));
                            tv_choose_all.setCompoundDrawablesWithIntrinsicBounds(null,
                                    getResources().getDrawable(R.mipmap.icon_choose_blue), null, null);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_photo_delete:
                        delete();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void delete() {
        // With nothing selected there is nothing to delete, so the list, the toast and the buttons
        // stay as they are.
        if (selectedResiduals == null || selectedResiduals.size()==0){
            return;
        }
        for (Residual residual : selectedResiduals) {
            File file = new File(residual.getPath());
            // Paths that no longer exist or that are directories are skipped here, but their
            // entries are still removed from the list below when checked.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
        // walk backwards so removals don't shift the indices still to be checked
        for (int i = residuals.size(); i > 0; i--) {
            // Example with five items and positions 1 and 3 checked: i runs from 5 down to 1,
            // index 3 is removed at i=4 and index 1 at i=2. Index 1 still holds the original item,
            // because only later indices shifted.
            if (adapter.getCheckedItems().get(i - 1, false)) {
                residuals.remove(i - 1);
            }
        }
        // Clearing the checks must come after the removal loop, which reads them; clearing them
        // first would remove nothing.
        adapter.setAllChecked(false);
        rtl_toast.setVisibility(View.VISIBLE);
        // The Handler is bound to the UI thread's looper, so the toast view is hidden on that
        // thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rtl_toast.setVisibility(View.GONE);
            }
        }, 1000);
        // With selectedResiduals emptied, a second tap on delete hits the early return instead of
        // acting on items already removed.
        selectedResiduals = new ArrayList<>();
        // Writes the trimmed list back to the shared static field, so the fragment sees only the
        // remaining items.
        UninstallResidualFragment.residualList = residuals;
        tv_photo_delete.setText("一键清理");
        tv_photo_delete.setBackground(getResources().getDrawable(R.drawable.background_qq_delete));
        adapter.setResiduals(residuals);
        adapter.notifyDataSetChanged();
    }
}
