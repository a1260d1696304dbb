/*
 * Checks the region chooser's two exits, with continent and area lists seeded into the cache under
 * the key the screen reads. With data 1, the screen returns the tapped area as its result. With
 * data 0 and the identity chooser's extras, it instead starts the profile step with the tag and
 * area joined and sets no result; that profile step is then expected to save the joined value to
 * the server.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.cache.CacheManager;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.entity.vo.AreaInfo;
import com.solrodor.hunter.entity.vo.ContinentInfo;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RegionChooserActivityTest extends AppTestCase {

    /**
     * Areas are added in argument order, so an area's position in the list is its index here.
     */
    static ContinentInfo continent(String name, String... areas) {
        ContinentInfo c = new ContinentInfo();
        c.continentName = name;
        c.areas = new ArrayList<AreaInfo>();
        for (String a : areas) {
            AreaInfo info = new AreaInfo();
            info.areaName = a;
            c.areas.add(info);
        }
        return c;
    }

    @Test
    public void areaOfTheTappedContinentIsReturned() throws Exception {
        signIn("region" + System.nanoTime(), "pw");
        ArrayList<ContinentInfo> continents = new ArrayList<ContinentInfo>();
        continents.add(continent("Asia", "China", "Japan"));
        continents.add(continent("Europe", "France", "Italy"));
        // Seeded before the activity is built, so the lists come from the cache entry keyed by the
        // md5 of the path.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put(CacheKeyUtils.md5("/initAreaCode"), continents);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionChooserActivity.class);
        intent.putExtra("data", 1);
        RegionChooserActivity activity = Robolectric.buildActivity(RegionChooserActivity.class, intent).setup().get();
        ListView continentList = (ListView) activity.findViewById(R.id.continent_list_view);
        ListView areaList = (ListView) activity.findViewById(R.id.area_list_view);
        // getChildAt(1) is the laid-out row for Europe and its text view takes the tap; after
        // that, position 1 in the area list is Italy.
        continentList.getChildAt(1).findViewById(R.id.content_text_view).performClick();
        areaList.performItemClick(null, 1, 1);

        assertEquals("Italy", shadowOf(activity).getResultIntent().getStringExtra("region"));
    }

    @Test
    public void areaGoesOnToTheProfileStepOfSignUp() throws Exception {
        UserLoginInfo me = signIn("newbie" + System.nanoTime(), "pw");
        ArrayList<ContinentInfo> continents = new ArrayList<ContinentInfo>();
        continents.add(continent("Asia", "China", "Japan"));
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put(CacheKeyUtils.md5("/initAreaCode"), continents);

        // As the identity chooser opens it for an identity with regions.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionChooserActivity.class);
        intent.putExtra("data", 0);
        intent.putExtra("tag", "Buyer");
        // Extras as the identity chooser sends them; id_no is expected to pass through unchanged
        // to the next screen.
        intent.putExtra("type", 1);
        intent.putExtra("user_info", me);
        intent.putExtra("id_no", 1);
        RegionChooserActivity activity = Robolectric.buildActivity(RegionChooserActivity.class, intent).setup().get();
        ((ListView) activity.findViewById(R.id.area_list_view)).performItemClick(null, 1, 1);

        // Position 1 tapped above is Japan, so the forwarded data is the tag and the area joined
        // with a comma.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HunterUpdateInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Buyer,Japan", next.getStringExtra("data"));
        assertEquals(1, next.getIntExtra("id_no", -1));
        // This path forwards to the next screen instead of finishing with a result.
        assertEquals(null, shadowOf(activity).getResultIntent());

        HunterUpdateInfoActivity profile = Robolectric.buildActivity(HunterUpdateInfoActivity.class, next).setup().get();
        ((EditText) profile.findViewById(R.id.nickNameEdtv)).setText("Newbie");
        profile.findViewById(R.id.finishTv).performClick();
        // A failing post is rethrown and fails the test at once instead of being polled again.
        waitFor(() -> {
            try {
                return post("/user/info", me.tokenId, "{}").toString().contains("Buyer,Japan");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
