/*
 * Exercises the address form against the fake server in five cases. An address is added by
 * choosing country, province and city through started screens and their results. An existing
 * address passed in the data extra is edited. An address with no country must open, the submit
 * button's field checks run in a fixed order, and a dialog asks for confirmation when leaving with
 * typed input. Saved addresses are read back from the server's address dump. A refused submit is
 * proven by an unchanged dump.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.AddressInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressEditActivityTest extends OrderTestCase {

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The stored address whose key holds this value. */
    private JsonObject stored(String key, String value) {
        // Scans the server's JSON dump of addresses and returns the first object whose field, read
        // as a string, equals the value. It returns null when none matches, so callers that read a
        // field from it fail right there.
        for (JsonElement e : JsonParser.parseString(server.dump("address")).getAsJsonArray()) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void addsAnAddressWithCountryProvinceAndCity() {
        // Seeds one province and one city under it. The city's province field holds the province's
        // codeNo 44, which links the two.
        Map<String, Object> gd = new HashMap<String, Object>();
        gd.put("codeNo", "44");
        gd.put("codeName", "广东");
        server.seed("province", gd);
        Map<String, Object> sz = new HashMap<String, Object>();
        sz.put("codeNo", "4403");
        sz.put("codeName", "深圳");
        sz.put("province", "44");
        server.seed("city", sz);

        AddressEditActivity a = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        a.findViewById(R.id.country_layout).performClick();
        Intent country = shadowOf(a).getNextStartedActivity();
        assertEquals(RegionChooserActivity.class.getName(), country.getComponent().getClassName());
        shadowOf(a).receiveResult(country, Activity.RESULT_OK, new Intent().putExtra("region", "中国"));
        // After the country result arrives, the province row must be enabled.
        assertTrue(a.findViewById(R.id.province_layout).isEnabled());

        a.findViewById(R.id.province_layout).performClick();
        Intent province = shadowOf(a).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), province.getComponent().getClassName());
        assertEquals(4, province.getIntExtra("type", 0));
        // The result carries the province name and its code 44 under id_no.
        shadowOf(a).receiveResult(province, Activity.RESULT_OK, new Intent().putExtra("data", "广东").putExtra("id_no", 44));

        a.findViewById(R.id.city_layout).performClick();
        Intent city = shadowOf(a).getNextStartedActivity();
        assertEquals(5, city.getIntExtra("type", 0));
        // The city search is started with the province code 44 from the previous result's id_no,
        // passed under the data extra.
        assertEquals(44, city.getIntExtra("data", 0));
        shadowOf(a).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("data", "深圳").putExtra("id_no", 4403));

        type(a, R.id.address_edit_text, "8 Shennan Road");
        type(a, R.id.name_edit_text, "Chen");
        type(a, R.id.phone_edit_text, "13900000000");
        a.findViewById(R.id.commit_text_view).performClick();
        // The save goes through the server, so the test waits for the finish instead of asserting
        // right after the click.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject stored = stored("name", "Chen");
        assertEquals("广东", stored.get("provinceName").getAsString());
        assertEquals("深圳", stored.get("cityName").getAsString());
        assertEquals("8 Shennan Road", stored.get("addr").getAsString());
    }

    @Test
    public void editsAnAddress() {
        AddressInfo mine = new AddressInfo();
        // addressId names an address already on the server, as the later lookup by id shows.
        // Editing keeps that id, so the changed row is found under it.
        mine.id = addressId;
        mine.country = "中国";
        mine.name = "Li";
        mine.phone = "13800000000";
        mine.addr = "1 Road";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class).putExtra("data", mine);
        AddressEditActivity a = Robolectric.buildActivity(AddressEditActivity.class, i).setup().get();
        type(a, R.id.address_edit_text, "9 Road");
        a.findViewById(R.id.commit_text_view).performClick();
        waitFor(a::isFinishing);
        assertEquals("9 Road", stored("id", addressId).get("addr").getAsString());
    }

    @Test
    public void anAddressWithoutACountryOpensForEditing() {
        AddressInfo mine = new AddressInfo();
        mine.id = addressId;
        mine.country = null;
        mine.name = "Li";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class).putExtra("data", mine);
        AddressEditActivity a = Robolectric.buildActivity(AddressEditActivity.class, i).setup().get();
        // The name showing in its field proves the form got past the null country while filling
        // itself.
        assertEquals("Li", ((EditText) a.findViewById(R.id.name_edit_text)).getText().toString());
    }

    @Test
    public void eachFieldIsCheckedBeforeAnythingIsSent() {
        AddressEditActivity a = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        // The dump is taken first so that it can prove, at the end, that none of the refused
        // submits stored anything.
        String before = server.dump("address");
        // Each row changes one field and then submits. Column 0 is the view id, column 1 the text
        // set, and column 2 the expected hint's string id. Because each toast names the next
        // missing field, the rows also fix the order of checks: country, address, name, name
        // length, then phone. A name of 41 Latin letters and a name of 11 Chinese characters must
        // both be refused as too long.
        Object[][] steps = {
            {R.id.country_text_view, "", R.string.country_empty_hint},
            {R.id.country_text_view, "日本", R.string.address_empty_hint},
            {R.id.address_edit_text, "3 Dori", R.string.name_empty_hint},
            {R.id.name_edit_text, "abcdefghijabcdefghijabcdefghijabcdefghijk", R.string.name_too_long_hint},
            {R.id.name_edit_text, "陈陈陈陈陈陈陈陈陈陈陈", R.string.name_too_long_hint},
            {R.id.name_edit_text, "Sato", R.string.phone_empty_hint},
        };
        for (Object[] step : steps) {
            ((android.widget.TextView) a.findViewById((Integer) step[0])).setText((String) step[1]);
            a.findViewById(R.id.commit_text_view).performClick();
            // The step's text is the assertion message, so a failure shows which step broke.
            assertEquals((String) step[1], a.getString((Integer) step[2]), ShadowToast.getTextOfLatestToast());
        }
        // The pause gives any stray request time to reach the server before the dumps are
        // compared.
        settle(200);
        assertEquals(before, server.dump("address"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aNewAddressWithoutACountryIsRefused() {
        AddressEditActivity a = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        String before = server.dump("address");
        type(a, R.id.address_edit_text, "3 Dori");
        type(a, R.id.name_edit_text, "Sato");
        type(a, R.id.phone_edit_text, "13900000000");
        a.findViewById(R.id.commit_text_view).performClick();
        assertEquals(a.getString(R.string.country_empty_hint), ShadowToast.getTextOfLatestToast());
        settle(200);
        assertEquals(before, server.dump("address"));
    }

    @Test
    public void leavingWithInputAsksFirst() {
        AddressEditActivity a = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        type(a, R.id.name_edit_text, "Chen");
        a.findViewById(R.id.leftIv).performClick();
        assertFalse(a.isFinishing());
        // Clicking the dialog's button with id lb_dlg_btn_fst lets the screen finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.lb_dlg_btn_fst).performClick();
        assertTrue(a.isFinishing());
    }
}
