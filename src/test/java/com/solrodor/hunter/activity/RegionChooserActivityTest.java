package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.cache.CacheManager;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.entity.vo.AreaInfo;
import com.solrodor.hunter.entity.vo.ContinentInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RegionChooserActivityTest extends AppTestCase {

    private static ContinentInfo continent(String name, String... areas) {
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
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put(CacheKeyUtils.md5("/initAreaCode"), continents);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionChooserActivity.class);
        intent.putExtra("data", 1);
        RegionChooserActivity activity = Robolectric.buildActivity(RegionChooserActivity.class, intent).setup().get();
        ListView continentList = (ListView) activity.findViewById(R.id.continent_list_view);
        ListView areaList = (ListView) activity.findViewById(R.id.area_list_view);
        continentList.getChildAt(1).findViewById(R.id.content_text_view).performClick();
        areaList.performItemClick(null, 1, 1);

        assertEquals("Italy", shadowOf(activity).getResultIntent().getStringExtra("region"));
    }
}
