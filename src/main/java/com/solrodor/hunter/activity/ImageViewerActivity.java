/*
 * Displays the intent's list of ImageInfo in a horizontal Gallery, each item a NetworkImageView
 * that loads its entry's url through the activity's imageLoader. onCreate reads the list and the
 * start position, installs the adapter and both listeners, then selects the start item. Selecting
 * an item rewrites the description label, and tapping any item closes the screen.
 */
package com.solrodor.hunter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.ImageInfo;

import java.util.List;

public class ImageViewerActivity extends BaseActivity {
    private Gallery gallery;
    List<ImageInfo> imageInfos;
    TextView description;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer_activity);
        Intent intent = getIntent();
        // Zero-based index of the image to show first; setSelection applies it once the adapter is
        // in place.
        position = intent.getIntExtra("current_position", 0);
        imageInfos = (List<ImageInfo>) intent.getSerializableExtra("image_info_list");

        if (imageInfos == null || imageInfos.size() < 0) {
            finishWithAnimation();
        }
        description = (TextView) findViewById(R.id.image_description);
        gallery = (Gallery) findViewById(R.id.big_image_gallery);
        // Any exception while installing the adapter or listeners is printed and not rethrown, so
        // onCreate returns with whatever part of the gallery was set up.
        try {
            gallery.setAdapter(new ImageAdapter(this, imageInfos));
            gallery.setOnItemClickListener(clickListener);
            gallery.setOnItemSelectedListener(selectedListener);
            gallery.setSelection(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Uses the zero-based index, so the first image is labelled IMG_0.
            description.setText("IMG_" + position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    };

    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            finishWithAnimation();
        }
    };

    public class ImageAdapter extends BaseAdapter {
        private Context context;
        private List<ImageInfo> imageInfos;
        private LayoutInflater inflater;

        public ImageAdapter(Context context, List<ImageInfo> imageInfos){
            this.context = context;
            this.imageInfos = imageInfos;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return imageInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself rather than the ImageInfo.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the Gallery has none to recycle; a recycled view carries
            // its ViewHolder in its tag, which saves a findViewById on each call.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.viewer_list_view_item, parent, false);
                holder = new ViewHolder();
                holder.imageView = (NetworkImageView) convertView.findViewById(R.id.big_image_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Runs for new and recycled views alike, so a reused view is pointed at this
            // position's url instead of keeping its old image.
            holder.imageView.setImageUrl(imageInfos.get(position).url, imageLoader);
            return convertView;
        }

        final class ViewHolder {
            NetworkImageView imageView;
        }

    }
}
