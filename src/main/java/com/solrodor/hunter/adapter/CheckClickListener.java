/*
 * Toggles an image's selection when its check icon is tapped, flipping the item's status between 0
 * (unselected) and 1 (selected) and adding it to or removing it from the adapter's shared
 * selectedItems list. Selecting is refused once the list holds the cap, with the limit callback
 * fired instead. The icon is then redrawn from the new status.
 */
package com.solrodor.hunter.adapter;

import android.view.View;
import android.widget.ImageView;

import com.solrodor.hunter.module.gallery.ImageItem;

import java.util.ArrayList;

class CheckClickListener implements View.OnClickListener
{
    final ImageGridAdapter adapter;
    private final ImageItem item;

    CheckClickListener(ImageGridAdapter adapter,ImageItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override public void onClick(View view)
    {
        if (this.item.status == 1)
        { //已选择
            //需要将对应的item从选中的结果中去掉。
            this.item.status = 0;

            // Removes every selected entry with the same id, not just this instance, so separate
            // objects for the same image that came from an earlier selection are dropped too.
            ArrayList<ImageItem> list = this.adapter.findSelectedById(this.item.id);
            if (list != null && list.size() > 0)
            {
                for (ImageItem it:list)
                {
                    this.adapter.selectedItems.remove(it);
                }
            }

        } else if (this.item.status == 0)
        { //未选择
            if (this.adapter.limitListener != null)
            { //有回调设置最大的个数
                // Without a custom maximum the cap is 9; a maxCount of -1 means unset.
                int count = 9;
                if (this.adapter.maxCount != -1)
                { //使用自定义的个数
                    count = this.adapter.maxCount;
                }

                // With a cap of 9 and 9 items already selected, the tap only fires onLimitReached
                // and the status stays 0.
                if (this.adapter.selectedItems.size() >= count)
                { //已达到最大的个数
                    this.adapter.limitListener.onLimitReached();
                } else
                { //未达到最大的个数
                    this.item.status = 1;
                    this.adapter.selectedItems.add(this.item);
                }
            } else
            {
                // Without a limit listener no cap applies at all.
                this.item.status = 1;
                this.adapter.selectedItems.add(this.item);
            }

        }

        /**更新选择框图标*/

        this.adapter.updateCheckState(this.item,(ImageView) view);

    }
}
