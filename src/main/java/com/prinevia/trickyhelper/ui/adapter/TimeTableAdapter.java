/*
 * Fills a time-table row for each TimeSlot with its title, time and bonus, colored by the slot's
 * index. setDirectly swaps the whole backing list in one step.
 */
package com.prinevia.trickyhelper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinevia.trickyhelper.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimeSlot;

public class TimeTableAdapter extends BaseQuickAdapter<TimeSlot, BaseViewHolder> {

    public TimeTableAdapter() {
        super(R.layout.list_item_time_table, new ArrayList<TimeSlot>());
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeSlot item) {
        helper.setText(R.id.tv_item_time_table_title, item.getTitle());
        helper.setText(R.id.tv_item_time_table_time, item.getTime());
        helper.setText(R.id.tv_item_time_table_bonus, item.getBonus());
        int color;
        // The color cycles by index % 3: index 4 gives 1 (0xFFFF801A), index 5 gives 2
        // (0xFFFC595A), and index 3 gives 0 (0xFF4F7FFA). A negative index such as -1 gives -1 in
        // Java and also takes the last branch.
        if (item.getIndex() % 3 == 1) {
            color = 0xFFFF801A;
        } else if (item.getIndex() % 3 == 2) {
            color = 0xFFFC595A;
        } else {
            color = 0xFF4F7FFA;
        }
        // The same color is used for the row background and the time text.
        helper.setBackgroundColor(R.id.llayout_item_time_table, color);
        helper.setTextColor(R.id.tv_item_time_table_time, color);
    }

    public boolean isEmpty() {
        return getItemCount() <= 0;
    }

    /**
     * The given list becomes the backing data itself; a null list is ignored and the current data
     * stays.
     */
    public void setDirectly(List<TimeSlot> data) {
        if (data != null) {
            mData = data;
            notifyDataSetChanged();
        }
    }

}
