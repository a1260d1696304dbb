/*
 * Checks one user's follow lists. The fans are new accounts with set nicknames, each following the
 * user. The fans list (type 1) must sort them A to Z, with a name that does not start with a
 * letter placed last, and the side bar's "#" must jump to that name. The following list (type 0)
 * is checked for unfollowing through a long press and the dialog it opens.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.FindUser;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AttentionOrFansActivityTest extends AppTestCase {

    @Test
    public void fansAreSortedAtoZAndTheSideBarFindsHash() throws Exception {
        // In plain string order "#1" would come first, since "#" sorts before letters, and "bob"
        // would follow "zed" only if case mattered. The list must give Amy, bob, zed, then #1.
        String[] names = {"zed", "#1", "Amy", "bob"};
        String[] tokens = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // The nanoTime suffix keeps sign-in names distinct; the nickname is then set to the
            // bare name.
            UserLoginInfo fan = signIn(names[i] + System.nanoTime(), "pw");
            post("/user/update", fan.tokenId, "{\"nickName\":\"" + names[i] + "\"}");
            tokens[i] = fan.tokenId;
        }
        UserLoginInfo me = signIn("star" + System.nanoTime(), "pw");
        for (String token : tokens) {
            // Each fan follows the user, so the user ends up with exactly these four fans.
            post("/follow/add", token, "{\"userId\":\"" + me.userId + "\"}");
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionOrFansActivity.class);
        intent.putExtra(AttentionOrFansActivity.EXTRA_USER_ID, me.userId);
        intent.putExtra(AttentionOrFansActivity.EXTRA_TYPE, 1);
        AttentionOrFansActivity activity = Robolectric.buildActivity(AttentionOrFansActivity.class, intent).setup().get();
        waitFor(() -> activity.userAdapter != null);

        assertEquals(4, activity.userAdapter.getCount());
        assertEquals("Amy", ((FindUser) activity.userAdapter.getItem(0)).getNickName());
        assertEquals("bob", ((FindUser) activity.userAdapter.getItem(1)).getNickName());
        assertEquals("zed", ((FindUser) activity.userAdapter.getItem(2)).getNickName());

        // "#", the side bar's last letter, moves the list to the "#" row (after the pull header)
        View sideBar = activity.findViewById(R.id.alphabet_index_bar);
        // An ACTION_DOWN one pixel above the bar's bottom edge, at x 1, lands on its last letter.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, sideBar.getHeight() - 1, 0));
        settle(50);
        // Position 4 is the #1 row: the pull header is 0, and Amy, bob and zed take positions 1 to
        // 3.
        assertEquals(4, activity.listView.getSelectedItemPosition());
    }

    @Test
    public void longPressUnfollows() throws Exception {
        // The followed user is created on the server directly and never signs in, because only its
        // id is needed.
        String star = server.addUser("star" + System.nanoTime(), "pw");
        UserLoginInfo me = signIn("fan" + System.nanoTime(), "pw");
        post("/follow/add", me.tokenId, "{\"userId\":\"" + star + "\"}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionOrFansActivity.class);
        intent.putExtra(AttentionOrFansActivity.EXTRA_USER_ID, me.userId);
        intent.putExtra(AttentionOrFansActivity.EXTRA_TYPE, 0);
        AttentionOrFansActivity activity = Robolectric.buildActivity(AttentionOrFansActivity.class, intent).setup().get();
        waitFor(() -> activity.userAdapter != null);
        assertEquals(1, activity.userAdapter.getCount());

        // Row 0 is the pull header. The long press is consumed, so no click opens the user's page too.
        assertTrue(activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, null, 1, 1));
        ((android.view.ViewGroup) activity.unfollowDialog.findViewById(R.id.multiple_item_dialog_content)).getChildAt(0).performClick();
        // After the dialog's first item is clicked, the unfollow reaches the server later, so the
        // test waits until the follow dump no longer holds the id.
        waitFor(() -> !server.dump("follow").contains(star));
    }
}
