/*
 * Shows remote images in list cells through Volley's NetworkImageView, building each URL from the
 * picture server prefix, the image's own url and optional thumbnail size parameters. The
 * constructor chosen decides what is filled: the two-argument form sets no loader, prefix or size,
 * the three-argument form adds the loader and prefix, and the four-argument form also fixes a
 * square size and asks the server for a thumbnail of that size.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.entity.vo.ImageInfo;

import java.util.List;

public class PictureAdapter extends BaseAdapter
{
    private Context context;
    private List<ImageInfo> images;

    private ImageLoader imageLoader;

    private int imageSize;

    private String urlPrefix;

    /**
     * Query appended to request a server-side thumbnail, with width and height in pixels.
     */
    private static final String thumbnailFormat = "?imageView2/1/w/%d/h/%d";

    /**
     * Empty unless the size constructor is used, so full images are requested by default.
     */
    private String sizeParams = "";

    public PictureAdapter(Context mContext,List<ImageInfo> images)
    {
        this.context = mContext;
        this.images = images;
    }

    public PictureAdapter(Context mContext,List<ImageInfo> images,ImageLoader imageLoader)
    {
        this.context = mContext;
        this.images = images;
        this.imageLoader = imageLoader;

        this.urlPrefix = UrlConfig.getPictureServerUrl(this.context);
    }

    /**
     * 在某些情况下，需要使用缩略图展示
     */
    public PictureAdapter(Context mContext,List<ImageInfo> images,ImageLoader imageLoader,int imageSize)
    {
        this.context = mContext;
        this.images = images;
        this.imageLoader = imageLoader;
        this.imageSize = imageSize;

        // For example an imageSize of 200 yields "?imageView2/1/w/200/h/200".
        this.sizeParams = String.format(thumbnailFormat,this.imageSize,this.imageSize);

        this.urlPrefix = UrlConfig.getPictureServerUrl(this.context);
    }

    @Override public int getCount()
    {
        return this.images.size();
    }

    @Override public Object getItem(int i)
    {
        return i;
    }

    @Override public long getItemId(int i)
    {
        return i;
    }

    @Override public View getView(int i,View view,ViewGroup viewGroup)
    {
        ViewHolder holder = null;
        if (view == null)
        {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.image_adapter_item_view,null);

            holder.imageView = (NetworkImageView) view.findViewById(R.id.image_view);

            view.setTag(holder);
        } else
        {
            holder = (ViewHolder) view.getTag();
        }

        ImageInfo info = images.get(i);

        // Every cell is sized to an imageSize square on each bind.
        holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(this.imageSize,this.imageSize));
        holder.imageView.setDefaultImageResId(R.drawable.empty_photo);

        // For example a prefix P, a url of a.jpg and a size of 200 give P followed by
        // "a.jpg?imageView2/1/w/200/h/200".
        holder.imageView.setImageUrl(this.urlPrefix + info.url + this.sizeParams,this.imageLoader);

        return view;
    }

    class ViewHolder
    {
        LinearLayout container;
        NetworkImageView imageView;
    }

}
