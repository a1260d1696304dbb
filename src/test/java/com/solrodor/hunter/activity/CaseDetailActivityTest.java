/*
 * Creates a case owned by one user, plus a comment on it from another user. It then opens
 * CaseDetailActivity with a CaseBean carrying only the id, so content and comments must come from
 * the server. The helper send types into ed_message and presses chat_send_btn. Reply is started by
 * clicking a comment row, and copy by the last item of the long-press dialog. Checks cover the
 * comment adapter, the stored "case" data, the clipboard and the latest toast.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.widget.listview.SFListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A case with its comments: comment, reply, copy. */
@RunWith(RobolectricTestRunner.class)
public class CaseDetailActivityTest extends AppTestCase {

    /**
     * Id of the case created in setUp, taken from the "msg" field of /case/add.
     */
    private String caseId;
    /**
     * The user who wrote the seeded comment; its userId is the expected reply target.
     */
    private UserLoginInfo other;

    @Before
    public void setUp() throws Exception {
        other = signIn("co" + System.nanoTime(), "secret1");
        UserLoginInfo owner = signIn("cd" + System.nanoTime(), "secret1");
        String brandId = addBrand(owner);
        JsonObject body = new JsonObject();
        body.addProperty("brandId", brandId);
        body.addProperty("content", "green scarf");
        body.addProperty("price", "8");
        body.addProperty("picture", "[]");
        caseId = post("/case/add", owner.tokenId, body.toString()).get("msg").getAsString();
        body = new JsonObject();
        body.addProperty("", caseId);
        body.addProperty("content", "how warm is it");
        post("/case/comment", other.tokenId, body.toString());
    }

    private CaseDetailActivity open() {
        // Only the id is set, so "green scarf" in caseBean later proves the activity fetched the
        // case itself.
        CaseBean bean = new CaseBean();
        bean.setId(caseId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaseDetailActivity.class);
        intent.putExtra(CaseDetailActivity.DETAIL_KEY, bean);
        CaseDetailActivity activity = Robolectric.buildActivity(CaseDetailActivity.class, intent).setup().get();
        // commentAdapter is assigned once the detail load completes, so open returns a screen that
        // is ready to use.
        waitFor(() -> activity.commentAdapter != null);
        return activity;
    }

    private static void send(CaseDetailActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.ed_message)).setText(text);
        activity.findViewById(R.id.chat_send_btn).performClick();
    }

    @Test
    public void showsTheCaseAndTakesAComment() throws Exception {
        CaseDetailActivity activity = open();
        // The single comment posted in setUp is the only one listed.
        assertEquals(1, activity.commentAdapter.getCount());
        assertEquals("green scarf", activity.caseBean.getContent());
        send(activity, "very warm");
        waitFor(() -> activity.commentAdapter.getCount() == 2);
        assertTrue(server.dump("case").contains("very warm"));
    }

    @Test
    public void repliesToAnotherUsersComment() throws Exception {
        CaseDetailActivity activity = open();
        SFListView list = activity.findViewById(R.id.hunter_detail_sf_list);
        // Position 2 is taken as the first comment row. copiesAComment uses the same offset.
        list.getOnItemClickListener().onItemClick(list, null, 2, 0);
        // Clicking a comment makes its author the reply target. The sent reply is then stored with
        // that id as parentUid.
        assertEquals(other.userId, activity.replyParentId);
        send(activity, "like a blanket");
        waitFor(() -> server.dump("case").contains("like a blanket"));
        assertTrue(server.dump("case").contains("\"parentUid\":\"" + other.userId + "\""));
    }

    @Test
    public void copiesAComment() throws Exception {
        CaseDetailActivity activity = open();
        SFListView list = activity.findViewById(R.id.hunter_detail_sf_list);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        ViewGroup items = (ViewGroup) activity.commentDialog.findViewById(R.id.multiple_item_dialog_content);
        // The copy action is the last child of the dialog's item container, whatever items come
        // before it.
        items.getChildAt(items.getChildCount() - 1).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("how warm is it", clip.getText().toString());
        assertEquals(activity.getString(R.string.copy_ok), ShadowToast.getTextOfLatestToast());
    }
}
