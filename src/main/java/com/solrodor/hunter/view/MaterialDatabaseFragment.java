/*
 * Shows a grid of locally stored images for one data key and lets the user pick some of them to
 * start creating a cabinet. The whole store is a single map from data key to image list, kept in
 * LocalCache under a key built from BrandInfoEditActivity's class name and scoped to the owner id;
 * images is the list for this fragment's key. One footer button opens an image chooser whose
 * result replaces and saves that list. The other button first turns on selection mode, and on its
 * next press checks the count and starts CreateCabinetActivity. Submitted images gain score, and
 * the grid is sorted by ascending score.
 */
package com.solrodor.hunter.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.BrandInfoEditActivity;
import com.solrodor.hunter.activity.CreateCabinetActivity;
import com.solrodor.hunter.adapter.ImageGridAdapter;
import com.solrodor.hunter.common.cache.LocalCache;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.Logger;
import android.text.TextUtils;
import com.solrodor.hunter.module.gallery.ImageItem;
import com.solrodor.hunter.widget.MessageDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialDatabaseFragment extends BaseGridFragment implements ImageGridAdapter.ImageSelectListener {

    BaseActivity activity;

    private ImageGridAdapter adapter;

    private ImageLoader imageLoader;

    private String dataKey;

    private String cacheKey;

    private String ownerId;

    private ProgressBar progressBar;

    private LocalCache cache;

    /**
     * Map read from the cache at startup. clearImages rewrites it, while saveImages and
     * updateScores read the cache afresh.
     */
    private Map<String, List<ImageItem>> imagesByKey;

    /**
     * List for dataKey, which the chooser listener also sends as the chooser's starting data. When
     * it is null, onNextStep shows the empty hint.
     */
    List<ImageItem> images;

    /**
     * When false the grid only displays. When true the adapter is in check mode and the next
     * footer press submits the selection.
     */
    private boolean selecting = false;

    private TextView chooseText;

    private LinearLayout chooseLayout;

    /**
     * OpenImageChooserClickListener passes the literal 100, which must stay equal to this code for
     * onActivityResult to handle the result.
     */
    private static final int REQUEST_CODE_CHOOSE = 100;

    public static MaterialDatabaseFragment newInstance(String ownerId, String data) {
        MaterialDatabaseFragment f = new MaterialDatabaseFragment();
        Bundle args = new Bundle();
        args.putString("owner_id", ownerId);
        args.putString("data", data);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataKey = getArguments() != null ? getArguments().getString("data") : null;
        ownerId = getArguments() != null ? getArguments().getString("owner_id") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) this.getActivity();
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
        }
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        // Runs only while no adapter exists, so a recreated view keeps the grid already bound
        // instead of reading the cache again.
        if (adapter == null) {
            cacheKey = CacheKeyUtils.buildKey(BrandInfoEditActivity.class.getName());
            cache = LocalCache.getInstance(getActivity());
            cache.setUserId(ownerId);
            Object cacheValue = cache.get(cacheKey);
            if (cacheValue != null) {
                imagesByKey = (Map<String, List<ImageItem>>) cacheValue;
                if (imagesByKey != null && imagesByKey.size() > 0) {
                    images = imagesByKey.get(dataKey);
                    if (images != null && images.size() > 0) {
                        setEmptyState(false);
                        // Drops entries that have neither a url nor a thumbnail before binding.
                        // Mode 0 leaves the status of each kept item unchanged.
                        removeEmptyImages(0);
                        bindAdapter(1);
                    } else {
                        setEmptyState(true);
                    }
                } else {
                    setEmptyState(true);
                }
            } else {
                setEmptyState(true);
            }
        }
    }

    /**
     * Sorts images in place, then builds a fresh adapter over the same list. Every caller passes
     * mode 1 except onResume, which passes the current adapter's getCheckMode value so a rebuild
     * keeps that mode.
     */
    private void bindAdapter(int mode) {
        Collections.sort(images, new ScoreComparator());
        adapter = new ImageGridAdapter(activity, images, mode, imageLoader);
        gridView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
        gridView.setAdapter(adapter);
    }

    class ScoreComparator implements Comparator {

        @Override
        public int compare(Object o, Object o2) {
            return compareScore((ImageItem) o, (ImageItem) o2);
        }

        public int compareScore(ImageItem item1, ImageItem item2) {
            // The difference orders items by ascending score: scores 3 and 5 give -2, so the item
            // scoring 3 comes first.
            return item1.score - item2.score;
        }
    }

    /**
     * Returns true only when at least one item was removed; onResume uses this to decide whether
     * to rebuild the grid. Mode 1 also sets status to 0 on every kept item.
     */
    private boolean removeEmptyImages(int mode) {
        if (images != null && images.size() > 0) {
            List<ImageItem> invalidList = new ArrayList<ImageItem>();
            for (ImageItem image : images) {
                // Items with a url or a thumbnailPath stay. Every item with neither one set is
                // collected and removed.
                if (!TextUtils.isEmpty(image.url) || !TextUtils.isEmpty(image.thumbnailPath)) {
                    if (mode == 1) {
                        image.status = 0;
                    }
                    continue;
                }
                invalidList.add(image);
            }
            // Items are removed after the loop, because removing from images while iterating over
            // it would throw ConcurrentModificationException.
            if (invalidList.size() > 0) {
                for (ImageItem image : invalidList) {
                    images.remove(image);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (resultCode == Activity.RESULT_OK) {
                if (selecting) {
                    selecting = false;
                    chooseText.setText(getString(R.string.create_cabinent));
                }
                // The chooser's result replaces the list entirely. A null or empty result is
                // stored as null for this key.
                images = (List<ImageItem>) data.getSerializableExtra("data");
                if (images != null && images.size() > 0) {
                    setEmptyState(false);
                    bindAdapter(1);
                    saveImages();
                } else {
                    clearImages();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling also clears this key, so backing out of the chooser empties the grid
                // and the stored list.
                images = null;
                clearImages();
            }
        }
    }

    /**
     * Reads the map from the cache again, so lists stored under other keys are kept, then replaces
     * only this key's entry. The map's size is passed as the last argument.
     */
    private void saveImages() {
        Object cacheValue = cache.get(cacheKey);
        Map<String, List<ImageItem>> map = null;
        if (cacheValue != null) {
            map = (Map<String, List<ImageItem>>) cacheValue;
        }
        if (map == null) {
            map = new HashMap<String, List<ImageItem>>();
        }
        map.put(dataKey, images);
        cache.put(cacheKey, String.valueOf(System.currentTimeMillis()), map, map.size());
    }

    /**
     * Stores null for this key rather than removing it, then saves imagesByKey, which holds only
     * the keys read at startup plus this one.
     */
    private void clearImages() {
        setEmptyState(true);
        if (imagesByKey == null) {
            imagesByKey = new HashMap<String, List<ImageItem>>();
        }
        imagesByKey.put(dataKey, null);
        cache.put(cacheKey, String.valueOf(System.currentTimeMillis()), imagesByKey, imagesByKey.size());
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("Hunter", "MaterialDatabaseFragment->onResume.");
        // restore_material is an app-wide flag, and clearing it first makes the reset run once.
        // The reset drops empty items, zeroes the status of each kept item, leaves selection mode
        // and rebinds in mode 1.
        if (activity.app.getFlag("restore_material")) {
            activity.app.setFlag("restore_material", false);
            removeEmptyImages(1);
            selecting = false;
            if (chooseText == null) {
                chooseText = (TextView) chooseLayout.findViewById(R.id.create_cabinent_choose_text_view);
            }
            chooseText.setText(getString(R.string.create_cabinent));
            // 刷新图片库
            bindAdapter(1);
        } else {
            // Otherwise the grid is rebuilt only when empty items were removed, using mode 1 if no
            // adapter exists yet.
            if (removeEmptyImages(0)) {
                // 刷新图片库
                int mode = adapter == null ? 1 : adapter.getCheckMode();
                bindAdapter(mode);
            }
        }
    }

    /**
     * Type 0 states the maximum of 9 images, type 1 the minimum of 1, and type 2 that nothing is
     * stored. Any other type shows an empty message.
     */
    private void showHint(int type) {
        String message = "";
        if (type == 0) {
            message = String.format(getString(R.string.max_image_size_hint), 9);
        } else if (type == 1) {
            message = String.format(getString(R.string.min_image_size_hint), 1);
        } else if (type == 2) {
            message = getString(R.string.no_material_click_hint);
        }
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(message);
        dialog.setButton(-1, getString(R.string.app_ok), new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public View createBottomView() {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.material_fragment_footer, null);
        LinearLayout preChooseLayout = (LinearLayout) footerView.findViewById(R.id.material_pre_choose_linear_layout);
        preChooseLayout.setOnClickListener(new OpenImageChooserClickListener(this));
        chooseLayout = (LinearLayout) footerView.findViewById(R.id.create_cabinent_choose_linear_layout);
        chooseLayout.setOnClickListener(new ChooseCabinetClickListener(this));
        return footerView;
    }

    @Override
    public void onLimitReached() {
        showHint(0);
    }

    /**
     * The first press switches the adapter to check mode 0, with this fragment as its limit
     * listener, and relabels the button. The next press submits: 0 selected shows the minimum
     * hint, 10 shows the maximum hint, and 3 raises their scores and opens CreateCabinetActivity
     * with them.
     */
    public void onNextStep() {
        if (images != null) {
            if (!selecting) {
                selecting = true;
                if (chooseText == null) {
                    chooseText = (TextView) chooseLayout.findViewById(R.id.create_cabinent_choose_text_view);
                }
                chooseText.setText(getString(R.string.next_step_hint));
                adapter.setLimitListener(this);
                adapter.setCheckMode(0);
            } else {
                List<ImageItem> selectedItems = adapter.getSelectedItems();
                if (selectedItems != null) {
                    if (selectedItems.size() < 1) {
                        showHint(1);
                    } else if (selectedItems.size() > 9) {
                        showHint(0);
                    } else {
                        // 计算被选中图片的分数
                        updateScores(selectedItems);
                        Intent intent = new Intent(activity, CreateCabinetActivity.class);
                        intent.putExtra("id_no", dataKey);
                        intent.putExtra("data", (Serializable) selectedItems);
                        startActivity(intent);
                    }
                } else {
                    showHint(1);
                }
            }
        } else {
            showHint(2);
        }
    }

    /**
     * 计算图片分数
     */
    private void updateScores(List<ImageItem> selectedItems) {
        // Each selected item gains one point, and so does each item in the cached list for this
        // key whose id matches a selected one; the map is then saved back. If the cache holds no
        // entry, nothing is scored.
        Object cacheValue = cache.get(cacheKey);
        if (cacheValue != null) {
            Map<String, Boolean> selectedMap = new HashMap<String, Boolean>();
            for (ImageItem item : selectedItems) {
                item.score++;
                selectedMap.put(item.id, true);
            }
            Map<String, List<ImageItem>> map = (Map<String, List<ImageItem>>) cacheValue;
            if (map != null && map.size() > 0) {
                List<ImageItem> list = map.get(dataKey);
                if (list != null && list.size() > 0) {
                    for (ImageItem item : list) {
                        if (selectedMap.get(item.id) != null) {
                            item.score++;
                        }
                    }
                }
                map.put(dataKey, list);
                // 保存数据
                cache.put(cacheKey, String.valueOf(System.currentTimeMillis()), map, map.size());
            }
        }
    }

    public boolean isSelecting() {
        return this.selecting;
    }
}
