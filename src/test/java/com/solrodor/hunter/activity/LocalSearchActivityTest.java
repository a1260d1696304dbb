/*
 * Tests of the picker screen, whose "type" extra chooses the list: 3 labels, 1 categories from the
 * cache, 2 brands, 4 provinces, 5 cities of the province passed in "data", and 6 express
 * companies. Each test seeds the stub server or the cache, opens the screen, waits for loading to
 * end, clicks a row and reads the result intent. A listed entry comes back as type 0 with its code
 * as "id_no"; text the user typed comes back as type 1 with "id_no" 0. Before each test a fresh
 * account signs in and a label row is seeded.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.common.cache.CacheManager;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.entity.vo.SimplePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LocalSearchActivityTest extends AppTestCase {

    @Before
    public void signedInWithTags() throws Exception {
        // The nanoTime suffix gives each test its own account name, so sign-in never meets an
        // account made by an earlier test.
        signIn("picker" + System.nanoTime(), "pw");
        Map<String, Object> tag = new HashMap<String, Object>();
        tag.put("codeNo", 7);
        tag.put("codeName", "vintage");
        server.seed("tag", tag);
    }

    private LocalSearchActivity openLabels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalSearchActivity.class);
        intent.putExtra("type", 3);
        LocalSearchActivity activity = Robolectric.buildActivity(LocalSearchActivity.class, intent).setup().get();
        // Waits for both the loading flag to clear and the adapter to exist before any row is
        // read.
        waitFor(() -> !activity.loading && activity.pairAdapter != null);
        return activity;
    }

    @Test
    public void pickedLabelReturnsTypeDataAndId() {
        LocalSearchActivity activity = openLabels();
        // Row 0 is the list's pull header.
        activity.listView.performItemClick(null, 1, 1);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("vintage", result.getStringExtra("data"));
        assertEquals(7, result.getIntExtra("id_no", -1));
        // A listed label returns type 0.
        assertEquals(0, result.getIntExtra("type", -1));
    }

    @Test
    public void ownLabelIsSavedAndReturned() {
        LocalSearchActivity activity = openLabels();
        activity.keywordEdit.setText("mine");
        // Typing text puts an add entry first, its name starting with the add prefix; clicking it
        // returns the typed text as type 1.
        SimplePair first = (SimplePair) activity.pairAdapter.getItem(0);
        assertTrue(first.codeName.startsWith(activity.addPrefixText));
        activity.listView.performItemClick(null, 1, 1);
        assertEquals("mine", shadowOf(activity).getResultIntent().getStringExtra("data"));
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("type", -1));
        // The own label must also be stored in the "self_preference" file under the screen's
        // preference key.
        String saved = activity.getSharedPreferences("self_preference", Context.MODE_PRIVATE)
                .getString(activity.getPreferenceKey(), "");
        assertTrue(saved.contains("mine"));
    }

    @Test
    public void overLongLabelLosesItsLastCharacter() {
        LocalSearchActivity activity = openLabels();
        activity.keywordEdit.setText("abcdefghijklmnopqrstuvwxy"); // 25 bytes
        // 25 ASCII letters come back as 24, so over-long text loses its last character.
        assertEquals("abcdefghijklmnopqrstuvwx", activity.keywordEdit.getText().toString());
    }

    private static LocalSearchActivity open(int type, Integer data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalSearchActivity.class);
        intent.putExtra("type", type);
        if (data != null) {
            // "data" is added only when given; the city list takes the province code from it.
            intent.putExtra("data", data.intValue());
        }
        LocalSearchActivity activity = Robolectric.buildActivity(LocalSearchActivity.class, intent).setup().get();
        waitFor(() -> !activity.loading);
        return activity;
    }

    private static String name(LocalSearchActivity activity, int row) {
        return ((SimplePair) activity.pairAdapter.getItem(row)).codeName;
    }

    /**
     * The extra arguments are key/value pairs, so ("name", "Acme") adds name=Acme; an odd count
     * throws ArrayIndexOutOfBoundsException at the last key.
     */
    private static void seedPair(String table, int codeNo, String codeName, String... more) {
        Map<String, Object> pair = new HashMap<String, Object>();
        pair.put("codeNo", codeNo);
        pair.put("codeName", codeName);
        for (int i = 0; i < more.length; i += 2) {
            pair.put(more[i], more[i + 1]);
        }
        server.seed(table, pair);
    }

    private static void assertPicked(LocalSearchActivity activity, int type, String data, int idNo) {
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(type, result.getIntExtra("type", -1));
        assertEquals(data, result.getStringExtra("data"));
        assertEquals(idNo, result.getIntExtra("id_no", -1));
        // Every pick must also finish the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryIsPickedFromTheCachedList() {
        ArrayList<SimplePair> categories = new ArrayList<SimplePair>();
        for (String c : new String[] {"bags", "shoes"}) {
            SimplePair pair = new SimplePair();
            // Codes follow list order, so bags is 1 and shoes is 2.
            pair.codeNo = categories.size() + 1;
            pair.codeName = c;
            categories.add(pair);
        }
        // Type 1 reads this cached list, so no server rows are seeded.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put(CacheKeyUtils.getKey("categoryList"), categories);
        LocalSearchActivity activity = open(1, null);
        assertEquals(2, activity.pairAdapter.getCount());
        // Position 2 is the second row after the header, which is shoes with code 2.
        activity.listView.performItemClick(null, 2, 2);
        assertPicked(activity, 0, "shoes", 2);
    }

    @Test
    public void brandsAreListedSearchedAndOwnBrandsKept() {
        seedPair("brand", 501, "Acme", "name", "Acme");
        seedPair("brand", 502, "Zeta", "name", "Zeta");
        LocalSearchActivity activity = open(2, null);
        assertEquals(2, activity.pairAdapter.getCount());
        activity.keywordEdit.setText("Ac");
        activity.searchButton.performClick();
        // The search answers asynchronously, so the test waits again before counting.
        waitFor(() -> !activity.loading);
        assertEquals(1, activity.pairAdapter.getCount());
        activity.listView.performItemClick(null, 1, 1);
        assertPicked(activity, 0, "Acme", 501);

        // A brand of one's own is kept and listed first the next time.
        LocalSearchActivity again = open(2, null);
        again.keywordEdit.setText("Homemade");
        again.listView.performItemClick(null, 1, 1);
        // An own brand returns type 1 with "id_no" 0.
        assertPicked(again, 1, "Homemade", 0);
        LocalSearchActivity third = open(2, null);
        // The kept brand is added to the two server brands and listed first.
        assertEquals(3, third.pairAdapter.getCount());
        assertEquals("Homemade", name(third, 0));
        third.listView.performItemClick(null, 1, 1);
        assertPicked(third, 1, "Homemade", 0);
    }

    @Test
    public void provinceThenItsCitiesArePicked() {
        seedPair("province", 44, "Guangdong");
        seedPair("province", 11, "Beijing");
        seedPair("city", 4403, "Shenzhen", "province", "44");
        seedPair("city", 4401, "Guangzhou", "province", "44");
        seedPair("city", 1101, "Dongcheng", "province", "11");
        LocalSearchActivity province = open(4, null);
        // Type 4 lists both seeded provinces.
        assertEquals(2, province.pairAdapter.getCount());
        province.listView.performItemClick(null, 1, 1);
        assertPicked(province, 0, "Guangdong", 44);

        // Type 5 with data 44 lists only the two cities whose "province" is "44", with Shenzhen
        // first as seeded.
        LocalSearchActivity city = open(5, 44);
        assertEquals(2, city.pairAdapter.getCount());
        city.listView.performItemClick(null, 1, 1);
        assertPicked(city, 0, "Shenzhen", 4403);
    }

    @Test
    public void expressCompanyIsSearchedAndPicked() {
        seedPair("express", 1, "SF Express");
        seedPair("express", 2, "EMS");
        LocalSearchActivity activity = open(6, null);
        assertEquals(2, activity.pairAdapter.getCount());
        activity.keywordEdit.setText("EMS");
        activity.searchButton.performClick();
        // Also waits for the count to drop to one, so the click hits the filtered list.
        waitFor(() -> !activity.loading && activity.pairAdapter.getCount() == 1);
        activity.listView.performItemClick(null, 1, 1);
        assertPicked(activity, 0, "EMS", 2);
    }
}
