/*
 * Fills a list row for each LabPlatform with its name, bonus and share code, a star icon for its
 * rating, and click handling on two child views. setDirectly swaps the whole backing list in one
 * step.
 */
package com.prinevia.trickyhelper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinevia.trickyhelper.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LabPlatform;

public class PlatformAdapter extends BaseQuickAdapter<LabPlatform, BaseViewHolder> {

    public PlatformAdapter() {
        super(R.layout.list_item_platform, new ArrayList<LabPlatform>());
    }

    @Override
    protected void convert(BaseViewHolder helper, LabPlatform item) {
        helper.setText(R.id.tv_item_platform_name, item.getName());
        helper.setText(R.id.tv_item_platform_bonus, item.getBonus());
        helper.setText(R.id.tv_item_platform_sharecode, item.getShareCode());
        // Ratings 1 to 5 each map to their own icon; any other value, such as 0, 6 or a negative,
        // shows the one-star icon.
        switch (item.getStar()) {
            case 1:
                helper.setImageResource(R.id.iv_item_platform_star, R.mipmap.ic_star1);
                break;
            case 2:
                helper.setImageResource(R.id.iv_item_platform_star, R.mipmap.ic_star2);
                break;
            case 3:
                helper.setImageResource(R.id.iv_item_platform_star, R.mipmap.ic_star3);
                break;
            case 4:
                helper.setImageResource(R.id.iv_item_platform_star, R.mipmap.ic_star4);
                break;
            case 5:
                helper.setImageResource(R.id.iv_item_platform_star, R.mipmap.ic_star5);
                break;
            default:
                helper.setImageResource(R.id.iv_item_platform_star, R.mipmap.ic_star1);
                break;
        }
        // These two child views report clicks through the adapter's item-child click listener
        // rather than as a whole-row click.
        helper.addOnClickListener(R.id.flayout_item_platform);
        helper.addOnClickListener(R.id.llayout_item_platform);
    }

    /**
     * True when getItemCount is zero or less.
     */
    public boolean isEmpty() {
        return getItemCount() <= 0;
    }

    /**
     * The given list becomes the backing data itself, so later changes the caller makes to it show
     * up after the next refresh. A null list is ignored and the current data stays.
     */
    public void setDirectly(List<LabPlatform> data) {
        if (data != null) {
            mData = data;
            notifyDataSetChanged();
        }
    }
}
