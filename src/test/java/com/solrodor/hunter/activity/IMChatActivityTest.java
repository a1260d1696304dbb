/*
 * Exercises IMChatActivity end to end under Robolectric over the test server's socket relay. setUp
 * points PathConfig.UrlConfig.socketUrl at that relay and reports external storage as mounted.
 * online() records a user as logged in and starts MainController until it is connected, and
 * tearDown releases ChatController and shuts MainController down so no connection carries over
 * into the next test. Tests send and receive text, emoji, voice and pictures, drive the long-press
 * menu, shield a contact and open the chat from other screens and from a notification. Each one
 * checks the in-memory messages list, freshly built row views and what ChatDao stored. Gallery
 * answers the picker's content query with one file, and bobSends pushes a message from a second
 * socket.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.utils.PreferenceUtils;
import com.solrodor.hunter.entity.dao.ChatDao;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.MainController;
import com.solrodor.hunter.module.chat.ChatController;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.solrodor.hunter.view.NewMessageListFragment;
import com.solrodor.hunter.widget.listview.SFListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.entity.po.ContactInfo;
import com.solrodor.hunter.module.chat.ContactManager;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class IMChatActivityTest extends AppTestCase {

    /** Hosts the message list as MainActivity's message tab does. */
    public static class Host extends BaseActivity {
    }

    /**
     * Application context shared by online(), every ChatDao and the controllers' getInstance
     * calls.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Points the socket URL at the test server's relay; it is set here, before any test calls
        // online().
        PathConfig.UrlConfig.socketUrl = server.socketUrl();
        // Mounted storage lets the tests write and read picture and voice files under
        // PathConfig.ROOT_DIR.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Releases both singletons so the next online() starts a new connection for its own user.
        ChatController.getInstance(app).release();
        MainController.getInstance(app).shutdown();
    }

    private void online(UserLoginInfo user) {
        ((HunterApplication) app).setUserLoginInfo(user);
        // The application and the stored login info are both set before start(), so the controller
        // starts as this user.
        UserInfoStore.saveLoginInfo(app, user, 0);
        MainController.getInstance(app).start();
        waitFor(() -> MainController.getInstance(app).isConnected());
    }

    @Test
    public void textSentFromChatReachesTheOtherUserUnread() throws Exception {
        // Fixed names here, unlike twoUsers(), which appends System.nanoTime().
        UserLoginInfo bob = signIn("bob", "secret1");
        UserLoginInfo alice = signIn("alice", "secret2");
        online(alice);

        Intent intent = new Intent(app, IMChatActivity.class).putExtra("contact_id", bob.userId);
        ActivityController<IMChatActivity> chat = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        IMChatActivity screen = chat.get();
        ((EditText) screen.findViewById(R.id.ed_message)).setText("hello bob");
        screen.findViewById(R.id.imbtn_input_switcher).performClick();

        // the relay's ack turns the row from sending to sent
        waitFor(() -> screen.messages.size() == 1
                && screen.messages.get(0).state == IMChatActivity.STATE_SENT);
        // After the screen is gone, alice's stored copy must still hold the text with STATE_SENT,
        // the state the ack set.
        chat.pause().stop().destroy();
        List<ChatMessage> aliceSide = new ChatDao(app).loadHistory(alice.userId, bob.userId, 0);
        assertEquals("hello bob", aliceSide.get(0).msg);
        assertEquals(IMChatActivity.STATE_SENT, aliceSide.get(0).state);

        // bob was away; the relay hands the message over at his login
        ChatController.getInstance(app).release();
        MainController.getInstance(app).shutdown();
        online(bob);
        // The relayed message counts as unread for bob, since he hasn't opened the chat.
        waitFor(() -> new ChatDao(app).countUnread(bob.userId) == 1);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        NewMessageListFragment list = new NewMessageListFragment();
        // executePendingTransactions runs the add at once, so list.getView() exists below; settle
        // then gives the fragment time to load its rows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        settle(200);
        SFListView chats = (SFListView) list.getView().findViewById(R.id.sf_list_view);
        ListAdapter adapter = chats.getAdapter();
        assertTrue(adapter.getCount() >= 1);
        // The list adapter is wrapped in a HeaderViewListAdapter, so row 0 is taken from the
        // wrapped adapter, which skips the headers.
        View row = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter().getView(0, null, chats);
        // The red point shows the unread count, 1 for the single message.
        assertEquals("1", ((TextView) row.findViewById(R.id.red_point_text_view)).getText().toString());
        assertEquals("hello bob", ((TextView) row.findViewById(R.id.message_content_Text_View)).getText().toString());
    }

    /** The picked picture as the system gallery answers it: a row whose column 1 is the file. */
    public static class Gallery extends ContentProvider {
        /**
         * The file path every query returns; the test sets it before registering the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row with _id 1, the file's name and its full path in _data, whatever uri,
            // projection or selection is asked for.
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_display_name", "_data"});
            c.addRow(new Object[] {1, new File(path).getName(), path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Only reads are served: inserts return null, and deletes and updates report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Set by twoUsers(); bob is the contact and alice the signed-in side in these tests.
     */
    private UserLoginInfo bob;
    private UserLoginInfo alice;

    /** bob and alice registered, alice signed in and online. */
    private void twoUsers() throws Exception {
        // System.nanoTime() keeps the names unique across tests.
        bob = signIn("bob" + System.nanoTime(), "secret1");
        alice = signIn("alice" + System.nanoTime(), "secret2");
        online(alice);
    }

    private IMChatActivity open(String contactId) {
        Intent intent = new Intent(app, IMChatActivity.class).putExtra("contact_id", contactId);
        IMChatActivity screen = Robolectric.buildActivity(IMChatActivity.class, intent).setup().get();
        // Gives the screen 100 ms to load its stored history before the test reads messages.
        settle(100);
        return screen;
    }

    private ChatMessage last(IMChatActivity screen) {
        // The newest message; with an empty messages list this asks for index -1 and fails.
        return screen.messages.get(screen.messages.size() - 1);
    }

    private void sendText(IMChatActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.ed_message)).setText(text);
        screen.findViewById(R.id.imbtn_input_switcher).performClick();
        // The row is captured right after the click and then watched, since the same ChatMessage
        // object moves to STATE_SENT when the relay acks it.
        ChatMessage m = last(screen);
        waitFor(() -> m.state == IMChatActivity.STATE_SENT);
    }

    private static File jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        // A 40x40 bitmap compressed as a quality-90 JPEG, so the file decodes as a real image.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The row view of a message, as the list shows it. */
    private View row(IMChatActivity screen, int index) {
        // convertView is null, so each call builds a new row that reflects the message's current
        // state.
        return screen.adapter.getView(index, null, screen.messageList);
    }

    /** Long-presses the message at index and clicks the menu item with that label. */
    private void menu(IMChatActivity screen, int index, String label) {
        // The listener takes list positions, which count header views; for example, with one
        // header, message 0 is position 1.
        int position = index + screen.messageList.getHeaderViewsCount();
        screen.messageList.getOnItemLongClickListener().onItemLongClick(screen.messageList, row(screen, index), position, position);
        // The long press shows a menu dialog, and the item is found by its text in the dialog's
        // view tree.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().getDecorView(), label);
    }

    /**
     * Depth-first search for the first TextView whose text equals label; it clicks that view and
     * returns true, or returns false when none matches.
     */
    private static boolean click(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** bob sends alice a text through the relay from a socket of his own. */
    private void bobSends(String text) throws Exception {
        io.socket.g socket = socketClient();
        JSONObject data = new JSONObject();
        data.put("fromUser", bob.userId);
        data.put("toUser", alice.userId);
        data.put("fromNick", "Bob");
        data.put("msg", text);
        data.put("msgType", 1);
        data.put("createTime", System.currentTimeMillis());
        JSONObject packet = new JSONObject();
        // The packet carries bob's tokenId as tId and his message under data; pId is the current
        // time in milliseconds.
        packet.put("tId", bob.tokenId);
        packet.put("fId", 1);
        packet.put("pId", System.currentTimeMillis());
        packet.put("data", data);
        socket.a("sendMsg", packet);
        // Waits 300 ms so the relay has the packet before socket.c() is called.
        settle(300);
        socket.c();
    }

    /** 交谈 on a row of another user's news, opened from their home, chats with that user. */
    @Test
    public void chatFromAnotherUsersNewsRowGoesToItsAuthor() throws Exception {
        twoUsers();
        // Setting type 1 and adding a news post give bob's home screen a news list to open.
        post("/user/update", bob.tokenId, "{\"nickName\":\"Bob\",\"type\":1}");
        post("/news/add", bob.tokenId, "{\"newsContent\":\"a hat\"}");
        Intent intent = new Intent(app, HunterDetailInfoActivity.class).putExtra("user_id", bob.userId).putExtra("type", 1);
        HunterDetailInfoActivity home = Robolectric.buildActivity(HunterDetailInfoActivity.class, intent).setup().get();
        // Waits for the nickname set above to appear, which shows the profile has loaded.
        waitFor(() -> "Bob".equals(((TextView) home.findViewById(R.id.requestor_nick_name_text_view)).getText().toString()));
        home.findViewById(R.id.my_situation).performClick();
        UserNewsActivity news = Robolectric.buildActivity(UserNewsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Clicks the parent of chatTv on the first news row after the headers, which starts a chat
        // with the post's author.
        android.widget.ListView list = (android.widget.ListView) news.findViewById(R.id.sf_list_news_view);
        ((View) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.chatTv).getParent()).performClick();

        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(bob.userId, next.getStringExtra("contact_id"));
        IMChatActivity screen = Robolectric.buildActivity(IMChatActivity.class, next).setup().get();
        sendText(screen, "is the hat still there?");
        settle(100);
        // The message goes to bob, the author, not to the signed-in alice.
        assertEquals(bob.userId, last(screen).toUser);
        assertNotNull(row(screen, 0));
    }

    @Test
    public void textSendsAfterTheSplashSetTheTimeDifference() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // SplashActivity stores time_diff under app_config; sending is tried only once that value
        // is non-empty.
        waitFor(() -> !PreferenceUtils.getString2(app, "app_config", "time_diff", "").isEmpty());
        twoUsers();
        sendText(open(bob.userId), "after the start");
    }

    @Test
    public void emojiIsTypedAndSentAsItsCode() throws Exception {
        twoUsers();
        IMChatActivity screen = open(bob.userId);
        screen.findViewById(R.id.imbtn_emotion_switch).performClick();
        assertEquals(View.VISIBLE, screen.expressionTab.getVisibility());
        // The first page of the emoji pager is a GridView, and clicking its item 0 types that
        // item's code.
        GridView page = (GridView) ((ViewGroup) screen.findViewById(R.id.expressions)).getChildAt(0);
        page.performItemClick(null, 0, 0);
        // The typed code is the item's text in square brackets: an item x gives [x].
        String code = "[" + page.getItemAtPosition(0) + "]";
        assertEquals(code, screen.messageInput.getText().toString());
        // The code carries one ImageSpan, so the input shows the picture while its text stays the
        // code.
        assertEquals(1, screen.messageInput.getText().getSpans(0, code.length(), ImageSpan.class).length);

        screen.findViewById(R.id.imbtn_input_switcher).performClick();
        ChatMessage sent = last(screen);
        waitFor(() -> sent.state == IMChatActivity.STATE_SENT);
        // The sent text is the bracketed code, and the row renders it back as one ImageSpan.
        assertEquals(code, sent.msg);
        CharSequence shown = ((TextView) row(screen, 0).findViewById(R.id.tv_message)).getText();
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
    }

    @Test
    public void voiceIsRecordedUploadedAndPlayed() throws Exception {
        twoUsers();
        IMChatActivity screen = open(bob.userId);
        // With the input empty, this click switches to voice mode and doesn't send, which shows
        // the press-to-record button.
        screen.findViewById(R.id.imbtn_input_switcher).performClick();
        View record = screen.findViewById(R.id.press_record_button);
        assertEquals(View.VISIBLE, record.getVisibility());

        // ACTION_DOWN starts a recording and adds its row; voice.msg is then the clip's local file
        // path.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ChatMessage voice = last(screen);
        // what the microphone wrote: two seconds of sound
        try (FileOutputStream out = new FileOutputStream(voice.msg)) {
            // Gives the recording file some bytes so the upload has content.
            out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        }
        // ShadowMediaPlayer reports 2000 ms for this path, which the activity turns into a
        // voiceLength of 2.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.msg), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // the release is also the button's click, which sends the clip
        record.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> voice.state == IMChatActivity.STATE_SENT);
        assertEquals(2, voice.voiceLength);
        // After the upload, msg holds the server's name for the clip instead of a path under
        // ROOT_DIR.
        assertFalse(voice.msg.startsWith(PathConfig.ROOT_DIR));

        // first tap fetches the uploaded clip, the next plays it until it ends
        TextView bubble = (TextView) row(screen, 0).findViewById(R.id.tv_message);
        // The first tap downloads the clip, so msg becomes a local path under ROOT_DIR again, and
        // that new path needs its own media info before playing.
        bubble.performClick();
        waitFor(() -> voice.msg.startsWith(PathConfig.ROOT_DIR));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.msg), new ShadowMediaPlayer.MediaInfo(2000, 0));
        bubble = (TextView) row(screen, 0).findViewById(R.id.tv_message);
        bubble.performClick();
        assertTrue(screen.playingVoice);
        assertTrue(screen.playingMessage == voice);
        // Advancing the main looper by 2500 ms, past the 2000 ms clip, lets playback complete and
        // clears playingVoice.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        assertFalse(screen.playingVoice);
    }

    @Test
    public void galleryPictureUploadsWithProgress() throws Exception {
        twoUsers();
        // A real JPEG under ROOT_DIR/DCIM, whose path Gallery returns for the picked Uri.
        Gallery.path = jpeg(new File(PathConfig.ROOT_DIR, "DCIM/g" + System.nanoTime() + ".jpg")).getPath();
        // Registers Gallery for the test.gallery authority, so the content Uri below resolves to
        // it.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        IMChatActivity screen = open(bob.userId);
        screen.findViewById(R.id.imbtn_input_plus).performClick();
        assertEquals(View.VISIBLE, screen.menuGrid.getVisibility());
        // Menu item 0 is the gallery pick.
        screen.menuGrid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));

        ChatMessage image = last(screen);
        assertEquals(IMChatActivity.MSG_IMAGE, image.msgType);
        TextView progress = (TextView) row(screen, 0).findViewById(R.id.tv_image_progress);
        // While the upload runs, the row shows a progress text.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> image.state == IMChatActivity.STATE_SENT);
        // Once sent, msg holds the uploaded name instead of the local path.
        assertFalse(image.msg.startsWith(PathConfig.ROOT_DIR));
        // once sent, the row shows the picture without a progress text
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.tv_image_progress).getVisibility());
    }

    @Test
    public void cameraPhotoIsSentAndSavedFromItsMenu() throws Exception {
        twoUsers();
        IMChatActivity screen = open(bob.userId);
        screen.findViewById(R.id.imbtn_input_plus).performClick();
        // Menu item 1 is the camera, which starts ACTION_IMAGE_CAPTURE.
        screen.menuGrid.performItemClick(null, 1, 1);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture result carries no data; the picture is read from cameraFile, so a JPEG is
        // written there first.
        jpeg(screen.cameraFile);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        ChatMessage image = last(screen);
        waitFor(() -> image.state == IMChatActivity.STATE_SENT);

        // This long-press item saves the picture, and its toast includes the saved path under
        // PHOTO_DIR.
        menu(screen, 0, "保存大图");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.contains(PathConfig.PHOTO_DIR));
        // Cuts the path out of the toast, from PHOTO_DIR up to the first whitespace, and checks
        // that the file isn't empty.
        assertTrue(new File(saved.substring(saved.indexOf(PathConfig.PHOTO_DIR)).split("\\s")[0]).length() > 0);
    }

    /** A text alice sent bob earlier, as the chat stored it. */
    private ChatMessage stored(String text, long age) {
        // Saves a text from alice to bob that is already read and received; age in ms back-dates
        // createTime, and the older row comes first on screen, as longPressCopiesAndDeletes shows.
        ChatMessage m = new ChatMessage();
        m.ownerId = alice.userId;
        m.fromUser = alice.userId;
        m.toUser = bob.userId;
        m.destUser = bob.userId;
        m.msg = text;
        m.msgType = IMChatActivity.MSG_TEXT;
        m.createTime = System.currentTimeMillis() - age;
        m.receiveTime = m.createTime;
        m.isReaded = 1;
        new ChatDao(app).saveMessage(m);
        return m;
    }

    @Test
    public void failedMessageIsResentFromItsWarning() throws Exception {
        twoUsers();
        ChatMessage failed = stored("try again", 60000);
        failed.state = IMChatActivity.STATE_FAILED;
        // Marks the stored row failed in the database, so the screen opens with the warning icon.
        new ChatDao(app).updateMessageState(failed, IMChatActivity.STATE_FAILED, 0, failed.receiveTime, false);

        IMChatActivity screen = open(bob.userId);
        View warning = row(screen, 0).findViewById(R.id.iv_warning);
        assertEquals(View.VISIBLE, warning.getVisibility());
        // Clicking the warning resends: progress shows until the ack, then the warning hides and
        // the stored state becomes STATE_SENT.
        warning.performClick();
        ChatMessage shown = screen.messages.get(0);
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.progress).getVisibility());
        waitFor(() -> shown.state == IMChatActivity.STATE_SENT);
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.iv_warning).getVisibility());
        assertEquals(IMChatActivity.STATE_SENT, new ChatDao(app).loadHistory(alice.userId, bob.userId, 0).get(0).state);
    }

    @Test
    public void longPressCopiesAndDeletes() throws Exception {
        twoUsers();
        stored("keep me", 2000);
        stored("drop me", 1000);
        IMChatActivity screen = open(bob.userId);
        assertEquals(2, screen.messages.size());

        // Index 0 is the older of the two rows, keep me.
        menu(screen, 0, "复制文本");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("keep me", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting index 1 removes it from messages, from the adapter and from the database.
        menu(screen, 1, "删除消息");
        settle(100);
        assertEquals(1, screen.messages.size());
        assertEquals(1, screen.adapter.getCount());
        assertEquals(1, new ChatDao(app).loadHistory(alice.userId, bob.userId, 0).size());
    }

    @Test
    public void leavingAfterDeletingAMessageOfThisVisitStoresTheRest() throws Exception {
        twoUsers();
        Intent intent = new Intent(app, IMChatActivity.class).putExtra("contact_id", bob.userId);
        ActivityController<IMChatActivity> chat = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        sendText(chat.get(), "typo");
        sendText(chat.get(), "hello");
        // Deletes the first of the two messages sent during this visit; after destroy, only the
        // second is stored.
        menu(chat.get(), 0, "删除消息");
        chat.pause().stop().destroy();
        List<ChatMessage> stored = new ChatDao(app).loadHistory(alice.userId, bob.userId, 0);
        assertEquals(1, stored.size());
        assertEquals("hello", stored.get(0).msg);
    }

    @Test
    public void shieldAndUnshield() throws Exception {
        twoUsers();
        IMChatActivity screen = open(bob.userId);
        screen.findViewById(R.id.imbtn_input_plus).performClick();
        // Menu item 2 asks to shield the contact, and the dialog's first button confirms.
        screen.menuGrid.performItemClick(null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.lb_dlg_btn_fst).performClick();
        // userState 1 marks bob shielded, and the menu grid is closed afterwards.
        waitFor(() -> screen.contact.userState == 1);
        assertEquals(screen.getString(R.string.shield_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.menuGrid.getVisibility());

        // a shielded chat offers to unshield on any control
        screen.findViewById(R.id.imbtn_input_plus).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.lb_dlg_btn_fst).performClick();
        // Unshielding sets userState back to 0.
        waitFor(() -> screen.contact.userState == 0);
        assertEquals(screen.getString(R.string.shield_cancel_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackChatHasOnlyTextAndASendButton() throws Exception {
        twoUsers();
        // Ids 10000 and 10001 each open the feedback chat: a fixed title, no plus or emoji button
        // and a send label on the switcher, while text still sends.
        for (String id : new String[] {"10000", "10001"}) {
            IMChatActivity screen = open(id);
            assertTrue(screen.isFeedback);
            assertEquals("意见反馈", ((TextView) screen.findViewById(R.id.titleTv)).getText().toString());
            assertEquals(View.GONE, screen.findViewById(R.id.imbtn_input_plus).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.imbtn_emotion_switch).getVisibility());
            assertEquals("发送 ", ((TextView) screen.findViewById(R.id.imbtn_input_switcher)).getText().toString());
            sendText(screen, "feedback " + id);
        }
    }

    @Test
    public void incomingMessageAppearsWhileOpen() throws Exception {
        twoUsers();
        IMChatActivity screen = open(bob.userId);
        bobSends("are you there");
        // The message arrives while this chat is open, so it is shown at once and alice has no
        // unread rows.
        waitFor(() -> screen.messages.size() == 1);
        assertEquals("are you there", screen.messages.get(0).msg);
        assertEquals("are you there", ((TextView) row(screen, 0).findViewById(R.id.tv_message)).getText().toString());
        assertEquals(0, new ChatDao(app).countUnread(alice.userId));
    }

    @Test
    public void opensFromAProfilesChatButton() throws Exception {
        twoUsers();
        Intent intent = new Intent(app, HunterDetailInfoActivity.class).putExtra("user_id", bob.userId);
        HunterDetailInfoActivity profile = Robolectric.buildActivity(HunterDetailInfoActivity.class, intent).setup().get();
        settle(200);
        // ll_my_home_click1 on bob's profile starts IMChatActivity with bob as the contact.
        profile.findViewById(R.id.ll_my_home_click1).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(IMChatActivity.class.getName(), chat.getComponent().getClassName());
        IMChatActivity screen = Robolectric.buildActivity(IMChatActivity.class, chat).setup().get();
        assertEquals(bob.userId, screen.contact.followerId);
        sendText(screen, "from your profile");
    }

    @Test
    public void opensFromTheNotificationOfAMessage() throws Exception {
        twoUsers();
        // away from the chat, bob's message is stored and notified
        bobSends("ping");
        // With no chat open, the incoming message stays unread and posts a notification under
        // NOTIFICATION_ID_CHAT.
        waitFor(() -> new ChatDao(app).countUnread(alice.userId) == 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(ContactManager.NOTIFICATION_ID_CHAT);
        assertNotNull(n);
        // The notification's PendingIntent holds the chat intent; opening it shows bob's message
        // and clears the notification.
        Intent chat = shadowOf(n.contentIntent).getSavedIntent();
        IMChatActivity screen = Robolectric.buildActivity(IMChatActivity.class, chat).setup().get();
        assertEquals(bob.userId, screen.contact.followerId);
        assertEquals("ping", screen.messages.get(0).msg);
        assertEquals(null, shadowOf(nm).getNotification(ContactManager.NOTIFICATION_ID_CHAT));
    }
}
