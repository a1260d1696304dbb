/*
 * Uploads a small HTML page to the test server, then starts WebViewActivity with that page's
 * address in the "data" extra and a title in the "title" extra. It then checks that the title text
 * view shows the title and that the web view last loaded exactly that address.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewActivityTest extends AppTestCase {

    @Test
    public void showsThePageGivenInDataUnderItsTitle() throws Exception {
        // The page is stored by POSTing its body to the upload URL with the file name as the key
        // query parameter, and the same name appended to imageUrl is the address the activity is
        // given.
        HttpURLConnection c = (HttpURLConnection) new URL(server.uploadUrl() + "?key=help.html").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("<html><body>Help</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        // Asserting 200 before starting the activity makes a failed upload show up here rather
        // than as a wrong page later.
        assertEquals(200, c.getResponseCode());
        String page = server.imageUrl() + "help.html";

        Intent intent = new Intent().putExtra("data", page).putExtra("title", "Help");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("Help", ((TextView) web.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
