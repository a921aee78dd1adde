/*
 * Shows a list of date strings as centred text rows. A row is selected when its text equals
 * clickBg, and isToday sets the activated state on every row. Both setters redraw the whole list.
 */
package app.gradle.util.daypicker;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 日期列表适配器：每个日期一行，点中的日期为选中态，今天为激活态
 */
public class DayPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, so changes to the caller's list appear after the next notify.
     */
    public final List<String> dates;
    public String clickBg = "";
    public boolean isToday;

    public DayPickerAdapter(List<String> dates) {
        this.dates = dates;
    }

    public void setClickBg(String clickBg) {
        this.clickBg = clickBg;
        notifyDataSetChanged();
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DayPickerItemView itemView = new DayPickerItemView(parent.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DayPickerItemView itemView = (DayPickerItemView) holder.itemView;
        String date = dates.get(position);
        itemView.setText(date);
        // Selection is by exact string match, so the dates must use the same format as clickBg.
        itemView.setSelected(date.equals(clickBg));
        itemView.setActivated(isToday);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }
}
