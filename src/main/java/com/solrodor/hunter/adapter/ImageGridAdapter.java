/*
 * Drives a three-column grid of local images for picking photos. Each cell loads the item's
 * thumbnail file through Universal Image Loader and, in multi-select mode, shows a check icon
 * whose clicks go to CheckClickListener, which edits selectedItems and the item status here and
 * calls back through limitListener when the cap is hit; taps on the image itself go to
 * PreviewClickListener. A selection passed in from outside replaces selectedItems and is also
 * copied into backupItems, so callers can read both the live selection and a snapshot of the one
 * they supplied.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.module.gallery.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择网格的适配器
 */
public class ImageGridAdapter extends BaseAdapter {
	Context context;
	List<ImageItem> items;
	/**
	 * 已经选择过的图片
	 */
	List<ImageItem> selectedItems;

	/**
	 * Snapshot copy of the list given to setSelectedItems; it stays null until that method is
	 * called with a non-empty list.
	 */
	private List<ImageItem> backupItems;

	/**
	 * 最大选择的图片的个数
	 */
	int maxCount = -1;

	/**
	 * Width and height of each square cell, in pixels.
	 */
	private int itemSize;

	private int spacing;

	private ImageLoader imageLoader;

	/**
	 * 显示效果控制
	 */
	private DisplayImageOptions displayOptions;

	/*
		0 显示选择框（多选），其他值隐藏选择框
	*/
	private int checkMode;

	/**
	 * 监听是否上限
	 */
	ImageSelectListener limitListener;

    public ImageGridAdapter(Context context,List<ImageItem> items,int checkMode,ImageLoader imageLoader)
    {
        this.context = context;
        this.items = items;
        this.checkMode = checkMode;
        selectedItems = new ArrayList<ImageItem>();
        this.imageLoader = imageLoader;

        this.spacing = this.context.getResources()
                .getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);

        // Three cells plus four gaps fill the screen width; for example a 1080-pixel screen with
        // 12-pixel spacing gives (1080 - 48) / 3 = 344 pixels per cell.
        this.itemSize = (this.context.getResources().getDisplayMetrics().widthPixels - spacing * 4) / 3;

        // Thumbnails are cached on disk but not in memory and decoded as RGB_565; the empty photo
        // drawable stands in while loading, on failure and for empty paths.
        this.displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo).showImageOnLoading(R.drawable.empty_photo)
                .cacheInMemory(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
    }

    @Override public int getCount()
    {
        return this.items == null ? 0 : this.items.size();
    }

    @Override public Object getItem(int i)
    {
        // Returns the position rather than the item.
        return i;
    }

    @Override public long getItemId(int i)
    {
        return i;
    }

    public void setCheckMode(int value)
    {
        this.checkMode = value;
        // Redraws all cells so the check icons appear or hide at once.
        notifyDataSetChanged();
    }

    public int getCheckMode()
    {
        return checkMode;
    }

    /**
     * 设置达到上限时的监听
     */
    public void setLimitListener(ImageSelectListener imageSelectListener)
    {
        this.limitListener = imageSelectListener;
    }

    public void setMaxCount(int max)
    {
        this.maxCount = max;
    }

    @Override public View getView(final int i,View view,ViewGroup viewGroup)
    {
        ViewHolder holder = null;

        if (view == null)
        {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.image_chooser_grid_view_item,null);

            holder.checkView = (ImageView) view.findViewById(R.id.check_image_view);
            holder.imageView = (ImageView) view.findViewById(R.id.image_view);

            view.setTag(holder);
        } else
        {
            holder = (ViewHolder) view.getTag();
        }

        ImageItem item = this.items.get(i);

        // Mode 0 shows the check icon and redraws it from the item's status; any other value hides
        // it.
        if (this.checkMode == 0)
        { //多选
            holder.checkView.setVisibility(View.VISIBLE);
            updateCheckState(item,holder.checkView);
            // The listener is attached on every bind because a recycled view may have shown a
            // different item.
            holder.checkView.setOnClickListener(new CheckClickListener(this,item));
        } else
        {
            holder.checkView.setVisibility(View.GONE);
        }

        // A fresh preview listener carries this cell's position.
        holder.imageView.setOnClickListener(new PreviewClickListener(this,i));

        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(this.itemSize,this.itemSize));
        // The thumbnail path is wrapped with the file scheme so the loader reads it from local
        // storage.
        this.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(item.thumbnailPath),holder.imageView,this.displayOptions);

        return view;
    }

    /**
     * 查找已选择列表中与id相同的图片
     */
    ArrayList<ImageItem> findSelectedById(String id)
    {
        ArrayList<ImageItem> result = new ArrayList<ImageItem>();
        for (int i = 0;i < this.selectedItems.size();i++)
        {
            ImageItem it = this.selectedItems.get(i);
            // Matches by id rather than by reference, so distinct objects for the same image are
            // all found.
            if (it.id.equals(id))
            {
                result.add(it);
            }
        }
        return result;
    }

    /**
     * 更新checkbox状态
     */
    final void updateCheckState(ImageItem item,ImageView checkView)
    {
        // Any status other than 1 shows the unchecked icon.
        if (item.status == 1)
        { //已选择，显示已经选择的图标
            checkView.setImageResource(R.drawable.image_choose_checked);
        } else
        {
            checkView.setImageResource(R.drawable.image_choose_unchecked);
        }
    }

    /**
     * 定义接口
     */
    public interface ImageSelectListener
    {
        /**
         * 达到最大时的提示
         */
        void onLimitReached();
    }

    class ViewHolder
    {
        ImageView checkView;
        ImageView imageView;
    }

    /**
     * 设置已经选择过的图片
     */
    public void setSelectedItems(List<ImageItem> list)
    {
        // A null or empty list is ignored, so the previous selection and backup stay as they were.
        if (list == null || list.size() <= 0)
        {
            return;
        }

        backupItems = new ArrayList<ImageItem>();
        for (ImageItem item:list)
        {
            backupItems.add(item);
        }

        // The caller's list itself becomes the live selection, so later check clicks add to and
        // remove from it directly, while backupItems keeps the contents it had at this call.
        this.selectedItems = list;
    }

    public List<ImageItem> getBackupItems()
    {
        return backupItems;
    }

    public List<ImageItem> getSelectedItems()
    {
        // An empty selection is reported as null, not as an empty list.
        return this.selectedItems.size() <= 0 ? null : this.selectedItems;
    }

    public void setItems(List<ImageItem> list)
    {
        // Null or empty lists are ignored and the grid keeps its current items.
        if (list == null || list.size() <= 0)
        {
            return;
        }

        this.items = list;
        notifyDataSetChanged();
    }
}
