/*
 * Tests HunterDetailActivity on a news item. Before each test one user posts the news and a second
 * user signs in. open launches the screen with a HunterDetail holding only the id and waits for
 * commentAdapter. comment types into the chat view and waits until the adapter's last comment
 * carries that text. Tests cover loading and commenting, a long-press menu that offers delete only
 * on the user's own comments, a hit counted once per user, and emoji delete at the start of the
 * text. Results are read from detail, the adapter, labels and the server's stored "news" data.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HunterDetailActivityTest extends AppTestCase {

    /**
     * Author of the news item; also posts the foreign comment in the delete test.
     */
    private UserLoginInfo owner;
    /**
     * Second account, signed in after the news is posted; its userId is what a hit must record
     * once.
     */
    private UserLoginInfo me;
    /**
     * Id of the news item, taken from the "msg" field of /news/add.
     */
    private String newsId;

    @Before
    public void newsOfAnother() throws Exception {
        owner = signIn("owner" + System.nanoTime(), "pw");
        JsonObject news = new JsonObject();
        news.addProperty("newsContent", "bags from Milan");
        news.addProperty("newsTags", "Italy");
        newsId = post("/news/add", owner.tokenId, news.toString()).get("msg").getAsString();
        me = signIn("me" + System.nanoTime(), "pw");
    }

    /** Opened as the list rows open it: the item in the intent, type 1 for news. */
    private HunterDetailActivity open() {
        HunterDetail item = new HunterDetail();
        item.id = newsId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterDetailActivity.class);
        intent.putExtra(HunterDetailActivity.HUNTER_DETAIL_KEY, item);
        intent.putExtra(HunterDetailActivity.HUNTER_TYPE_KEY, 1);
        HunterDetailActivity activity = Robolectric.buildActivity(HunterDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.commentAdapter != null);
        return activity;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, or null if
     * none matches. Menu entries are found by label because their position depends on which
     * entries the menu offers.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void comment(HunterDetailActivity activity, String text) {
        ((EditText) activity.chatView.findViewById(R.id.ed_message)).setText(text);
        activity.chatView.findViewById(R.id.chat_send_btn).performClick();
        // The count check keeps getComment from being asked for index -1 while the adapter is
        // still empty.
        waitFor(() -> activity.commentAdapter.getCount() > 0
                && text.equals(activity.commentAdapter.getComment(activity.commentAdapter.getCount() - 1).content));
    }

    @Test
    public void showsNewsAndTakesComment() {
        HunterDetailActivity activity = open();
        assertEquals("bags from Milan", activity.detail.content);
        comment(activity, "how much?");
        assertTrue(server.dump("news").contains("how much?"));
        // chatTv shows the comment count, "1" after the single comment.
        assertEquals("1", ((TextView) activity.findViewById(R.id.chatTv)).getText().toString());
    }

    @Test
    public void ownCommentCanBeDeletedOthersOnlyCopied() throws Exception {
        JsonObject other = new JsonObject();
        other.addProperty("newsId", newsId);
        other.addProperty("content", "owner says hi");
        // The owner's comment is posted before opening, so it loads first at position 2 and the
        // comment added on screen follows at 3.
        post("/news/comment", owner.tokenId, other.toString());
        HunterDetailActivity activity = open();
        comment(activity, "mine");
        ListView list = (ListView) activity.findViewById(R.id.hunter_detail_sf_list);

        // the owner's comment: copy only
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNull(withText(menu, "删除消息"));
        assertNotNull(withText(menu, "复制文本"));
        // Dismissing first makes getLatestDialog return the next menu rather than this one.
        activity.commentMenu.dismiss();

        // my comment: delete
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 0);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除消息").performClick();
        // Only the owner's comment remains after the delete.
        waitFor(() -> activity.commentAdapter.getCount() == 1);
        // The quotes match "mine" only as a whole JSON string value, not inside other text.
        assertFalse(server.dump("news").contains("\"mine\""));
        assertTrue(server.dump("news").contains("owner says hi"));
    }

    @Test
    public void hitAddsMeOnce() {
        HunterDetailActivity activity = open();
        // The click target is the parent of hitTv, not the label itself.
        View hit = (View) activity.findViewById(R.id.hitTv).getParent();
        hit.performClick();
        waitFor(() -> activity.detail.hitsNum == 1);
        hit.performClick();
        // Gives a second hit request time to reach the server before the count is checked.
        settle(300);
        assertEquals("1", ((TextView) activity.findViewById(R.id.hitTv)).getText().toString());
        String news = server.dump("news");
        // indexOf equal to lastIndexOf means the quoted id occurs no more than once, so the second
        // click recorded no second hit.
        assertEquals(news, news.indexOf("\"" + me.userId + "\""), news.lastIndexOf("\"" + me.userId + "\""));
    }

    /** Emoji delete with the caret before a leading emoji deletes nothing, and the screen stays. */
    @Test
    public void emojiDeleteAtTheStartOfTheTextKeepsIt() {
        HunterDetailActivity activity = open();
        // The emotion button shows the expression pages. Item 0 of the first page inserts an emoji
        // at the caret, and the page's last item deletes.
        activity.chatView.findViewById(R.id.chat_emotion_btn).performClick();
        android.widget.GridView page = (android.widget.GridView) ((ViewGroup) activity.chatView.findViewById(R.id.expressions)).getChildAt(0);
        page.performItemClick(null, 0, 0);
        EditText edit = (EditText) activity.chatView.findViewById(R.id.ed_message);
        String typed = edit.getText().toString();
        // Puts the caret before the emoji, so there is nothing to its left to delete.
        edit.setSelection(0);
        page.performItemClick(null, page.getCount() - 1, 0);
        assertEquals(typed, edit.getText().toString());
    }
}
