package com.solrodor.hunter.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.widget.photoview.PhotoViewAttacher;

/**
 * Full-screen view of one image URL with pinch zoom. A tap on the photo closes the activity.
 */
public class ImageDetailFragment extends Fragment {

    private String url;

    private ImageView imageView;

    /**
     * Loads the image once per created view even if onActivityCreated runs again.
     */
    private boolean loaded;

    PhotoViewAttacher attacher;

    ProgressBar loadingBar;

    /**
     * Factory method to generate a new instance of the fragment for the given image URL.
     *
     * @param url Image URL
     * @return A new instance of ImageDetailFragment with the url argument
     */
    public static ImageDetailFragment newInstance(String url) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);

        return f;
    }

    public ImageDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        loaded = false;

        // The attacher is built on the ImageView just inflated, so each new view gets a fresh one.
        attacher = new PhotoViewAttacher(imageView);
        attacher.setOnPhotoTapListener(new PhotoTapListener(this));

        loadingBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!loaded) {
            loaded = true;
            // The URL may be null when no arguments were set, and the image loader then handles
            // the display.
            ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadListener(this));
        }
    }
}
