/*
 * Binds a feed of HunterDetail posts to list rows. Each row shows the author header with an auth
 * highlight, the time, a picture grid, tagged content text, the users who hit the post, and chat,
 * hit and share buttons. Posts with source 1 also show a brand block with its own image, source
 * line and tag text, and tapping that block opens the brand editor. The package-level listeners
 * work through this adapter: CopyLongClickListener calls showCopyMenu, CopyClickListener closes
 * the dialog it created, and BrandClickListener and BrandEditCallbackImpl call openBrandEdit.
 * Picture cell widths are worked out from the screen width and a single spacing dimension.
 */
package com.solrodor.hunter.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.internal.LinkedTreeMap;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.BrandInfoEditActivity;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.entity.vo.BrandBean;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.module.hunterdetail.CaseActionHelper;
import com.solrodor.hunter.widget.MultipleItemDialog;
import com.solrodor.hunter.widget.ScrollGridView;
import com.solrodor.hunter.widget.ShareToSnsDialog;

import java.util.List;
import java.util.Map;

public class HunterListAdapter extends BaseAdapter {
    /**
     * Passed to CaseActionHelper and used as the hunter type for each row's HitListAdapter. A
     * value of 1 also selects the get_produce share text.
     */
    private int sourceType;
    BaseActivity activity;
    private Resources resources;
    private List<HunterDetail> hunters;
    private ImageLoader imageLoader;
    private String imageBaseUrl;
    private int horizontalSpace;
    /**
     * A single share dialog object, handed to the share button of every row.
     */
    private ShareToSnsDialog helper;
    /**
     * Set by showCopyMenu, then dismissed and set back to null by CopyClickListener.
     */
    MultipleItemDialog dialog;

    public HunterListAdapter(BaseActivity activity, int sourceType, List<HunterDetail> hunters, ImageLoader imageLoader) {
        this.activity = activity;
        resources = activity.getResources();
        this.sourceType = sourceType;
        this.hunters = hunters;
        this.imageLoader = imageLoader;
        horizontalSpace = resources.getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);
        imageBaseUrl = UrlConfig.getImageBaseUrl(activity);
        helper = new ShareToSnsDialog(this.activity);
    }

    // Width of one picture cell for the given number of pictures.
    private int computeItemWidth(int size) {
        // Fewer than four pictures split the width into size cells with size + 4 gaps; four or
        // more use three cells and seven gaps. E.g. with a width of 1080 and a space of 10, one
        // picture gives (1080 - 50) / 1 = 1030, two give 510 and five give 336. size must be
        // positive, and both callers pass at least 1.
        int scrWidth = resources.getDisplayMetrics().widthPixels;
        if (size < 4) {
            return (scrWidth - (size + 4) * horizontalSpace) / size;
        }
        return (scrWidth - horizontalSpace * 7) / 3;
    }

    /**
     * Appends to the current list, which must then be mutable, or adopts the given list when none
     * is held. Nothing is notified here.
     */
    public void addHunters(List<HunterDetail> list) {
        if (hunters != null) {
            hunters.addAll(list);
        } else {
            hunters = list;
        }
    }

    @Override
    public int getCount() {
        return null != hunters ? hunters.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // An index out of range gives null rather than an exception.
        return i >= 0 && hunters.size() > i ? hunters.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.home_activity_list_hunter_item, null);
            holder.headerView = (NetworkImageView) view.findViewById(R.id.headerIv);
            holder.nickNameView = (TextView) view.findViewById(R.id.nickNameTv);
            holder.publishView = (TextView) view.findViewById(R.id.publishTv);
            holder.locationView = (TextView) view.findViewById(R.id.locationTv);
            holder.contentView = (TextView) view.findViewById(R.id.newsContentTv);
            holder.pictureGrid = (GridView) view.findViewById(R.id.menu_grid_view);
            holder.chatView = (TextView) view.findViewById(R.id.chatTv);
            holder.shareView = (TextView) view.findViewById(R.id.shareTv);
            holder.hitView = (TextView) view.findViewById(R.id.hitTv);
            holder.shareIcon = (ImageView) view.findViewById(R.id.shareIv);
            holder.hitIcon = (ImageView) view.findViewById(R.id.hitIv);
            holder.hitListView = (ScrollGridView) view.findViewById(R.id.gv_hunter_hit_list_item);
            holder.hitLineLayout = view.findViewById(R.id.hunter_hit_line_layout);
            // hunter
            holder.hunterBodyLayout = view.findViewById(R.id.hunter_body_ll);
            // brand
            holder.brandBodyLayout = view.findViewById(R.id.brand_body_ll);
            holder.authIcon = view.findViewById(R.id.home_auth_iv);
            holder.brandSourceView = (TextView) view.findViewById(R.id.brand_body_source_tv);
            holder.brandContentView = (TextView) view.findViewById(R.id.brand_body_content_tv);
            holder.brandImageView = (NetworkImageView) view.findViewById(R.id.brand_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final HunterDetail detail = hunters.get(i);
        final UserInfo userInfo = detail.userInfo;

        // The profile handler goes on the avatar's parent container rather than on the avatar
        // itself.
        CaseActionHelper.bindProfileClick(userInfo, (View) holder.headerView.getParent(), activity);
        // Authenticated authors (state 1) get a red name and the auth icon. The else branch resets
        // both because views are recycled.
        if (detail.userInfo.authState == 1) {
            holder.nickNameView.setTextColor(activity.getResources().getColor(R.color.text_red));
            holder.authIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nickNameView.setTextColor(activity.getResources().getColor(R.color.color_d));
            holder.authIcon.setVisibility(View.GONE);
        }
        holder.nickNameView.setText(userInfo.nickName);
        holder.locationView.setText(userInfo.location);
        String headUrl = imageBaseUrl + userInfo.headUrl;
        holder.headerView.setImageUrl(headUrl, imageLoader);
        holder.headerView.setDefaultImageResId(R.drawable.img_photo);
        // The sex icon is drawn at the right end of the nickname.
        if (userInfo.isMan()) {
            setTextDrawable(holder.nickNameView, R.drawable.mark_man_small);
        } else {
            setTextDrawable(holder.nickNameView, R.drawable.mark_female_small);
        }
        holder.publishView.setText(detail.time);

        // source=1时进行品牌处理，否则为普通波波头
        if (detail.source == 1) {
            holder.brandBodyLayout.setVisibility(View.VISIBLE);
            holder.hunterBodyLayout.setVisibility(View.GONE);
            // initBrandInfo runs before the brand fields below are read; openBrandEdit calls it
            // again before building its bean.
            detail.initBrandInfo();
            CaseActionHelper.bindContentTagsText(activity, holder.brandContentView, detail.content, detail.cabinetTags,
                    detail.cabinetPrice, new BrandEditCallbackImpl(this, detail), false);
            // Only the first picture is used as the brand image. Without pictures, a null URL
            // clears any recycled image so the empty-photo default shows.
            if (detail.getPictureUrls() != null && detail.getPictureUrls().size() > 0) {
                String imageUrl = imageBaseUrl + detail.getPictureUrls().get(0).url;
                holder.brandImageView.setImageUrl(imageUrl, imageLoader);
            } else {
                holder.brandImageView.setDefaultImageResId(R.drawable.empty_photo);
                holder.brandImageView.setImageUrl(null, imageLoader);
            }
            holder.brandImageView.setDefaultImageResId(R.drawable.empty_photo);
            // Builds the source line by quoting the cabinet name and then the brand name after the
            // source_of_cabinet text.
            holder.brandSourceView.setText(resources.getString(R.string.source_of_cabinet) + "“"
                    + detail.cabinetName + "” 的 “" + detail.brandName + "”品牌");
            // The brand image is a square the width of a single-picture cell, e.g. 1030 px with
            // the numbers in computeItemWidth.
            int imageSize = computeItemWidth(1);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
            int margin = (int) activity.getResources().getDimension(R.dimen.image_margin);
            layoutParams.setMargins(margin, margin, margin, margin);
            holder.brandImageView.setLayoutParams(layoutParams);
            // A fresh listener on each bind holds this row's post, so a recycled row opens the
            // right brand.
            BrandClickListener brandClickListener = new BrandClickListener(this, detail);
            holder.brandBodyLayout.setOnClickListener(brandClickListener);
        } else {
            holder.brandBodyLayout.setVisibility(View.GONE);
            holder.hunterBodyLayout.setVisibility(View.VISIBLE);
        }

        // The picture grid is filled for both source types, and the same list is later handed to
        // the image click listener, even when it is null.
        final List<ImageInfo> images = detail.getPictureUrls();
        if (images != null && images.size() > 0) {
            holder.pictureGrid.setVisibility(View.VISIBLE);
            int size = images.size();
            int columnWidth = computeItemWidth(size);
            // The column count follows the picture count up to three, e.g. 2 pictures give 2
            // columns of 510 px and 5 give 3 columns of 336 px.
            if (size < 3) {
                holder.pictureGrid.setNumColumns(size);
            } else {
                holder.pictureGrid.setNumColumns(3);
            }
            holder.pictureGrid.setColumnWidth(columnWidth);
            // A new PictureAdapter is created on every bind, sized to the computed column width.
            PictureAdapter adapter = new PictureAdapter(activity, images, imageLoader, columnWidth);
            holder.pictureGrid.setAdapter(adapter);
        } else {
            holder.pictureGrid.setVisibility(View.GONE);
        }

        CaseActionHelper.bindContentTags(activity, holder.contentView, detail, sourceType);

        // One listener serves both the plain and the brand content views; the text copied is
        // whatever the pressed view shows.
        CopyLongClickListener copyLongClickListener = new CopyLongClickListener(this);
        holder.contentView.setOnLongClickListener(copyLongClickListener);
        holder.brandContentView.setOnLongClickListener(copyLongClickListener);

        holder.pictureGrid.setOnItemClickListener(new ImageItemClickListener3(this, images));
        // The hit grid gets showMore set, so at most nine avatars show. sourceType becomes its
        // hunter type, so HitListAdapter reads this detail as a HunterDetail only for types 1 and
        // 2.
        if (detail.hitsUsers != null && detail.hitsUsers.size() > 0) {
            holder.hitListView.setVisibility(View.VISIBLE);
            holder.hitLineLayout.setVisibility(View.VISIBLE);
            holder.hitListView.setAdapter(new HitListAdapter(activity, detail, true, sourceType));
        } else {
            holder.hitLineLayout.setVisibility(View.GONE);
            holder.hitListView.setVisibility(View.GONE);
        }

        CaseActionHelper.bindChatButton(holder.chatView, null, activity, detail.userInfo);

        CaseActionHelper.bindHitButton(sourceType, activity, detail, holder.hitView,
                holder.hitIcon, holder.hitListView, null, this);

        // The share uses the first picture when there is one, and null otherwise.
        ImageInfo image = detail.getPictureUrls() != null && detail.getPictureUrls().size() > 0 ? detail.getPictureUrls().get(0) : null;
        // Source type 1 shares the get_produce text; every other type shares please_produce.
        String content = sourceType == 1 ? activity.getResources().getString(R.string.get_produce) : activity.getResources().getString(R.string.please_produce);

        CaseActionHelper.bindShareButton(activity, holder.shareView, holder.shareIcon, sourceType, detail.id, detail.content, image, helper, content);
        return view;
    }

    private void setIconResource(ImageView iconNum, int resource) {
        iconNum.setImageResource(resource);
    }

    /**
     * Puts the drawable at the end of the text at its intrinsic size, and removes the other three
     * compound drawables.
     */
    private void setTextDrawable(TextView textView, int drawableId) {
        Drawable drawable = resources.getDrawable(drawableId);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Stored as the row's view tag, so recycled rows reuse these lookups instead of calling
     * findViewById again.
     */
    private static class ViewHolder {
        private NetworkImageView headerView;
        private TextView nickNameView;
        private TextView publishView;
        private TextView locationView;
        private TextView contentView;
        private GridView pictureGrid;
        private TextView chatView;
        private TextView shareView;
        private TextView hitView;
        private ImageView shareIcon;
        private ImageView hitIcon;
        private ScrollGridView hitListView;
        private View hitLineLayout;
        //hunter
        private View hunterBodyLayout;
        //brand
        private View brandBodyLayout;
        private View authIcon;
        private TextView brandContentView;
        private TextView brandSourceView;
        private NetworkImageView brandImageView;
    }

    /**
     * Builds a new dialog on every call and replaces the field. The one entry's listener closes it
     * through that field.
     */
    void showCopyMenu(String text) {
        dialog = new MultipleItemDialog(activity);
        dialog.hideTitle();
        // LinkedTreeMap keeps insertion order, so menu items appear in the order they are put.
        Map<String, View.OnClickListener> items = new LinkedTreeMap<>();
        items.put("复制文本", new CopyClickListener(this, text));
        dialog.addItems(items);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Opens the brand editor with a BrandBean built from the post's brand fields, plus the author
     * and the cabinet id and name.
     */
    void openBrandEdit(HunterDetail detail) {
        Intent intent = new Intent(activity, BrandInfoEditActivity.class);
        BrandBean bean = new BrandBean();
        detail.initBrandInfo();
        bean.setId(detail.brandId);
        bean.setName(detail.brandName);
        bean.setPicture(detail.cabinetPrice);
        intent.putExtra("data", bean);
        intent.putExtra("user_info", detail.userInfo);
        String myUserId = ((HunterApplication) activity.getApplication()).getCurrentUserId();
        // brand_type is 0 when the post's author is the current user and 1 otherwise. The author's
        // userId must be non-null, because equals is called on it.
        boolean isMine = detail.userInfo.userId.equals(myUserId);
        intent.putExtra("brand_type", isMine ? 0 : 1);
        intent.putExtra("cabinet_id", detail.cabinetId);
        intent.putExtra("cabinet_name", detail.cabinetName);
        activity.startActivity(intent);
    }
}
