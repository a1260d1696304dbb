package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.entity.vo.SimplePair;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LocalSearchActivityTest extends AppTestCase {

    @Before
    public void signedInWithTags() throws Exception {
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
        assertEquals(0, result.getIntExtra("type", -1));
    }

    @Test
    public void ownLabelIsSavedAndReturned() {
        LocalSearchActivity activity = openLabels();
        activity.keywordEdit.setText("mine");
        SimplePair first = (SimplePair) activity.pairAdapter.getItem(0);
        assertTrue(first.codeName.startsWith(activity.addPrefixText));
        activity.listView.performItemClick(null, 1, 1);
        assertEquals("mine", shadowOf(activity).getResultIntent().getStringExtra("data"));
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("type", -1));
        String saved = activity.getSharedPreferences("self_preference", Context.MODE_PRIVATE)
                .getString(activity.getPreferenceKey(), "");
        assertTrue(saved.contains("mine"));
    }

    @Test
    public void overLongLabelLosesItsLastCharacter() {
        LocalSearchActivity activity = openLabels();
        activity.keywordEdit.setText("abcdefghijklmnopqrstuvwxy"); // 25 bytes
        assertEquals("abcdefghijklmnopqrstuvwx", activity.keywordEdit.getText().toString());
    }
}
