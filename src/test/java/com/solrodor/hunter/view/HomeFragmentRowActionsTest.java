/*
 * Builds server data as one user, then installs a second signed-in user in the application and
 * opens MainActivity, so the home fragment's rows show someone else's task or brand post. Rows are
 * bound by calling the adapter's getView directly. Their controls are then clicked, and the
 * started intents, server dumps and row text are checked. The task test covers a hit that counts
 * only once, the profile and chat links, and a tag span that opens the search; the brand test
 * covers a brand post that opens the brand page with its id, type and cabinet.
 */
package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BrandInfoEditActivity;
import com.solrodor.hunter.activity.HunterDetailInfoActivity;
import com.solrodor.hunter.activity.IMChatActivity;
import com.solrodor.hunter.activity.MainActivity;
import com.solrodor.hunter.activity.SearchActivity;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.vo.BrandBean;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The row actions of the home screen's lists. */
public class HomeFragmentRowActionsTest extends AppTestCase {

    @Test
    public void taskRowHitsOnceOpensProfileChatAndTagSearch() throws Exception {
        UserLoginInfo owner = signIn("owner" + System.nanoTime(), "pw");
        JsonObject task = new JsonObject();
        task.addProperty("taskContent", "who has a blue scarf");
        // The single tag "scarf" becomes the one clickable span checked at the end.
        task.addProperty("taskTags", "scarf");
        post("/task/add", owner.tokenId, task.toString());
        UserLoginInfo me = signIn("me" + System.nanoTime(), "pw");
        // Name and type are set on the local login info before it is installed, so the activity
        // built next starts as this user.
        me.nickName = "Mia";
        me.type = 2;
        ((HunterApplication) RuntimeEnvironment.getApplication()).setUserLoginInfo(me);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(100);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        // The second list is refreshed directly rather than left to any load that happens when the
        // screen opens; the wait needs its adapter to hold the one task.
        new SecondaryListListener(home).onRefresh();
        waitFor(() -> home.adapter2 != null && home.adapter2.getCount() == 1);
        // A null parent is enough, because the row is bound on its own and is never attached to
        // the list.
        View row = home.adapter2.getView(0, null, null);

        View hit = (View) row.findViewById(R.id.hitTv).getParent();
        hit.performClick();
        // The first hit goes through a request, so the test waits until the task dump holds this
        // user's id.
        waitFor(() -> server.dump("task").contains(me.userId));
        hit.performClick();
        // The pause gives a request from the second click time to reach the server before the dump
        // is read.
        settle(300);
        String tasks = server.dump("task");
        // If the first and last index of the id are the same, it occurs once, so the repeat click
        // added no second hit; the dump is the failure message.
        assertEquals(tasks, tasks.indexOf(me.userId), tasks.lastIndexOf(me.userId));
        assertEquals("1", ((TextView) row.findViewById(R.id.hitTv)).getText().toString());

        ((View) row.findViewById(R.id.headerIv).getParent()).performClick();
        // The header avatar's parent opens the task owner's profile, passing the owner id as
        // "user_id".
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(HunterDetailInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(owner.userId, profile.getStringExtra("user_id"));

        ((View) row.findViewById(R.id.chatTv).getParent()).performClick();
        // The chat link passes the same owner id, this time as "contact_id".
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(IMChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(owner.userId, chat.getStringExtra("contact_id"));

        TextView content = (TextView) row.findViewById(R.id.newsContentTv);
        // The task's tag is rendered as a ClickableSpan inside the content text; calling its
        // onClick opens the search with the tag text as "data".
        ClickableSpan[] tags = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, tags.length);
        tags[0].onClick(content);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("scarf", search.getStringExtra("data"));
    }

    @Test
    public void brandPostOpensTheBrand() throws Exception {
        UserLoginInfo owner = signIn("shop" + System.nanoTime(), "pw");
        JsonObject body = new JsonObject();
        body.addProperty("name", "shop");
        // The cabinet id comes back in the reply's "msg" field and is used to create the brand;
        // the brand id comes back the same way.
        String cabinetId = post("/cabinet/add", owner.tokenId, body.toString()).get("msg").getAsString();
        body = new JsonObject();
        body.addProperty("cabinetId", cabinetId);
        body.addProperty("name", "Acme");
        String brandId = post("/brand/add", owner.tokenId, body.toString()).get("msg").getAsString();
        body = new JsonObject();
        body.addProperty("brandId", brandId);
        // Posting the brand to the news puts it in the first home list, which is why the test
        // waits on adapter1.
        post("/brand/toNews", owner.tokenId, body.toString());
        UserLoginInfo me = signIn("me" + System.nanoTime(), "pw");
        me.nickName = "Mia";
        me.type = 2;
        ((HunterApplication) RuntimeEnvironment.getApplication()).setUserLoginInfo(me);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(100);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        waitFor(() -> home.adapter1 != null && home.adapter1.getCount() > 0);
        View row = home.adapter1.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.brand_body_ll).getVisibility());
        String source = ((TextView) row.findViewById(R.id.brand_body_source_tv)).getText().toString();
        // The source line names both the cabinet and the brand; the text is the failure message.
        assertTrue(source, source.contains("shop") && source.contains("Acme"));

        row.findViewById(R.id.brand_body_ll).performClick();
        Intent brand = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrandInfoEditActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(brandId, ((BrandBean) brand.getSerializableExtra("data")).getId());
        // The brand page gets brand type 1 and the cabinet id besides the bean.
        assertEquals(1, brand.getIntExtra("brand_type", -1));
        assertEquals(cabinetId, brand.getStringExtra("cabinet_id"));
    }
}
