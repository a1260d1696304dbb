/*
 * Drives the profile form of HunterUpdateInfoActivity under Robolectric against the test server.
 * Before each test a fresh user signs in, and each test opens the activity with intent extras that
 * pick the sign-up or the settings variant, fills the EditTexts by id and clicks the finish view.
 * Results are checked on screen, through the next started activity, toasts, field errors and view
 * visibility, and on the server, by reading the saved profile back through profile(). The avatar
 * test also feeds gallery and crop results back into the activity and fetches the uploaded image
 * from the server's image URL.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HunterUpdateInfoActivityTest extends AppTestCase {

    /**
     * The user signed in before each test; its tokenId is what profile() and post() use to read
     * and change the same account the activity edits.
     */
    private UserLoginInfo me;

    @Before
    public void signedIn() throws Exception {
        // System.nanoTime() makes the account name unique, so each test starts from a new account
        // and not from one an earlier test already edited.
        me = signIn("upd" + System.nanoTime(), "pw");
    }

    /** Opened as the identity chooser opens it at the end of sign-up. */
    private HunterUpdateInfoActivity signUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterUpdateInfoActivity.class);
        // The data extra is what the sign-up test later expects to find as the saved tags.
        intent.putExtra("data", "Europe");
        intent.putExtra("type", 0);
        intent.putExtra("user_info", me);
        // id_no 1 is the identity used for sign-up here; buyerPicksLabels uses 2, the one for
        // which the label grid is shown.
        intent.putExtra("id_no", 1);
        return Robolectric.buildActivity(HunterUpdateInfoActivity.class, intent).setup().get();
    }

    private static JsonObject profile(String token) throws Exception {
        // /user/info may answer with msg as a JSON object or as a string that holds JSON, so both
        // shapes are turned into a JsonObject before fields are read.
        JsonElement msg = post("/user/info", token, "{}").get("msg");
        return msg.isJsonObject() ? msg.getAsJsonObject() : JsonParser.parseString(msg.getAsString()).getAsJsonObject();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void signUpSavesTheProfileAndOpensMain() throws Exception {
        HunterUpdateInfoActivity activity = signUp();
        type(activity, R.id.nickNameEdtv, "Anna");
        // Choosing female is what makes the stored sex 0, as asserted below.
        activity.findViewById(R.id.femaleRdoBtn).performClick();
        type(activity, R.id.descritionEdtv, "bags and shoes");
        activity.findViewById(R.id.finishTv).performClick();

        // The save is asynchronous, so the server is only read once the activity has begun
        // finishing.
        waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        JsonObject saved = profile(me.tokenId);
        assertEquals("Anna", saved.get("nickName").getAsString());
        assertEquals(0, saved.get("sex").getAsInt());
        assertEquals("bags and shoes", saved.get("personalDes").getAsString());
        assertEquals("Europe", saved.get("tags").getAsString());
    }

    @Test
    public void profileEditedFromSettingsIsSavedWithoutMain() throws Exception {
        // Seeds headUrl and tags on the server first, so the test can show that the settings save
        // leaves alone fields it doesn't offer.
        post("/user/update", me.tokenId, "{\"headUrl\":\"face.jpg\",\"tags\":\"Europe\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterUpdateInfoActivity.class);
        // EXTRA_TITLE_KEY 1 with type 2 opens the settings variant, with no user_info extra, and
        // hides the sex choice, as the next assertion checks.
        intent.putExtra(HunterUpdateInfoActivity.EXTRA_TITLE_KEY, 1);
        intent.putExtra("type", 2);
        HunterUpdateInfoActivity activity = Robolectric.buildActivity(HunterUpdateInfoActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.sex_layout).getVisibility());
        type(activity, R.id.nickNameEdtv, "Cleo");
        type(activity, R.id.descritionEdtv, "watches");
        activity.findViewById(R.id.finishTv).performClick();

        waitFor(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.modify_profile_success), ShadowToast.getTextOfLatestToast());
        // Unlike sign-up, this variant finishes without starting MainActivity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("watches", profile(me.tokenId).get("personalDes").getAsString());
        assertEquals("face.jpg", profile(me.tokenId).get("headUrl").getAsString());
        // Labels are not offered to this identity, so its tags stay as they were.
        assertEquals("Europe", profile(me.tokenId).get("tags").getAsString());
    }

    @Test
    public void nickNameIsRequiredAndAtMostTwentyDescriptionAtMostHundred() throws Exception {
        HunterUpdateInfoActivity activity = signUp();
        activity.findViewById(R.id.finishTv).performClick();
        assertEquals(activity.getString(R.string.nick_name_empty), ShadowToast.getTextOfLatestToast());

        // 21 letters, one over the nickname limit, so the click sets an error on the field instead
        // of saving.
        type(activity, R.id.nickNameEdtv, "abcdefghijklmnopqrstu");
        activity.findViewById(R.id.finishTv).performClick();
        assertEquals(activity.getString(R.string.nick_name_length_max),
                String.valueOf(((EditText) activity.findViewById(R.id.nickNameEdtv)).getError()));
        // Gives any save a chance to run before the test checks that the activity is still open.
        settle(200);
        assertFalse(activity.isFinishing());

        StringBuilder longText = new StringBuilder();
        // Builds 101 characters, one over the description limit; the error is checked right after
        // setText, with no click.
        for (int i = 0; i < 101; i++) {
            longText.append('a');
        }
        type(activity, R.id.descritionEdtv, longText.toString());
        assertEquals(activity.getString(R.string.personal_des_length_max),
                String.valueOf(((EditText) activity.findViewById(R.id.descritionEdtv)).getError()));
        // The over-long nickname must not have reached the server.
        assertFalse(profile(me.tokenId).toString().contains("abcdefghijklmnopqrstu"));
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        HunterUpdateInfoActivity activity = signUp();
        type(activity, R.id.nickNameEdtv, "Ben");
        // Opens the photo dialog; its second item is the gallery choice, which starts an
        // ACTION_PICK intent.
        activity.findViewById(R.id.no_login_image_view).performClick();
        activity.photoPickDialog.findViewById(R.id.second_item_view).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = File.createTempFile("picked", ".jpg");
        // Only the Uri of this empty temp file is handed back as the picked image.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertNotNull(crop);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The crop result is read from croppedPath, so a real 8x8 JPEG is written there before the
        // crop result is delivered.
        File cropped = new File(activity.croppedPath);
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The local header view turning visible shows that the cropped picture was taken.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.requestor_header_text_view_local).getVisibility());

        activity.findViewById(R.id.finishTv).performClick();
        waitFor(() -> activity.isFinishing());
        String head = profile(me.tokenId).get("headUrl").getAsString();
        assertFalse(head.isEmpty());
        // The activity's headUrl is the name the upload returned, and the server stores the same
        // value.
        assertEquals(head, activity.headUrl);
        // A 200 response for server.imageUrl() plus that name shows the file itself reached the
        // image server.
        HttpURLConnection served = (HttpURLConnection) new URL(server.imageUrl() + head).openConnection();
        assertEquals(200, served.getResponseCode());
    }

    @Test
    public void buyerPicksLabels() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterUpdateInfoActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("user_info", me);
        // type 0 with id_no 2 opens sign-up for the identity that gets the label grid.
        intent.putExtra("id_no", 2);
        HunterUpdateInfoActivity activity = Robolectric.buildActivity(HunterUpdateInfoActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.label_layout).getVisibility());
        GridView labels = (GridView) activity.findViewById(R.id.gv_label);
        // Builds the row view for position 1 from the grid's adapter; clicking its CheckedTextView
        // toggles it to checked.
        CheckedTextView label = (CheckedTextView) labels.getAdapter().getView(1, null, labels).findViewById(R.id.ctv_label);
        label.performClick();
        assertTrue(label.isChecked());
        type(activity, R.id.nickNameEdtv, "Dora");
        activity.findViewById(R.id.finishTv).performClick();

        waitFor(() -> activity.isFinishing());
        JsonObject saved = profile(me.tokenId);
        // The saved tags equal the text of the one checked label, and the saved type is the id_no
        // value, 2.
        assertEquals(label.getText().toString(), saved.get("tags").getAsString());
        assertEquals(2, saved.get("type").getAsInt());
    }
}
