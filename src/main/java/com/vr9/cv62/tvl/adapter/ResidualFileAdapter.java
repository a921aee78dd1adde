/*
 * Shows leftover files in a RecyclerView with a type icon, name, source package and size, and
 * keeps ticks in checkedItems keyed by adapter position. All binding runs in the payload overload
 * of onBindViewHolder: a full bind draws the row, and a row click flips its flag and calls
 * notifyItemChanged with a payload, so the row is rebound through the payload branch. setResiduals
 * and setAllChecked change data only, so the caller must notify for the list to redraw.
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

import com.bumptech.glide.Glide;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.Residual;

import app.gradle.util.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 残留文件选择展示适配器
 */
public class ResidualFileAdapter extends RecyclerView.Adapter<ResidualFileAdapter.ViewHolder> {

    public Context context;
    /**
     * Held by reference: the constructor and setResiduals store the caller's list, so later
     * changes to it show here once notified.
     */
    public List<Residual> residuals = new ArrayList<>();

    /**
     * 存储选择的文件容器
     */
    public SparseBooleanArray checkedItems = new SparseBooleanArray();

    /**
     * 选择回调接口
     */
    public OnFileSelectListener listener;

    /**
     * checkedItems starts empty, so every row begins unticked.
     */
    public ResidualFileAdapter(Context context, List<Residual> residuals, OnFileSelectListener listener) {
        this.context = context;
        this.residuals = residuals;
        this.listener = listener;
    }

    /**
     * Ticks stay keyed by position, so after a swap they apply to whatever file now sits at each
     * index; nothing is redrawn until the caller notifies.
     */
    public void setResiduals(List<Residual> residuals) {
        this.residuals = residuals;
    }

    @Override
    public int getItemCount() {
        return residuals.size();
    }

    /**
     * 全选
     *
     * @param checked true: 全选 false: 全不选
     */
    public void setAllChecked(boolean checked) {
        // Only keys 0..size-1 are written and other keys keep their value. Example: with 3 rows
        // and checked=true, keys 0, 1 and 2 become true.
        for (int i = 0; i < residuals.size(); i++) {
            checkedItems.put(i, checked);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_residual_file, parent, false));
    }

    /**
     * 绑定在带 payloads 的重载中完成
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    /**
     * Returns the live map, so the caller sees later clicks.
     */
    public SparseBooleanArray getCheckedItems() {
        return checkedItems;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base method forwards to the empty two-argument overload, so it draws nothing.
        super.onBindViewHolder(holder, position, payloads);
        Residual residual = residuals.get(position);
        if (payloads.isEmpty()) {
            File file = new File(residual.getPath());
            // Names are tested with contains, in this order, and the first hit wins. The test is
            // case-sensitive except for .PPT. For example, report.txt.zip gets the text icon, and
            // .xlsx files match the .xls test.
            if (file.getName().contains(".txt")) {
                Glide.with(context).load(R.mipmap.icon_txt).into(holder.iv_icon_two);
            } else if (file.getName().contains(".docx") || file.getName().contains(".doc")) {
                Glide.with(context).load(R.mipmap.icon_word).into(holder.iv_icon_two);
            } else if (file.getName().contains(".xls") || file.getName().contains(".xlsx")) {
                Glide.with(context).load(R.mipmap.icon_xsl).into(holder.iv_icon_two);
            } else if (file.getName().contains(".ppt") || file.getName().contains(".PPT") || file.getName().contains(".pptx")) {
                Glide.with(context).load(R.mipmap.icon_ppt).into(holder.iv_icon_two);
            } else if (file.getName().contains(".pdf")) {
                Glide.with(context).load(R.mipmap.icon_pdf).into(holder.iv_icon_two);
            } else if (file.getName().contains(".zip")) {
                Glide.with(context).load(R.mipmap.icon_zip).into(holder.iv_icon_two);
            } else if (file.getName().contains(".mp4")) {
                // Videos are loaded from the file path itself rather than a bundled icon.
                Glide.with(context).load(residual.getPath()).into(holder.iv_icon_two);
            } else if (file.getName().contains(".amr")) {
                Glide.with(context).load(R.mipmap.icon_voice).into(holder.iv_icon_two);
            } else if (file.exists() && file.isFile() && (file.getName().contains(".jpg")
                    || file.getName().contains(".png") || file.getName().contains(".jpeg")
                    || file.getName().contains(".webp") || file.getName().contains(".gif"))) {
                // Images load only when the path is an existing regular file. A name that matches
                // no branch clears the icon a recycled row still shows.
                Glide.with(context).load(residual.getPath()).into(holder.iv_icon_two);
            } else {
                Glide.with(context).clear(holder.iv_icon_two);
            }

            holder.tv_residual.setText(file.getName());

            holder.tv_residual_file.setText(context.getString(R.string.is_from, residual.getPackName()));

            // File.length() returns 0 for a missing path, so such a row passes 0 to formatSize.
            holder.tv_number_two.setText(AppHelper.formatSize(file.length()));

        } else {
            // Same as the full bind, except that a name matching no type keeps the icon the view
            // already shows instead of clearing it.
            File file = new File(residual.getPath());
            if (file.getName().contains(".txt")) {
                Glide.with(context).load(R.mipmap.icon_txt).into(holder.iv_icon_two);
            } else if (file.getName().contains(".docx") || file.getName().contains(".doc")) {
                Glide.with(context).load(R.mipmap.icon_word).into(holder.iv_icon_two);
            } else if (file.getName().contains(".xls") || file.getName().contains(".xlsx")) {
                Glide.with(context).load(R.mipmap.icon_xsl).into(holder.iv_icon_two);
            } else if (file.getName().contains(".ppt") || file.getName().contains(".PPT") || file.getName().contains(".pptx")) {
                Glide.with(context).load(R.mipmap.icon_ppt).into(holder.iv_icon_two);
            } else if (file.getName().contains(".pdf")) {
                Glide.with(context).load(R.mipmap.icon_pdf).into(holder.iv_icon_two);
            } else if (file.getName().contains(".zip")) {
                Glide.with(context).load(R.mipmap.icon_zip).into(holder.iv_icon_two);
            } else if (file.getName().contains(".mp4")) {
                Glide.with(context).load(residual.getPath()).into(holder.iv_icon_two);
            } else if (file.getName().contains(".amr")) {
                Glide.with(context).load(R.mipmap.icon_voice).into(holder.iv_icon_two);
            } else if (file.exists() && file.isFile() && (file.getName().contains(".jpg")
                    || file.getName().contains(".png") || file.getName().contains(".jpeg")
                    || file.getName().contains(".webp") || file.getName().contains(".gif"))) {
                Glide.with(context).load(residual.getPath()).into(holder.iv_icon_two);
            }

            holder.tv_residual.setText(file.getName());

            holder.tv_residual_file.setText(context.getString(R.string.is_from, residual.getPackName()));

            holder.tv_number_two.setText(AppHelper.formatSize(file.length()));

        }
        // The tick drawable goes at the right end of the size text, and the row's path is passed
        // to the listener from this bind, not from the click.
        if (checkedItems.get(position, false)) {
            holder.tv_number_two.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.mipmap.icon_choose_blue), null);
            if (listener != null) {
                listener.onFileSelected(residuals.get(holder.getAdapterPosition()).getPath());
            }
        } else {
            holder.tv_number_two.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.mipmap.icon_choose_white), null);
            listener.onFileSelected(residuals.get(holder.getAdapterPosition()).getPath());
        }
        // A new click listener is set on each bind. It reads getAdapterPosition at click time, so
        // it toggles the row's current index rather than the one it was bound at. Example: a row
        // bound at 2 that has since moved to 3 toggles key 3.
        holder.itemView.setOnClickListener(view -> {
            checkedItems.put(holder.getAdapterPosition(), !checkedItems.get(holder.getAdapterPosition(), false));
            // With a payload, RecyclerView can rebind this same holder in place instead of
            // animating in a new one.
            notifyItemChanged(holder.getAdapterPosition(), 0);
        });
    }

    /**
     * ButterKnife.bind fills these fields through ResidualFileAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon_two)
        public ImageView iv_icon_two;

        @BindView(R.id.tv_residual)
        public TextView tv_residual;

        @BindView(R.id.tv_residual_file)
        public TextView tv_residual_file;

        @BindView(R.id.tv_number_two)
        public TextView tv_number_two;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives a path from onBindViewHolder; clicks do not call it directly.
     */
    public interface OnFileSelectListener {
        void onFileSelected(String path);
    }
}
