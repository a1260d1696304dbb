/*
 * Fills a grid with the avatars of users who hit a post. The users come from a HunterDetail for
 * hunter types 1 and 2, and from a CaseBean for any other type. With showMore set, at most nine
 * cells show, and the ninth becomes a "more" cell that opens the post's detail screen. Every other
 * cell loads a sized avatar and gets its click bound through CaseActionHelper.bindProfileClick.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.module.hunterdetail.CaseActionHelper;

import java.util.List;

public class HitListAdapter extends BaseAdapter {
    /**
     * Query appended to each avatar URL, filled with the head size for both width and height; e.g.
     * 120 gives "?imageView2/1/w/120/h/120".
     */
    private static final String HIT_IMAGE_FORMAT = "?imageView2/1/w/%d/h/%d";
    private boolean showMore = true;
    /**
     * Cell cap that applies only while showMore is set.
     */
    private final int maxVisible = 9;
    private List<UserInfo> users;
    private ImageLoader imageLoader;
    private String imageBaseUrl;
    private String sizeParams;
    private int headSize = 0;
    /**
     * Read by HitItemClickListener to pick the detail screen and the type of data.
     */
    int hunterType;
    Context context;
    Object data;

    public HitListAdapter(Context context, Object data, boolean showMore, int hunterType) {
        this.showMore = showMore;
        this.hunterType = hunterType;
        imageLoader = ImageLoaderFactory.getInstance((BaseActivity) context).getImageLoader();
        imageBaseUrl = UrlConfig.getImageBaseUrl(context);
        this.context = context;
        this.data = data;

        // getDimension returns pixels as a float, and the cast drops the fraction.
        headSize = (int) context.getResources().getDimension(R.dimen.hit_head_size);
        sizeParams = String.format(HIT_IMAGE_FORMAT, headSize, headSize);

        // Any type other than 1 and 2, including 3 and 4, casts the data to CaseBean.
        if (hunterType == 1 || hunterType == 2) {
            HunterDetail detail = (HunterDetail) data;
            users = detail.hitsUsers;
        } else {
            CaseBean caseBean = (CaseBean) data;
            users = caseBean.getHitsUsers();
        }
    }

    @Override
    public int getCount() {
        int size = 0;
        if (users != null) {
            // E.g. 12 users with showMore give 9 cells, the same 12 without it give 12, and 5
            // users give 5.
            if (showMore && users.size() > maxVisible) {
                size = maxVisible;
            } else {
                size = users.size();
            }
        }
        return size;
    }

    @Override
    public Object getItem(int i) {
        // Rows are read from users directly, so getItem is not used for them.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.hit_list_item_view, null);
            holder.photoView = (NetworkImageView) view.findViewById(R.id.hit_list_image_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        UserInfo user = users.get(i);
        // Reset on every bind, because a recycled cell may still carry the "more" icon as its
        // default.
        holder.photoView.setDefaultImageResId(R.drawable.img_photo);

        // Position 8 is the ninth cell, the last one under the cap. With showMore and exactly nine
        // users, the ninth user's avatar is replaced by the "more" cell.
        if (showMore && i == 8) {
            holder.photoView.setDefaultImageResId(R.drawable.icon_more);
            // A null URL drops any avatar left on a recycled cell, so the default "more" icon
            // shows.
            holder.photoView.setImageUrl(null, imageLoader);
            holder.photoView.setOnClickListener(new HitItemClickListener(this));
        } else {
            // Avatar URL is the base URL, the user's head path and the size query, in that order.
            holder.photoView.setImageUrl(imageBaseUrl + user.headUrl + sizeParams, imageLoader);
            CaseActionHelper.bindProfileClick(user, holder.photoView, (BaseActivity) context);
        }
        return view;
    }

    class ViewHolder {
        NetworkImageView photoView;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    /**
     * Only swaps the list; the grid refreshes after it is notified of the change.
     */
    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }
}
