/*
 * Static helpers that bind list-item views to actions: each bind method sets a label or icon and
 * then attaches a click listener, for many buttons to the label's parent so the whole button area
 * responds. The delete and load helpers put an id into a parameter map, create a request object
 * and give it a callback that receives the list, adapter or dialog passed in. The two content-tag
 * methods build a SpannableString in which each #tag# becomes a SearchSpan that opens a search.
 * truncateForShare shortens share text so that it fits a length limit together with the share URL.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.CaseDetailActivity;
import com.solrodor.hunter.request.CaseDeleteCommendRequest;
import com.solrodor.hunter.request.CaseDeleteRequest;
import com.solrodor.hunter.request.NewsDeleteRequest;
import com.solrodor.hunter.request.TaskDeleteApi;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.widget.ClickableLinkMovementMethod;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.ScrollGridView;
import com.solrodor.hunter.widget.ShareToSnsDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaseActionHelper {

    /**
     * <p/>
     * hit button <br/>
     */
    public static void bindHitButton(int hitType, BaseActivity activity,
                                     HunterDetail item, TextView hitText,
                                     ImageView hitIcon, ScrollGridView hit_users_view,
                                     View hit_users_left_btn,
                                     BaseAdapter hit_item_adapter) {
        hitText.setText(String.valueOf(item.hitsNum));
        // An unmarked item gets the plain icon here and, below, a HunterHitClickListener on the
        // label's parent. A marked item gets the filled icon, and setIconWithClick replaces the
        // icon parent's listener with an EmptyClickListener.
        if (!item.isAttention()) {
            setIconResource(hitIcon, R.drawable.item_button_hit_left);
        } else {
            setIconWithClick(hitIcon, R.drawable.item_button_hit_yet_left);
        }

        // For a marked item no listener is set on the label's parent here, so that view keeps any
        // listener set on it earlier.
        if (!item.isAttention()) {
            ((View) hitText.getParent()).setOnClickListener(
                    new HunterHitClickListener(activity, hitIcon, hitType,
                            item, hitText, hit_users_view,
                            hit_users_left_btn, hit_item_adapter));
        }

    }

    /**
     * <p/>
     * hit button of case<br/>
     */
    public static void bindCaseHitButton(BaseActivity activity, CaseBean bean,
                                         TextView hit_text, ImageView hitIcon,
                                         ScrollGridView hit_users_view, View hit_users_left_btn,
                                         BaseAdapter hit_item_adapter) {
        hit_text.setText(String.valueOf(bean.getHitsNum()));

        // Same scheme as bindHitButton, with the case save icons and a CaseHitClickListener.
        if (!bean.isAttention()) {

            setIconResource(hitIcon, R.drawable.icon_case_no_save);
        } else {
            setIconWithClick(hitIcon, R.drawable.icon_case_save);
        }

        if (!bean.isAttention()) {
            ((View) hit_text.getParent()).setOnClickListener(
                    new CaseHitClickListener(activity, hit_text, hitIcon, bean,
                            hit_users_view, hit_users_left_btn, hit_item_adapter));
        }

    }

    /**
     * Does nothing for a null icon; footprint is a drawable resource id.
     */
    public static void setIconResource(ImageView hitIcon, int footprint) {
        if (hitIcon != null) {
            hitIcon.setImageResource(footprint);
        }
    }

    /**
     * setCompoundDrawablesWithIntrinsicBounds replaces all four drawables, so the other three
     * sides are cleared and the drawable keeps its intrinsic size.
     */
    public static void setRightDrawable(Resources res, TextView textView,
                                        int local) {
        Drawable followDrawable = res.getDrawable(local);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                followDrawable, null);
    }

    /**
     * Same as setRightDrawable, but puts the drawable on the left and clears the other sides.
     */
    public static void setLeftDrawable(Resources res, TextView textView,
                                       int local) {
        Drawable followDrawable = res.getDrawable(local);
        textView.setCompoundDrawablesWithIntrinsicBounds(followDrawable, null,
                null, null);
    }

    /**
     * Casts getParent to View, so the icon must sit inside a View parent; that parent's previous
     * click listener is replaced.
     */
    static void setIconWithClick(ImageView icon, int footprint) {
        if (icon != null) {
            setIconResource(icon, footprint);
            ((View) icon.getParent())
                    .setOnClickListener(new EmptyClickListener());
        }
    }

    /**
     * <p/>
     * share the content
     */
    public static void bindShareButton(BaseActivity activity,
                                       TextView shartTextView, ImageView shareIcon, int shareType,
                                       String itemId, String shareUrl, ImageInfo imageInfo,
                                       ShareToSnsDialog dialog, String bugId) {
        // The label is cleared so that only the icon shows; all share data goes to the
        // ShareClickListener on the label's parent.
        shartTextView.setText("");
        if (shareIcon != null) {
            setIconResource(shareIcon, R.drawable.item_button_share_left);
        }

        ((View) shartTextView.getParent()).setOnClickListener(
                new ShareClickListener(activity, shareType, itemId, dialog,
                        imageInfo, bugId, shareUrl));

    }

    public static void bindProfileClick(UserInfo userInfo, View v,
                                         BaseActivity activity) {
        v.setOnClickListener(
                new HunterDetailClickListener2(activity, userInfo));
    }

    /**
     * <p/>
     * bind delete news button
     */
    public static void bindDeleteNewsButton(ImageView delete_icon,
                                            HunterDetail item, BaseActivity activity, List<HunterDetail> list,
                                            BaseAdapter adapter) {
        // This method only makes the icon visible and never hides it; the listener goes on the
        // icon itself, not on its parent.
        delete_icon.setVisibility(View.VISIBLE);
        delete_icon
                .setOnClickListener(new DeleteClickListener(activity, item,
                        list, adapter));
    }

    /**
     * <p/>
     * delete the news
     */
    public static void deleteNews(HunterDetail item, String bugId,
                                  BaseActivity activity, List<HunterDetail> list, BaseAdapter adapter) {
        // The request is keyed by bugId under newsId, not by the item's own id; item, list and
        // adapter go only to DeleteResultCallback.
        Map<String, Object> deleteParam = new HashMap<String, Object>();
        deleteParam.put("newsId", bugId);
        // No reference to the request is kept, so its result arrives only through the callback.
        new NewsDeleteRequest(activity, deleteParam)
                .setCallback(new DeleteResultCallback(activity, list, item, adapter));
    }

    /**
     * <p/>
     * delete task
     */
    public static void bindDeleteTaskButton(ImageView delete_icon,
                                            HunterDetail item, BaseActivity activity, List<HunterDetail> list,
                                            BaseAdapter adapter) {
        // Unlike bindDeleteNewsButton, this path asks for confirmation first: DeleteNewsListener
        // shows a dialog whose yes button calls deleteTask with item.id.
        delete_icon.setVisibility(View.VISIBLE);
        delete_icon
                .setOnClickListener(
                        new DeleteNewsListener(activity, item, list, adapter));
    }

    /**
     * <p/>
     * delete task
     */
    public static void deleteTask(HunterDetail item, String taskId,
                                  BaseActivity activity, List<HunterDetail> list, BaseAdapter adapter) {
        // On success DeleteNewsCallback removes the item from the list and refreshes the adapter;
        // on failure it only shows a toast.
        Map<String, Object> deleteParam = new HashMap<String, Object>();
        deleteParam.put("taskId", taskId);
        new TaskDeleteApi(activity, deleteParam)
                .setCallback(new DeleteNewsCallback(activity, list, item, adapter));
    }

    /**
     * <p/>
     * bind the chat button
     */
    public static void bindChatButton(TextView shartTextView, ImageView icon,
                                      BaseActivity activity, UserInfo userInfo) {
        shartTextView.setText("交谈");
        setIconResource(icon, R.drawable.item_button_chat_left);
        ((View) shartTextView.getParent())
                .setOnClickListener(new ChatClickListener(activity, userInfo));
    }

    /**
     * <p/>
     * bind the comment number and add the click LISTENER<br/>
     */
    public static void bindCommentCount(TextView commentCountText,
                                        BaseActivity activity, HunterDetail item, int hunterType) {
        // Concatenating with "" produces a String, so setText treats the value as text whatever
        // the field's type is.
        commentCountText.setText(item.commentNum + "");
        bindCommentClick((View) commentCountText.getParent(), activity, item,
                hunterType);
    }

    /**
     * add the comment listener
     */
    public static void bindCommentClick(View view, BaseActivity activity,
                                        HunterDetail item, int hunterType) {
        // The click listener goes on the given view itself, and hunterType is passed on to
        // HunterDetailClickListener.
        view.setOnClickListener(
                new HunterDetailClickListener(activity, item, hunterType));
    }

    /**
     * <p/>
     * bind the comment number and add the click LISTENER<br/>
     */
    public static void bindCaseCommentCount(TextView commentCountText,
                                            BaseActivity activity, CaseBean item) {
        // Same pattern as bindCommentCount, but the listener goes on the label's parent and opens
        // the case through CaseDetailClickListener.
        commentCountText.setText(item.getCommentNum() + "");
        ((View) commentCountText.getParent())
                .setOnClickListener(new CaseDetailClickListener(activity, item));
    }

    /**
     * <p/>
     * complain view
     */
    public static void bindReportButton(TextView complainTextView,
                                        ImageView shareIcon, String bugId, BaseActivity activity) {
        complainTextView.setText("举报");
        setIconResource(shareIcon, R.drawable.item_button_complain_left);
        ((View) complainTextView.getParent()).setOnClickListener(
                new ComplaintClickListener(activity, bugId));
    }

    /**
     * <p/>
     * deal with the tags of the content
     */
    public static void bindContentTags(Context context, TextView content,
                                       HunterDetail item, int supportCase) {
        // The whole build runs inside one try. Any exception, such as a null item.content reaching
        // the matcher, is printed, and the TextView keeps whatever it held at that point.
        try {
            String[] tags = null;
            String[] contentTags = null;
            List<String> tagList = new ArrayList<String>();
            // The match is non-greedy, so "#a# and #b#" yields a and b rather than "a# and #b"; an
            // empty pair "##" is skipped below.
            Matcher m = Pattern.compile("\\#(.*?)\\#")
                    .matcher(item.content);
            while (m.find()) {
                String find = m.group(1);
                if (!TextUtils.isEmpty(find)) {
                    tagList.add(find);
                }
            }
            if (tagList.size() > 0) {
                contentTags = tagList.toArray(new String[tagList.size()]);
            }
            // item.tags is a comma-separated list. split keeps inner empty entries, so "a,,b"
            // gives a, an empty string and b; the empty one is filtered out for spans but still
            // wrapped into the head.
            if (!TextUtils.isEmpty(item.tags)) {
                tags = item.tags.split(",");
            }
            String[] targetTags = null;
            // targetTags lists the content tags first and then the field tags, without empties.
            // Duplicates are kept: content "hello #cat# world" with tags "dog,cat" gives cat, dog,
            // cat.
            if (contentTags != null || tags != null) {
                tagList.clear();
                if (contentTags != null) {
                    for (String tag : contentTags) {
                        if (!TextUtils.isEmpty(tag)) {
                            tagList.add(tag);
                        }
                    }
                }
                if (tags != null) {
                    for (String tag : tags) {
                        if (!TextUtils.isEmpty(tag)) {
                            tagList.add(tag);
                        }
                    }
                }
                if (tagList.size() > 0) {
                    targetTags = tagList.toArray(new String[tagList.size()]);
                }
            }

            // Each field tag is prepended as "#tag# ", so field tags are shown before the content
            // even when the content lacks them; for tags "dog,cat" the head is "#dog# #cat# ".
            String tagsHead = "";
            if (tags != null && tags.length > 0) {
                for (String tag : tags) {
                    tagsHead = tagsHead + String.format("#%s#", tag);
                    tagsHead = tagsHead + " ";
                }
            }
            String contentAfterTagsHead = tagsHead + item.content;
            if (targetTags != null && targetTags.length > 0) {
                SpannableString msp = new SpannableString(
                        contentAfterTagsHead);
                for (String target : targetTags) {
                    String targetTag = String.format("#%s#", target);
                    // indexOf finds the first occurrence, which always exists because every target
                    // came from the head or the content. In the example the text is "#dog# #cat#
                    // hello #cat# world": cat spans 6 to 11, dog spans 0 to 5, and the later #cat#
                    // gets no span of its own.
                    int startIndex = contentAfterTagsHead.indexOf(targetTag);
                    msp.setSpan(new SearchSpan(target, supportCase,
                                    context),
                            startIndex, startIndex + targetTag.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                content.setText(msp);
                // The movement method is set only when spans exist; without a link movement method
                // the TextView does not pass taps to its ClickableSpans.
                content.setMovementMethod(
                        new ClickableLinkMovementMethod(
                                new ShareHunterDetailListener(context, item,
                                        supportCase)));
            } else {
                // With no usable tag the text is set plainly, with no spans and no new movement
                // method.
                content.setText(contentAfterTagsHead);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * <p/>
     * deal with the tags of the content
     */
    public static void bindContentTagsText(Context context, TextView content,
                                           String contentInfo, String tags, String name,
                                           ClickableLinkMovementMethod.OnEmptyAreaClickListener listener,
                                           boolean enableUnderLine) {
        // Collects tags in the same way as bindContentTags, but the head starts with name, and the
        // search type is fixed at 4 instead of taken from a parameter.
        try {
            String[] tagsArray = null;
            String[] contentTags = null;
            List<String> tagList = new ArrayList<String>();
            Matcher m = Pattern.compile("\\#(.*?)\\#").matcher(contentInfo);
            while (m.find()) {
                String find = m.group(1);
                if (!TextUtils.isEmpty(find)) {
                    tagList.add(find);
                }
            }
            if (tagList.size() > 0) {
                contentTags = tagList.toArray(new String[tagList.size()]);
            }

            if (!TextUtils.isEmpty(tags)) {
                tagsArray = tags.split(",");
            }
            String[] targetTags = null;
            if (contentTags != null || tagsArray != null) {
                tagList.clear();
                if (contentTags != null) {
                    for (String tag : contentTags) {
                        if (!TextUtils.isEmpty(tag)) {
                            tagList.add(tag);
                        }
                    }
                }
                if (tagsArray != null) {
                    for (String tag : tagsArray) {
                        if (!TextUtils.isEmpty(tag)) {
                            tagList.add(tag);
                        }
                    }
                }
                if (tagList.size() > 0) {
                    targetTags = tagList.toArray(new String[tagList.size()]);
                }
            }

            // Because the head starts with name, every offset shifts by the length of name. For
            // name "Tom", tags "a" and content "x", the text is "Tom#a# x" and tag a spans 3 to 6.
            String tagsHead = name;
            if (tagsArray != null && tagsArray.length > 0) {
                for (String tag : tagsArray) {
                    tagsHead = tagsHead + String.format("#%s#", tag);
                    tagsHead = tagsHead + " ";
                }
            }
            String contentAfterTagsHead = tagsHead + contentInfo;
            SpannableString msp = new SpannableString(contentAfterTagsHead);
            // The name span is always added, from 0 to name.length(), in red and with clickable
            // false, so tapping the name starts no search.
            msp.setSpan(new SearchSpan(name, 4,
                            context, R.color.text_red, false), 0, name.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (targetTags != null && targetTags.length > 0) {
                for (String target : targetTags) {
                    String targetTag = String.format("#%s#", target);
                    int startIndex = contentAfterTagsHead.indexOf(targetTag);
                    msp.setSpan(
                            new SearchSpan(target, 4,
                                    context),
                            startIndex, startIndex + targetTag.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                content.setText(msp);
                // enableUnderLine and listener are passed to ClickableLinkMovementMethod
                // unchanged.
                content.setMovementMethod(
                        new ClickableLinkMovementMethod(enableUnderLine, listener));
            } else {
                // Without tags the text still carries the red name span, but no movement method is
                // set here.
                content.setText(msp);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Breaks "http://" links and trims the content so that content and url fit the share limit.
     */
    static String truncateForShare(String shareContent, String shareUrl) {
        // Null or empty content is returned as it is, and shareUrl is not read in that case.
        if (!TextUtils.isEmpty(shareContent)) {
            shareContent = shareContent.replace("http://", "http:/ /");
            int count = shareUrl.length();
            int shareCount = shareContent.length() + shareUrl.length();
            // Content is cut so that content plus url totals 139: for a 40-character url and
            // 120-character content the sum is 160, so the content is cut to 99 characters.
            final int WEBO_SHARE_WORDLIMIT = 139;
            if (shareCount > WEBO_SHARE_WORDLIMIT) {
                shareContent = shareContent.substring(0,
                        WEBO_SHARE_WORDLIMIT - count);
            }

        }

        return shareContent;
    }

    public static void bindFollowClick(View view, BaseActivity activity,
                                       String caseId, SFListView list) {
        // Only attaches DeleteConfirmClickListener with the case id and list; nothing is sent
        // until the view is clicked.
        view.setOnClickListener(
                new DeleteConfirmClickListener(activity, caseId, list));
    }

    public static void bindFollowClickWithIndex(View view,
                                                BaseActivity activity, String caseId, SFListView list,
                                                int index) {
        // Same as bindFollowClick, but also passes index to DeleteItemClickListener.
        view.setOnClickListener(
                new DeleteItemClickListener(activity, index, caseId, list));
    }

    public static void loadDetail(BaseActivity activity, String caseId,
                                  SFListView list) {

        // The loading dialog is shown before the request, cannot be closed by a touch outside it,
        // and is handed to ListDeleteCallback together with the list.
        LoadingDialog mDialog = new LoadingDialog(activity,
                activity.getResources().getString(R.string.please_waiting));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        Map<String, Object> loadParam = new HashMap<String, Object>();
        loadParam.put("id", caseId);
        new CaseDeleteRequest(activity, loadParam)
                .setCallback(new ListDeleteCallback(list, mDialog, activity));

    }

    public static void loadTaskDetail(BaseActivity activity, String caseId,
                                      SFListView list) {

        LoadingDialog mDialog = new LoadingDialog(activity,
                activity.getResources().getString(R.string.please_waiting));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        Map<String, Object> loadParam = new HashMap<String, Object>();
        loadParam.put("id", caseId);
        // Same as loadDetail except for the request class, CaseDeleteCommendRequest, and the
        // callback, ListDeleteRetryCallback.
        new CaseDeleteCommendRequest(activity, loadParam)
                .setCallback(new ListDeleteRetryCallback(list, mDialog, activity));
    }

    /**
     * open the case detail
     */
    public static void openCaseDetail(BaseActivity activity, CaseBean bean) {
        Intent intent = new Intent();
        intent.setClass(activity, CaseDetailActivity.class);
        // The bean is passed on two ways: it is stored on activity.app and also put into the
        // intent under hunter_detail.
        activity.app.setCaseBean(bean);
        intent.putExtra("hunter_detail", bean);
        activity.startActivity(intent);
    }

}
