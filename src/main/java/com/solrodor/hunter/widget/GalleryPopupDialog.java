/*
 * Shows a bottom sheet listing photo albums and reports the one the user picks. setAlbums turns
 * the caller's map into a list, marks the album keyed "0" as selected and binds an AlbumAdapter.
 * AlbumClickListener is wired in the constructor; it reads the shared albums list and
 * itemSelectListener, moves the mark and dismisses. setAlbums has to run before a tap can happen,
 * since the list view has no adapter until then.
 */
package com.solrodor.hunter.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.module.gallery.GalleryAlbum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册Album列表选择对话框
 */
public class GalleryPopupDialog extends Dialog {

    /**
     * Package-private so AlbumClickListener can notify it; it may stay null.
     */
    OnItemSelectListener itemSelectListener;
    /**
     * Holds the same list the adapter shows. An album's index is 1 when it is selected and 0
     * otherwise.
     */
    List<GalleryAlbum> albums;
    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    private ListView listView;
    private AlbumAdapter adapter;

    protected GalleryPopupDialog(Context context, int i) {
        super(context, i);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skips Dialog's default touch handling, which cancels the dialog on an outside touch when
        // that is enabled.
        return false;
    }

    public GalleryPopupDialog(Context context) {
        super(context, R.style.myDialog);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        contentView = inflater.inflate(R.layout.custom_popup_list_view_dialog, null);

        listView = (ListView) contentView.findViewById(R.id.content_list_view);
        listView.setOnItemClickListener(new AlbumClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        params.x = 0;
        // With BOTTOM gravity, this y offset lifts the sheet above the bottom edge by the
        // title-bar height dimension.
        params.y = context.getResources().getDimensionPixelSize(R.dimen.activity_title_height);
        // The sheet spans the full screen width and 70% of its height; on a 1920 px tall screen
        // that is (int)(1920 * 0.7) = 1344 px.
        params.width = dm.widthPixels;
        params.height = (int) (dm.heightPixels * 0.7);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void setAlbums (LinkedHashMap<String, GalleryAlbum> albums) {
        // A null or empty map returns early and leaves the previous list and adapter in place.
        if (albums == null || albums.size() <= 0) {
            return;
        }

        // 键为 "0" 的相册标记为选中
        List<GalleryAlbum> list = new ArrayList<GalleryAlbum>();
        // List order follows the map's iteration order, so a LinkedHashMap keeps the caller's
        // insertion order on screen.
        for (String key : albums.keySet()) {
            GalleryAlbum album = albums.get(key);
            if (key.equals("0")) {
                album.index = 1;
            } else {
                album.index = 0;
            }
            list.add(album);
        }
        this.albums = list;
        // A new adapter is built on every call, so the list shows exactly the latest map.
        this.adapter = new AlbumAdapter(context, this.albums, ImageLoader.getInstance());
        listView.setAdapter(this.adapter);
    }public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }
    public interface OnItemSelectListener {
        public void onItemSelected(GalleryAlbum album);
    }

    /**
     * Binds each album's groupId, photo count and first image into a recycled row view.
     */
    class AlbumAdapter extends BaseAdapter {
        private List<GalleryAlbum> albums;
        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;
        private Context context;

        /**
         * The display options cache images on disk but not in memory. They decode as RGB_565,
         * which uses 2 bytes per pixel instead of ARGB_8888's 4, and they show empty_photo while
         * loading, for an empty uri and on failure.
         */
        public AlbumAdapter(Context context, List<GalleryAlbum> datas, ImageLoader loader) {
            this.context = context;
            this.albums = datas;
            this.imageLoader = loader;
            this.displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.empty_photo)
                    .showImageForEmptyUri(R.drawable.empty_photo)
                    .showImageOnFail(R.drawable.empty_photo)
                    .cacheInMemory(false)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .build();
        }

        @Override
        public int getCount() {
            return albums != null ? albums.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the album. Code that needs the album reads
            // albums.get(position), as AlbumClickListener does.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated once and its child views are cached in a ViewHolder stored as
            // the tag; recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.custom_popup_list_view_dialog_item,
                        null);

                holder.coverImageView = (ImageView) convertView.findViewById(R.id.cover_image_view);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name_text_view);
                holder.checkImageView = (ImageView) convertView.findViewById(R.id.check_image_view);
                holder.countTextView = (TextView) convertView.findViewById(R.id.count_text_view);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GalleryAlbum album = albums.get(i);
            holder.nameTextView.setText(album.groupId);
            // Albums with a total of 0 hide the count; for example, a total of 12 shows "12张".
            if(album.total==0) {
                holder.countTextView.setVisibility(View.GONE);
            } else {
                holder.countTextView.setVisibility(View.VISIBLE);
                holder.countTextView.setText(String.format("%d张", album.total));
            }
            // The first image's url is wrapped as a file uri, so every album must hold at least
            // one image or get(0) throws.
            imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(album.images.get(0).url), holder.coverImageView, displayOptions);
            return convertView;
        }

        /**
         * Keeps a row's child views so reuse avoids repeated findViewById calls.
         */
        class ViewHolder {
            ImageView coverImageView;
            TextView nameTextView;
            ImageView checkImageView;
            TextView countTextView;
        }
    }

}
