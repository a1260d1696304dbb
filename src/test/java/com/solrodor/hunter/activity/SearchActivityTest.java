/*
 * Checks that the search screen shows the expected result fragment and filters the server's data
 * for each search type: type 3 searches users as the keyword changes, type 1 news and type 2 tasks
 * on the search button. Each test seeds the server through its HTTP API, opens the screen with the
 * type extra, then polls until the content fragment has the expected class and its list shows
 * exactly one data row. The helpers locate that list by walking the fragment's view tree and count
 * rows without headers or footers.
 */
package com.solrodor.hunter.activity;


import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.view.HuntersListFragment;
import com.solrodor.hunter.view.HuntersListFragment2;
import com.solrodor.hunter.view.SearchUserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchActivityTest extends AppTestCase {

    /**
     * The type extra selects the search mode; setup runs create through resume, so the views can
     * be used as soon as this returns.
     */
    private static SearchActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search that returns the first ListView found, the root itself included, or null
     * when the tree holds none.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * Returns -1 while the fragment, its view, the list or its adapter is missing, so a poll
     * comparing with 1 keeps waiting instead of failing on null. Example: an adapter of 3 items
     * with one header and one footer gives 1 row.
     */
    private static int rows(SearchActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        ListView l = f == null || f.getView() == null ? null : listIn(f.getView());
        return l == null || l.getAdapter() == null ? -1
                : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    @Test
    public void usersAreSearchedAsTheTextChanges() throws Exception {
        // The nanoTime suffix keeps each run's account names distinct from accounts created
        // before.
        UserLoginInfo zoe = signIn("zoe" + System.nanoTime(), "pw");
        post("/user/update", zoe.tokenId, "{\"nickName\":\"Zoe\"}");
        signIn("finder" + System.nanoTime(), "pw");
        SearchActivity activity = open(3);
        ((EditText) activity.findViewById(R.id.keyword_edit_text)).setText("Zo");
        // No button is pressed here: setting the text alone must start the user search.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof SearchUserFragment
                && rows(activity) == 1);
    }

    @Test
    public void newsAreSearchedByTheButton() throws Exception {
        UserLoginInfo me = signIn("seeker" + System.nanoTime(), "pw");
        // Only one of the two posts contains the keyword, so a single row shows filtering rather
        // than a full listing.
        post("/news/add", me.tokenId, "{\"newsContent\":\"red bicycle\"}");
        post("/news/add", me.tokenId, "{\"newsContent\":\"blue kettle\"}");
        SearchActivity activity = open(1);
        EditText keyword = (EditText) activity.findViewById(R.id.keyword_edit_text);
        keyword.setText("bicycle");
        activity.findViewById(R.id.search_button).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof HuntersListFragment
                && rows(activity) == 1);
    }

    @Test
    public void tasksAreSearchedByTheButton() throws Exception {
        UserLoginInfo me = signIn("asker" + System.nanoTime(), "pw");
        // As with news, one of two tasks matches "lamp", so exactly one row is expected.
        post("/task/add", me.tokenId, "{\"taskContent\":\"find a brass lamp\"}");
        post("/task/add", me.tokenId, "{\"taskContent\":\"find a wool coat\"}");
        SearchActivity activity = open(2);
        ((EditText) activity.findViewById(R.id.keyword_edit_text)).setText("lamp");
        activity.findViewById(R.id.search_button).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof HuntersListFragment2
                && rows(activity) == 1);
    }
}
