/*
 * Saves notices straight through the MainController singleton as if the server had pushed them,
 * then hosts NewMessageListFragment in a bare activity. The order and comment lists are then read
 * back through their adapters. Each test signs in first, because notice() reads the signed-in user
 * from the me field. After each test the controller is shut down.
 */
package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.HunterDetailActivity;
import com.solrodor.hunter.activity.OrderDetailActivity;
import com.solrodor.hunter.entity.dao.ConversationEntity;
import com.solrodor.hunter.entity.po.ContactInfo;
import com.solrodor.hunter.entity.po.NotifyMessage;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.OrderBean;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.MainController;
import com.solrodor.hunter.widget.listview.SFListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Order and comment notices in the message tab: unread badges, mark read, open, delete. */
public class NewMessageListFragmentTest extends AppTestCase {

    /** Hosts the message list as MainActivity's message tab does. */
    public static class Host extends BaseActivity {
    }

    /**
     * The same application context serves the controller singleton, the ConversationEntity unread
     * count and the teardown.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by signIn at the start of each test; notice() reads userId from it, so it must be set
     * before any notice is stored.
     */
    private UserLoginInfo me;

    @After
    public void tearDown() {
        MainController.getInstance(app).shutdown();
    }

    /** A notice pushed by the server (fId 2 order, 5 comment), stored as the controller stores it. */
    private void notice(int fId, String businessId, int type, long time) throws Exception {
        // The business_id is what the opened screen receives: in the first test T100 becomes the
        // order's transaction id and H7 becomes the hunter id.
        JSONObject body = new JSONObject();
        body.put("business_id", businessId);
        body.put("type", type);
        body.put("content", "notice " + businessId);
        NotifyMessage n = new NotifyMessage();
        n.fromUser = "sys";
        n.fromNick = "Hunter";
        n.toUser = me.userId;
        // isNotify holds the fId argument, which decides whether the notice lands in the order
        // list or the comment list.
        n.isNotify = fId;
        n.createTime = time;
        n.receiveTime = time;
        n.msg = body.toString();
        MainController controller = MainController.getInstance(app);
        controller.saveNotifyMessage(n);
        // A contact for the sender "sys", owned by the signed-in user, is saved next to each
        // notice.
        ContactInfo contact = new ContactInfo();
        contact.ownerId = me.userId;
        contact.followerId = "sys";
        contact.nickName = "Hunter";
        controller.saveContact(contact);
    }

    /**
     * executePendingTransactions runs the commit at once, so the fragment's view and list fields
     * exist when settle(100) runs and the method returns.
     */
    private NewMessageListFragment open(Host host) {
        NewMessageListFragment list = new NewMessageListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        settle(100);
        return list;
    }

    /**
     * The lists are wrapped in a HeaderViewListAdapter, so the row is built from the wrapped
     * adapter. Index 0 is therefore the first notice row and not the header. A null convertView
     * makes each call inflate a fresh row.
     */
    private static String badge(SFListView list, int index) {
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(index, null, list);
        return ((TextView) row.findViewById(R.id.red_point_text_view)).getText().toString();
    }

    @Test
    public void noticesShowUnreadAndOpenTheirScreens() throws Exception {
        // The nanoTime suffix gives each run a user name that no earlier test has used.
        me = signIn("nl" + System.nanoTime(), "pw");
        // Two order notices for the same T100 give the first order row a badge of "2". The single
        // comment notice for H7 gives the comment row "1".
        notice(2, "T100", 0, 1000);
        notice(2, "T100", 0, 2000);
        notice(5, "H7", 1, 3000);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        NewMessageListFragment list = open(host);
        assertEquals("2", badge(list.notifyListView, 0));
        assertEquals("1", badge(list.commentListView, 0));
        assertEquals(View.VISIBLE, host.findViewById(R.id.notify_new_index).getVisibility());

        // Position 1 here counts the list header at position 0, so this clicks the first notice
        // row.
        list.notifyListView.performItemClick(null, 1, 1);
        Intent order = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("T100", ((OrderBean) order.getSerializableExtra("order_detail")).getTransaction_id());

        list.commentListView.performItemClick(null, 1, 1);
        Intent hunter = shadowOf(host).getNextStartedActivity();
        assertEquals(HunterDetailActivity.class.getName(), hunter.getComponent().getClassName());
        assertEquals("H7", ((HunterDetail) hunter.getSerializableExtra("hunter_detail")).id);

        // Opening both notices leaves the user with no unread conversations.
        assertEquals(0, new ConversationEntity(app).countUnread(me.userId));
        // The new-notice markers only update on a reload, so loadMessages runs before both are
        // checked as GONE.
        list.loadMessages();
        assertEquals(View.GONE, host.findViewById(R.id.notify_new_index).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.comment_new_index).getVisibility());
    }

    @Test
    public void longPressDeletesANotice() throws Exception {
        me = signIn("nd" + System.nanoTime(), "pw");
        notice(2, "T200", 0, 1000);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        NewMessageListFragment list = open(host);
        assertEquals(1, list.notifyAdapter.getCount());
        // The long-click listener is called directly. Position 1 again skips the header to reach
        // the single T200 notice.
        list.notifyListView.getOnItemLongClickListener().onItemLongClick(list.notifyListView, null, 1, 1);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first entry of the menu dialog must be the delete item, checked by its label before
        // it is clicked.
        View item = ((android.view.ViewGroup) dialog.findViewById(R.id.multiple_item_dialog_content)).getChildAt(0);
        assertEquals(host.getString(R.string.message_menu_delete_order), ((TextView) item).getText().toString());
        item.performClick();

        // The row leaves the adapter at once and the empty view shows. The reload after it
        // confirms the deletion was stored and not only removed from the screen.
        assertEquals(0, list.notifyAdapter.getCount());
        assertEquals(View.VISIBLE, list.notifyEmptyView.getVisibility());
        list.loadMessages();
        assertEquals(0, list.notifyAdapter.getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(list.getView());
    }
}
