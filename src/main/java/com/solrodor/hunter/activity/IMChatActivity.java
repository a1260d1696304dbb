/*
 * Shows a one-to-one chat with a single contact and sends text, emoji, gallery or camera images,
 * and held-to-record voice clips. The contact comes from intent extras merged with the local
 * contact store, and stored history is loaded into the synchronized messages list that the inner
 * MessageAdapter draws. An outgoing message is built by createMessage and added with the sending
 * state. Text is posted straight through ChatController, while files go through MessageSendTask,
 * which uploads them on a background thread. Controller callbacks are forwarded to a Handler as
 * messages. savedMsgCount marks how many list entries came from storage, and saveMessageRecords
 * hands the rest to the controller on resume, stop and new intent.
 */
package com.solrodor.hunter.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.internal.LinkedTreeMap;
import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.EmotionAdapter;
import com.solrodor.hunter.adapter.MenuAdapter;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.utils.BitmapSampler;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.DateFormatUtils;
import com.solrodor.hunter.common.utils.FileUtils;
import com.solrodor.hunter.common.utils.ImageCache;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.common.utils.VoiceRecorderPlayer;
import com.solrodor.hunter.common.view.ScrollTabContainer;
import com.solrodor.hunter.entity.dao.ChatDao;
import com.solrodor.hunter.entity.dao.ContactDao;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.solrodor.hunter.entity.po.ContactInfo;
import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.chat.ChatController;
import com.solrodor.hunter.module.chat.MessageListener2;
import com.solrodor.hunter.module.chat.ContactManager;
import com.solrodor.hunter.module.chat.EmojiParser;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.request.UserInfoRequest2;
import com.solrodor.hunter.request.BlacklistAddRequest;
import com.solrodor.hunter.request.BlacklistDeleteRequest;
import com.solrodor.hunter.widget.MessageDialog;
import com.solrodor.hunter.widget.MultipleItemDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The listener interfaces route clicks, record-button touches, playback completion from the
 * recorder (onPlaybackFinished), controller status and incoming-message callbacks
 * (onMessageStatus, onNewMessage), and pull-to-load events (onLoadMore, onRefresh) into this
 * activity.
 */
public class IMChatActivity extends BaseActivity implements OnClickListener,
		OnTouchListener, VoiceRecorderPlayer.RecordCallback, MessageListener2, SFListView.ListViewListener {
	/**
	 * Static, so it is shared by every instance; initChatModule replaces it with a cache bound to
	 * the current owner and follower ids, and MessageSendTask uses it to save and compress images.
	 */
	static ImageCache fileHelper;

	/**
	 * Handler message codes. onMessageStatus posts what 1 and onNewMessage posts what 2 as
	 * literals, so these two values must stay equal to those literals.
	 */
	private static final int MSG_SEND_STATE = 1;
	private static final int MSG_RECEIVED = 0x02;
	private static final int MSG_VOICE_CANCEL = 0x04;
	private static final int MSG_LOAD_DONE = 6;
	private static final int MSG_SCROLL = 7;
	private static final int MSG_VOICE_LENGTH = 8;
	private static final int MSG_REFRESH = 9;
	private static final int MSG_UPLOAD_DONE = 11;

	/**
	 * Delivery states kept in ChatMessage.state: getView shows a progress indicator for 1 and a
	 * tappable warning for 2.
	 */
	public static final int STATE_SENDING = 1;
	public static final int STATE_SENT = 0;
	public static final int STATE_FAILED = 2;
	/**
	 * Values of ChatMessage.msgType; the adapter, the long-press menu and both send paths branch
	 * on them.
	 */
	public static final int MSG_TEXT = 1;
	public static final int MSG_IMAGE = 2;
	public static final int MSG_VOICE = 3;
	public static final int MAX_VOICE_SECONDS = 10;
	public static final String PHOTO_PATH_KEY = "photo_path";
	public static final int MAX_TEXT_LENGTH = 70;
	private static final String LOG_TAG = "Chat";
	private static final String RECORD_TOO_SHORT_TOAST = "录音时间太短或录音功能被禁用";
	/**
	 * Values of contact.userState; onClick checks them before any input button does anything, and
	 * setUserState persists them.
	 */
	private static final int USER_SHIELDED = 1;
	private static final int USER_BLOCKED = 2;
	/**
	 * Set in onCreate. For example, an image width of 300 px formats thumbSuffix as
	 * "?imageView2/2/w/300", which is appended to remote image and avatar URLs.
	 */
	private static String imageBaseUrl = null;
	private static String thumbSuffix = "";

	private ImageView leftButton;
	private TextView titleView;
	SFListView messageList;
	private Button inputSwitcher;
	private Button plusButton;
	EditText messageInput;
	View talkTipLayout;
	private ImageView talkIcon;
	private TextView talkText;
	MessageAdapter adapter;

	MultipleItemDialog menuDialog;
	private ChatMessage recordingMessage;
	private AnimationDrawable voiceAnimation;
	TextView playingView;
	PowerManager powerManager;
	VoiceRecorderPlayer voiceRecorder;
	private File recordFile;
	File cameraFile;
	private float density;
	private int imageWidth;
	private Vibrator vibrator;
	GridView menuGrid;
	private LinearLayout inputLayout;
	Button recordButton;
	private Button emotionSwitch;
	ChatMessage selectedMessage;
	Resources resources;
	// 1: text input, 2: voice input, 3: send button shown
	private int inputModeValue = 1;
	/**
	 * The list is wrapped as synchronized because it is also read from callbacks such as
	 * onMessageStatus, which may arrive off the UI thread. Iteration still needs external locking.
	 */
	List<ChatMessage> messages = Collections
			.synchronizedList(new ArrayList<ChatMessage>());
	EmojiParser emojiParser = null;

	/**
	 * Both maps are keyed by a message's createTime. progressViews maps to the percentage TextView
	 * currently bound to that outgoing image row, and progressTexts holds the last text shown, so
	 * a rebound row can show it again.
	 */
	HashMap<Long, TextView> progressViews = new HashMap<Long, TextView>();
	HashMap<Long, String> progressTexts = new HashMap<Long, String>();

	/**
	 * playingMessage and playingVoice describe the clip being played, and talking is true while
	 * recording; startRecording and onTouch refuse to record while either flag is set.
	 */
	ChatMessage playingMessage = null;
	ChatMessage lastMessage = null;
	boolean talking = false;
	boolean playingVoice = false;
	/**
	 * Number of leading entries in messages that are already stored; loads set it and
	 * saveMessageRecords advances it.
	 */
	int savedMsgCount = 0;
	/**
	 * Starts in dp and is converted once to pixels in onCreate, for example 10 × density 2.0 = 20
	 * px, before initEmotionGrid uses it for spacing and padding.
	 */
	private int verticalSpacing = 10;

	LinearLayout expressionTab = null;
	private ScrollTabContainer expressionContainer = null;
	Context context = null;
	ChatController chatManager = null;
	ChatDao messageDao = null;
	ContactInfo contact = null;
	UserLoginInfo loginInfo = null;
	ContactDao contactDao = null;
	/**
	 * Set by loadContactFromIntent for two fixed contact ids; it hides the plus and emoji buttons
	 * and switches the title.
	 */
	boolean isFeedback = false;

	/**
	 * Controller callbacks and MessageSendTask post to this handler instead of touching views
	 * directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ChatMessageHandler(this);

	/**
	 * Stores the new state on the contact, persists it, and closes both the menu grid and the
	 * emoji panel.
	 */
	void setUserState(int state) {
		contact.userState = state;
		contactDao.updateContact(contact);

		menuGrid.setVisibility(View.GONE);
		expressionTab.setVisibility(View.GONE);
	}

	/**
	 * For USER_SHIELDED the dialog offers DeleteFriendDialogListener on the positive button and
	 * closes the activity on the negative one; for USER_BLOCKED a single OK button dismisses the
	 * dialog and closes the activity.
	 */
	void showShieldDialog(final int state) {
		MessageDialog dialog = new MessageDialog(context);

		if (state == USER_SHIELDED) {
			dialog.setMessage(getString(R.string.shielded_dialog_prompt));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					getString(R.string.shield_cancel_text),
					new DeleteFriendDialogListener(this, dialog));

			dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getString(R.string.app_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface d, int which) {
							finishWithAnimation();
						}
					});
		} else if (state == USER_BLOCKED) {
			dialog.setMessage(getString(R.string.shield_by_user));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					getString(R.string.app_ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface d, int which) {
							dialog.dismiss();
							finishWithAnimation();
						}
					});
		}
		dialog.show();
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		touchEnabled = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat_activity);
		context = this;
		// The camera file path saved in onSaveInstanceState is restored here, so a photo taken
		// while the activity was recreated can still be sent from onActivityResult.
		if (savedInstanceState != null && savedInstanceState.getString("image_file") != null) {
			cameraFile = new File(savedInstanceState.getString("image_file"));
		}
		imageBaseUrl = PathConfig.UrlConfig.getImageBaseUrl(context);
		loginInfo = UserInfoStore.getCurrentUser(context);
		// Without a logged-in user the activity finishes before any view is looked up or listener
		// set.
		if (loginInfo == null) {
			finishWithAnimation();
		} else {
			// A fresh instance has no contact yet. loadContactFromIntent creates its own
			// ContactDao when none exists, because it runs before initServices.
			if (contact == null) {
				loadContactFromIntent(getIntent());
			}
			initServices();
			initTitle();
			leftButton.setOnClickListener(this);
			messageList = ((SFListView) findViewById(R.id.ls_message));
			messageList.setListViewListener(this);
			messageList.setRefreshEnabled(false);

			inputSwitcher = ((Button) findViewById(R.id.imbtn_input_switcher));
			plusButton = ((Button) findViewById(R.id.imbtn_input_plus));
			emotionSwitch = ((Button) findViewById(R.id.imbtn_emotion_switch));
			// In feedback mode input mode 3 turns the switcher into the send button, and image and
			// emoji entry are hidden.
			if (isFeedback) {
				plusButton.setVisibility(View.GONE);
				setInputMode(3);
				emotionSwitch.setVisibility(View.GONE);
			} else {
				// Opening the emoji panel hides the keyboard and the menu grid, so at most one
				// panel is open at a time.
				emotionSwitch.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						hideKeyboard();
						if (expressionTab.getVisibility() == View.VISIBLE) {
							expressionTab.setVisibility(View.GONE);
						} else {
							menuGrid.setVisibility(View.GONE);
							expressionTab.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			messageInput = ((EditText) findViewById(R.id.ed_message));
			// The pressed row is stored in selectedMessage, which showMessageMenu and its item
			// listeners read. Returning true consumes the long press.
			messageList
					.setOnItemLongClickListener(new OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							selectedMessage = (ChatMessage) parent.getItemAtPosition(position);
							if (selectedMessage != null) {
								showMessageMenu(selectedMessage);
							}
							return true;
						}
					});

			talkTipLayout = findViewById(R.id.ly_talk_tip);
			talkIcon = ((ImageView) findViewById(R.id.iv_talk_icon));
			talkText = ((TextView) findViewById(R.id.tv_talk));

			// Touching the input closes the menu and emoji panels on ACTION_DOWN. Returning false
			// lets the EditText still take focus and place the cursor.
			messageInput.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (menuGrid.getVisibility() == View.VISIBLE) {
							menuGrid.setVisibility(View.GONE);
						}
						if (expressionTab.getVisibility() == View.VISIBLE) {
							expressionTab.setVisibility(View.GONE);
						}
					}
					return false;
				}
			});

			messageInput.addTextChangedListener(new MessageLengthWatcher(this));
			expressionTab = (LinearLayout) findViewById(R.id.expression_tab);
			menuGrid = (GridView) findViewById(R.id.menu_grid_view);
			menuGrid.setOnItemClickListener(new ChatMenuItemClickListener(this));
			expressionContainer = (ScrollTabContainer) findViewById(R.id.expressions);
			inputLayout = (LinearLayout) findViewById(R.id.input_layout);
			recordButton = (Button) findViewById(R.id.press_record_button);
			// resources is only available after initServices has run.
			density = resources.getDisplayMetrics().density;
			imageWidth = resources
					.getDimensionPixelSize(R.dimen.chat_item_image_width);
			thumbSuffix = String.format(Locale.getDefault(), "?imageView2/2/w/%d", imageWidth);
			verticalSpacing = (int) (verticalSpacing * density);

			expressionContainer.notifyPageChanged();
			inputSwitcher.setOnClickListener(this);
			plusButton.setOnClickListener(this);
			recordButton.setOnClickListener(this);
			// The record button needs both listeners. onTouch starts, cancels or stops the
			// recording, and the click that follows a release runs finishRecording unless
			// skipNextClick is set.
			recordButton.setOnTouchListener(this);

			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

			// initChatModule fills menuGrid and expressionContainer, so it has to run after they
			// are looked up. The adapter is created afterwards, before onResume uses it.
			initChatModule();
			adapter = new MessageAdapter();
			messageList.setAdapter(adapter);
			// "power" is the value of Context.POWER_SERVICE.
			powerManager = (PowerManager) getSystemService("power");
		}
	}

	/**
	 * Gson's LinkedTreeMap iterates in insertion order, so "delete" stays the first item and a
	 * type-specific item follows for text and image messages only.
	 */
	void showMessageMenu(ChatMessage message) {
		menuDialog = new MultipleItemDialog(context);
		Map<String, OnClickListener> menuItems = new LinkedTreeMap<String, OnClickListener>();
		menuItems.put("删除消息", new DeleteMessageListener(this));
		switch (selectedMessage.msgType) {
		case MSG_TEXT:
			menuItems.put("复制文本", new OnClickListener() {

				@Override
				public void onClick(View v) {
					menuDialog.dismiss();

					// Newlines are removed before copying. Below API 11 the legacy text
					// ClipboardManager is used; otherwise a plain-text ClipData is set as the
					// primary clip.
					int sdk = android.os.Build.VERSION.SDK_INT;
					String copyText = selectedMessage.msg;
					copyText = copyText.replace("\n", "");
					if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
						android.text.ClipboardManager clip = (android.text.ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setText(copyText); // 复制
					} else {
						android.content.ClipboardManager clip = (android.content.ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						android.content.ClipData clipData = android.content.ClipData
								.newPlainText("PlainText", copyText);
						clip.setPrimaryClip(clipData); // 复制
					}
				}
			});
			break;
		case MSG_IMAGE:
			menuItems.put("保存大图", new ExportMessageListener(this));
			break;
		default:
			break;
		}
		menuDialog.addItems(menuItems);
		menuDialog.setTitleText(contact.nickName);
		if (!menuDialog.isShowing()) {
			menuDialog.show();
		}
	}

	/**
	 * Looks up the stored contact for the owner and contact_id pair, or starts a new ContactInfo
	 * for them. It overlays non-empty headUrl and nickName from the contact_info extra, then from
	 * user_info, so user_info wins when both are present. It persists the result and requests the
	 * avatar if none is known. It returns the id, or null when the extra is absent.
	 */
	private String loadContactFromIntent(Intent intent) {
		String contactId = null;
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// Missing extras become an empty bundle so the containsKey checks below still work;
			// contactId then stays null.
			if (bundle == null) {
				bundle = new Bundle();
			}
			if (bundle.containsKey("contact_id")) {
				contactId = bundle.getString("contact_id");
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ownerId", loginInfo.userId);
			map.put("followerId", contactId);
			if (contactDao == null) {
				contactDao = new ContactDao(context);
			}
			ContactInfo contactInfo = contactDao.mapToContentValues(map);
			if (contactInfo != null) {
				contact = contactInfo;
			} else {
				contact = new ContactInfo();
				contact.ownerId = loginInfo.userId;
				contact.followerId = contactId;
			}
			if (bundle.containsKey("contact_info")) {
				ContactInfo userInfo = (ContactInfo) bundle
						.getSerializable("contact_info");
				if (userInfo != null) {
					if (!TextUtils.isEmpty(userInfo.headUrl)) {
						contact.headUrl = userInfo.headUrl;
					}
					if (!TextUtils.isEmpty(userInfo.nickName)) {
						contact.nickName = userInfo.nickName;
					}
				}
			}
			if (bundle.containsKey("user_info")) {
				UserInfo userInfo = (UserInfo) bundle
						.getSerializable("user_info");
				if (userInfo != null) {
					if (!TextUtils.isEmpty(userInfo.headUrl)) {
						contact.headUrl = userInfo.headUrl;
					}
					if (!TextUtils.isEmpty(userInfo.nickName)) {
						contact.nickName = userInfo.nickName;
					}
				}
			}

			contactDao.updateContact(contact);
			// These two fixed contact ids switch on feedback mode.
			if ("10001".equals(contactId) || "10000".equals(contactId)) {
				isFeedback = true;
			}
			if (contact != null && TextUtils.isEmpty(contact.headUrl)) {
				loadHeadUrl(contact.followerId);
			}
		}
		return contactId;
	}

	/**
	 * Both methods send a one-entry userId map. The first sends it with BlacklistAddRequest and
	 * ShieldResultCallback, the second with BlacklistDeleteRequest and ShieldCancelCallback.
	 */
	public void fetchUserInfo(String userId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		new BlacklistAddRequest(this, params).setCallback(new ShieldResultCallback(this));
	}

	public void fetchUserStatus(String userId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		new BlacklistDeleteRequest(this, params).setCallback(new ShieldCancelCallback(this));
	}

	/**
	 * On success with a non-empty headUrl, and only while the activity is not finishing, stores
	 * and persists the avatar and redraws the rows so incoming messages pick it up. Failures are
	 * ignored.
	 */
	private RequestCallback<UserInfo> userInfoCallback = new RequestCallback<UserInfo>() {

		@Override
		public void onSuccess(UserInfo data) {
			if (data != null && !IMChatActivity.this.isFinishing()
					&& !TextUtils.isEmpty(data.headUrl)) {
				contact.headUrl = data.headUrl;
				contactDao.updateContact(contact);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}

		}

		@Override
		public void onFailure(String errorMsg) {

		}
	};

	private void loadHeadUrl(String userId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		new UserInfoRequest2(this, params).setCallback(userInfoCallback);
	}

	private void initServices() {
		resources = context.getResources();
		messageDao = new ChatDao(context);
		contactDao = new ContactDao(context);
	}

	/**
	 * Pending messages of the previous contact are flushed before the list is replaced by an empty
	 * one. Because the list is then empty, the saveMessageRecords in the next onResume finds
	 * nothing new, and loadMessageRecords resets savedMsgCount for the new contact.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		saveMessageRecords();
		super.onNewIntent(intent);
		setIntent(intent);
		messages = Collections.synchronizedList(new ArrayList<ChatMessage>());
		String contactId = getIntent().getStringExtra("contact_id");
		Logger.debug("Chat", "onNewIntent, contactId is : " + contactId);
		if (loginInfo == null) {
			loginInfo = UserInfoStore.getCurrentUser(context);
		}
		if (loginInfo != null && !TextUtils.isEmpty(contactId)) {
			loadContactFromIntent(intent);
			initChatModule();
			initTitle();
		} else {
			finishWithAnimation();
		}
	}

	/**
	 * Saves, then reloads from storage, so the list reflects stored history. It also re-registers
	 * the listener that onStop cleared, cancels the chat notification and scrolls to the last row.
	 */
	@Override
	protected void onResume() {
		Logger.info("Chat", "IMChatActivity->onResume.");
		super.onResume();
		saveMessageRecords();
		loadMessageRecords();
		chatManager.setMessageListener2(this);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		ContactManager.getInstance(context).cancelChatNotification();
		messageList.setSelection(adapter.getCount() - 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-registered first because onStop cleared the listener while the camera or gallery was
		// in front.
		chatManager.setMessageListener2(this);
		if (resultCode == RESULT_OK) {
			// Request 1 is the camera: cameraFile must have been set before launching it, and it
			// is uploaded with sendMode 1.
			if (requestCode == 1) {
				if (cameraFile != null) {
					ChatMessage message = createMessage(MSG_IMAGE);
					message.msg = cameraFile.getAbsolutePath();
					addMessageToList(message);
					new MessageSendTask(message, cameraFile.getAbsolutePath(),
							MSG_IMAGE, 1).execute();
				}
			} else if (requestCode == 2) {
				// Request 2 is the gallery. The picked content Uri is queried for its data column,
				// and that path is sent with sendMode 2, which copies the image into the contact's
				// cache before upload.
				Uri selectedImage = data.getData();
				Cursor c = getContentResolver().query(selectedImage, null,
						null, null, null);
				if (c != null) {
					if (c.moveToFirst()) {
						// The path is read from the data column of the returned row. The cursor is
						// closed whether or not a row was found.
						String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
						ChatMessage message = createMessage(MSG_IMAGE);
						message.msg = path;
						addMessageToList(message);
						new MessageSendTask(message, path, MSG_IMAGE, 2)
								.execute();
					}
					if (!c.isClosed()) {
						c.close();
					}
				}
			}
		}
	}

	/**
	 * Saves unsaved messages and detaches this activity as the controller's listener while it is
	 * not visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		saveMessageRecords();
		chatManager.setMessageListener2(null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Wrapped in try because onCreate returns early without a user, leaving voiceRecorder and
		// the views null.
		try {
			voiceRecorder.stopPlayer();
			releaseRecorder();
			progressViews.clear();
			progressTexts.clear();
			messageList.setOnItemLongClickListener(null);
			leftButton.setOnClickListener(null);
			inputSwitcher.setOnClickListener(null);
			plusButton.setOnClickListener(null);
			ChatController.getInstance(context).setMessageListener2(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera path is the value onCreate reads back under "image_file".
		outState.putSerializable("contact_info", contact);
		if (cameraFile != null) {
			outState.putString("image_file", cameraFile.getAbsolutePath());
		}
	}

	/**
	 * Uses the contact's nickname, or a default title when it is empty; feedback mode overrides
	 * both.
	 */
	private void initTitle() {
		titleView = ((TextView) findViewById(R.id.titleTv));
		if (!TextUtils.isEmpty(contact.nickName)) {
			titleView.setText(contact.nickName);
		} else {
			titleView.setText("聊天");
		}
		if (isFeedback) {
			titleView.setText("意见反馈");
		}
		leftButton = ((ImageView) findViewById(R.id.leftIv));
		leftButton.setOnClickListener(this);
		leftButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds one 8-column page per 23 emoji keys, rounded up: 100 keys give 100 / 23 = 4 with
	 * remainder 8, so 5 pages. Page i shows keys from i × 23. Over-scroll effects are turned off
	 * from API 9.
	 */
	@TargetApi(9)
	private void initEmotionGrid() {
		emojiParser = EmojiParser.getInstance(context);
		int pageCount = EmojiParser.EMOJI_KEYS.length / 23;
		if (EmojiParser.EMOJI_KEYS.length % 23 > 0) {
			pageCount++;
		}
		for (int i = 0; i < pageCount; i++) {
			GridView grid = new GridView(this);

			grid.setNumColumns(8);
			grid.setSelector(getResources().getDrawable(
					R.drawable.selector_main_transparent_bg));
			grid.setBackgroundColor(resources
					.getColor(R.color.item_white));

			grid.setVerticalSpacing(verticalSpacing);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			grid.setLayoutParams(params);
			grid.setGravity(Gravity.CENTER);
			grid.setPadding(verticalSpacing, verticalSpacing, verticalSpacing, 0);
			EmotionAdapter adapter = new EmotionAdapter(this,
					EmojiParser.EMOJI_KEYS, i * 23, 23);
			grid.setAdapter(adapter);
			if (Build.VERSION.SDK_INT >= 9) {
				grid.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
			}
			expressionContainer.addView(grid);

			grid.setOnItemClickListener(new EmojiItemClickListener(this));
		}
	}

	/**
	 * Loads with a time of 0 and wraps the returned list. Every loaded entry counts as stored, so
	 * savedMsgCount is set to its size. A null result leaves the current list untouched.
	 */
	private void loadMessageRecords() {
		Logger.info("Chat", "IMChatActivity->getMsgRecord.");
		ArrayList<ChatMessage> msg = messageDao.loadHistory(contact.ownerId,
				contact.followerId, 0L);
		if (msg != null) {
			messages = Collections.synchronizedList(msg);
			savedMsgCount = messages.size();
		}
	}

	/**
	 * Uses the receiveTime of the oldest row as the cursor and prepends the older page.
	 * savedMsgCount grows by the same amount because those rows are already stored. Does nothing
	 * on an empty list.
	 */
	private void loadMoreMessages() {
		if (messages != null && messages.size() > 0) {
			ChatMessage firstMsg = messages.get(0);
			long sendTime = 0;
			if (firstMsg != null) {
				sendTime = firstMsg.receiveTime;
			}
			ArrayList<ChatMessage> msg = messageDao.loadHistory(contact.ownerId,
					contact.followerId, sendTime);
			if (msg != null && msg.size() > 0) {
				// NORMAL transcript mode stops the list from jumping to the bottom. Selecting
				// index msg.size() keeps the previous first row in view; with 20 rows prepended,
				// it is now at index 20.
				messageList
						.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
				messages.addAll(0, msg);
				savedMsgCount += msg.size();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					messageList.setSelection(msg.size());
				}
			}
			// Sent whenever the list was non-empty, even when no older rows were found.
			if (handler != null) {
				handler.sendEmptyMessage(MSG_LOAD_DONE);
			}
		}
	}

	/**
	 * Rows past savedMsgCount were added in this session. With 10 saved and 13 present, the list
	 * and start index 10 go to chatManager.deleteMessages, then all 13 count as saved.
	 */
	private void saveMessageRecords() {
		int mMsgCountNew = messages.size();
		Logger.info("Chat", "saveMsgRecord, count : " + mMsgCountNew
				+ ", mMsgCount : " + savedMsgCount);
		if (mMsgCountNew > savedMsgCount) {
			chatManager.deleteMessages(messages, savedMsgCount);

			savedMsgCount = mMsgCountNew;
		}
	}

	void sendMessage(ChatMessage message) {
		if (message != null) {
			chatManager.postMessage2(message);
		}
	}

	/**
	 * Needs contact to be set. It creates a recorder for this owner and follower pair, registers
	 * this activity as the controller's listener and current contact, replaces the static image
	 * cache, and builds the emoji pages and menu.
	 */
	private void initChatModule() {
		voiceRecorder = new VoiceRecorderPlayer(contact.ownerId,
				contact.followerId);
		chatManager = ChatController.getInstance(context);
		chatManager.setMessageListener2(this);
		chatManager.setCurrentContact(contact);
		fileHelper = new ImageCache(getApplicationContext(), contact.ownerId, contact.followerId);
		initEmotionGrid();
		initMenu();

	}

	private void initMenu() {
		ArrayList<MenuAdapter.MenuItem> items = buildMenuItems();
		menuGrid.setAdapter(new MenuAdapter(context, items));
	}

	/**
	 * Icons and titles are paired by index and the loop runs over resourceIds, so both arrays must
	 * keep the same length and order.
	 */
	private ArrayList<MenuAdapter.MenuItem> buildMenuItems() {
		int[] resourceIds = { R.drawable.selector_menu_item_choose_image,
				R.drawable.selector_menu_item_take_photo,
				R.drawable.selector_menu_item_shield };
		String[] titles = { "图片", "拍照", "屏蔽消息" };
		ArrayList<MenuAdapter.MenuItem> items = new ArrayList<MenuAdapter.MenuItem>();
		for (int i = 0; i < resourceIds.length; i++) {
			MenuAdapter.MenuItem item = new MenuAdapter.MenuItem();
			item.description = titles[i];
			item.iconRes = resourceIds[i];
			items.add(item);
		}
		return items;
	}

	/**
	 * Nulling the field after release makes a second call do nothing.
	 */
	private void releaseRecorder() {
		if (voiceRecorder != null) {
			voiceRecorder.release();
			voiceRecorder = null;
		}
	}

	/**
	 * Mode 1 shows the text field and hides the record button. Mode 2 shows the record button,
	 * hides the keyboard and both panels. Mode 3 only turns the switcher into a send button. Any
	 * other value is just stored.
	 */
	void setInputMode(int mode) {
		inputModeValue = mode;
		if (inputModeValue == 1) {
			inputLayout.setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.GONE);
			inputSwitcher.setText("");
			inputSwitcher
					.setBackgroundResource(R.drawable.selector_chat_record_button);

			menuGrid.setVisibility(View.GONE);
			messageInput.setVisibility(View.VISIBLE);
		} else if (inputModeValue == 2) {
			inputLayout.setVisibility(View.GONE);
			recordButton.setVisibility(View.VISIBLE);
			inputSwitcher.setText("");
			inputSwitcher
					.setBackgroundResource(R.drawable.selector_chat_text_button);
			hideKeyboard();
			menuGrid.setVisibility(View.GONE);
			expressionTab.setVisibility(View.GONE);
		} else if (inputModeValue == 3) {
			inputSwitcher.setText("发送 ");
			inputSwitcher.setBackgroundResource(R.drawable.selector_chat_button);
		}
	}

	/**
	 * createTime comes from the local clock and is the key for the progress maps and status
	 * matching. receiveTime comes from the server-adjusted clock and orders rows, drives date
	 * headers and serves as the loadMoreMessages cursor.
	 */
	private ChatMessage createMessage(int type) {
		ChatMessage message = new ChatMessage();
		message.ownerId = contact.ownerId;
		message.createTime = System.currentTimeMillis();
		message.receiveTime = DateFormatUtils.getCurrentServerTimeMillis(context);
		message.msgType = type;
		message.fromUser = contact.ownerId;
		message.toUser = contact.followerId;
		message.destUser = message.toUser;
		message.isReaded = 1;
		message.fromNick = loginInfo.nickName;
		message.fromSex = loginInfo.sex;
		return message;
	}

	/**
	 * Marks the row as sending. ALWAYS_SCROLL makes the list jump to the new last row.
	 */
	private void addMessageToList(ChatMessage message) {
		message.state = STATE_SENDING;
		messages.add(message);
		messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only text is appended here; image and voice rows are added by addMessageToList before their
	 * upload starts. A non-zero code from postMessage2 marks the message failed.
	 */
	private int sendMessageByType(ChatMessage message) {
		if (message.msgType == MSG_TEXT) {
			message.state = STATE_SENDING;
			messages.add(message);
		}
		messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		adapter.notifyDataSetChanged();
		int code = chatManager.postMessage2(message);
		if (code != 0) {
			message.state = STATE_FAILED;
		}
		return code;
	}

	private void deleteCameraFile() {
		if (cameraFile != null) {
			cameraFile.delete();
			cameraFile = null;
		}
	}

	/**
	 * Looks at the ImageSpans between 0 and the cursor. If the last one ends at the cursor, the
	 * whole span is removed, for example a span over 2..9 with the cursor at 9 deletes 7 chars.
	 * Otherwise one char before the selection is removed together with the selection. With no
	 * spans and the cursor at 0, delete(0, 0) changes nothing.
	 */
	void deleteLastEmoji(EditText editText) {
		int spanStart = 0;
		if (!TextUtils.isEmpty(editText.getText().toString())) {
			ImageSpan[] spans = editText
					.getText()
					.getSpans(
							0,
							editText.getSelectionEnd(),
							ImageSpan.class);
			int selectionStart = editText.getSelectionStart();
			int selectionEnd = editText.getSelectionEnd();
			int spanEnd;
			if (spans.length > 0) {
				ImageSpan span = spans[spans.length - 1];
				spanStart = editText.getText().getSpanStart(span);
				spanEnd = editText.getText().getSpanEnd(span);
			} else {
				spanEnd = 0;
			}

			if (spanEnd == selectionEnd) {
				editText.getText()
						.delete(spanStart, spanEnd);
			} else if (selectionStart > 0) {
				editText.getText().delete(selectionStart - 1,
						selectionEnd);
			}
		}
	}

	void vibrate(long duration) {
		if (vibrator != null) {
			vibrator.vibrate(duration);
		}
	}

	/**
	 * Only one recording at a time, and none during playback. recordFile is the file returned by
	 * startRecord, and a ProgressPollThread runs alongside the recording.
	 */
	private void startRecording() {
		if (!talking && (!playingVoice)) {
			talking = true;
			talkTipLayout.setVisibility(View.VISIBLE);
			talkText.setText(R.string.chat_poptip_talk);
			recordFile = voiceRecorder.startRecord(new ChatSendCallback(this));
			vibrate(100L);
			startRecordThread();
		}
	}

	final void stopRecording() {
		try {
			// talking is cleared before stopRecord, so the guard in startRecording reopens even
			// when stopRecord throws.
			if (talking) {
				talking = false;
				voiceRecorder.stopRecord();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startRecordThread() {
		ProgressPollThread thread = new ProgressPollThread(this);
		thread.start();
	}

	/**
	 * Relies on the level drawables having consecutive resource ids. Volume 70 gives 70 / 34 = 2,
	 * the third level icon.
	 */
	void updateVolumeIcon(int volume, int elapsed) {
		int level = volume / 34;

		talkIcon.setImageResource(level + R.drawable.voice_volumn_level_1);
	}

	/**
	 * When true, the next record-button click skips finishRecording and the flag is reset.
	 */
	boolean skipNextClick = false;

	@Override
	public void onClick(View v) {
		// The back arrow works in every state; every other button is gated by contact.userState.
		if (v.getId() == R.id.leftIv) {
			hideKeyboard();
			finishWithAnimation();
		} else {
			
			if (contact.userState == USER_SHIELDED) {
				showShieldDialog(USER_SHIELDED);
			} else {
				if (contact.userState != USER_BLOCKED) {
					if (v.getId() == R.id.imbtn_input_plus) {
						if (menuGrid.getVisibility() == View.VISIBLE) {
							menuGrid.setVisibility(View.GONE);
						} else {
							hideKeyboard();
							expressionTab.setVisibility(View.GONE);
							menuGrid.setVisibility(View.VISIBLE);
						}
					} else if (v.getId() == R.id.imbtn_input_switcher) {
						// Switching between modes 1 and 2 never enters the mode-3 branch below in
						// the same click.
						if (inputModeValue == 1) {
							setInputMode(2);
						} else if (inputModeValue == 2) {
							setInputMode(1);
						}
						if (inputModeValue == 3) {
							String text = messageInput.getText().toString()
									.trim();
							if (!TextUtils.isEmpty(text)) {
								int leftIndex = text.lastIndexOf("[");
								int rightIndex = text.lastIndexOf("]");
								ChatMessage message = createMessage(MSG_TEXT);
								// A trimmed text over 134 chars whose last "[" follows its last
								// "]" is cut at that "[". For example, with the last "]" at 120
								// and the last "[" at 136, the first 136 chars are sent.
								if (text.length() > 134 && leftIndex != -1
										&& leftIndex > rightIndex) {
									message.msg = text.substring(0, leftIndex);
								} else {
									message.msg = text;
								}

								sendMessageByType(message);
								messageInput.getText().clear();
							}
						}
					} else if (v.getId() == R.id.press_record_button) {
						if (!skipNextClick) {
							finishRecording();
						}
						skipNextClick = false;
					}
				} else {
					showShieldDialog(USER_BLOCKED);
				}
			}
		}
	}

	/**
	 * Runs only after the recording has stopped, nothing is playing and the file exists. Durations
	 * under 800 from getDuration remove the placeholder row and show a toast. Otherwise the
	 * placeholder is created if needed and the file is uploaded with sendMode 0.
	 */
	final void finishRecording() {
		if ((!talking) && (!playingVoice) && recordFile != null
				&& recordFile.exists()) {
			int time = voiceRecorder.getDuration(recordFile
					.getAbsolutePath());
			if (time < 800) {
				if (recordingMessage != null) {
					messages.remove(recordingMessage);
					messageList
							.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					adapter.notifyDataSetChanged();
				}
				Toast.makeText(getApplicationContext(), RECORD_TOO_SHORT_TOAST,
						Toast.LENGTH_SHORT).show();
			} else {
				if (recordingMessage == null) {
					recordingMessage = createMessage(MSG_VOICE);
					addMessageToList(recordingMessage);
				}
				new MessageSendTask(recordingMessage,
						recordFile.getAbsolutePath(), MSG_VOICE, 0)
						.execute();
			}
		}
	}

	/**
	 * Returning false lets the click listener still fire after ACTION_UP, and that click finishes
	 * the recording.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			// ACTION_DOWN starts recording and adds a placeholder voice row whose msg is the new
			// recordFile path.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!talking && (!playingVoice)) {
					recordButton.setText(resources
							.getString(R.string.chat_poptip_cancel));
					startRecording();

					ChatMessage message = createMessage(MSG_VOICE);
					message.msg = recordFile.getAbsolutePath();
					recordingMessage = message;
					addMessageToList(message);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// A negative y means the finger moved above the button. That cancels: the
				// placeholder is removed and the file deleted, and recordFile is set to null, so
				// the following click sends nothing.
				if (talking
						&& event.getY() < -0.0F) {
					stopRecording();
					messages.remove(recordingMessage);
					messageList
							.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					adapter.notifyDataSetChanged();
					if (recordFile != null) {
						recordFile.delete();
						recordFile = null;
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				try {
					recordButton.setText(resources
							.getString(R.string.chat_btn_talk));
					stopRecording();
					talkTipLayout.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (talking) {
					stopRecording();
					recordButton.setText(resources
							.getString(R.string.chat_btn_talk));
					talkTipLayout.setVisibility(View.GONE);
					messages.remove(recordingMessage);
					messageList
							.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					adapter.notifyDataSetChanged();
					if (recordFile != null) {
						recordFile.delete();
						recordFile = null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Clears the playback state so the next redraw shows static icons. DISABLED transcript mode
	 * keeps that redraw from scrolling the list.
	 */
	@Override
	public void onPlaybackFinished(boolean playFinished, int containerId, int msgType) {
		messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		playingMessage = null;
		playingVoice = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Used by the retry tap on a failed row. Image or voice whose msg is a local path under
	 * ROOT_DIR is uploaded again (images with sendMode 2, voice with 0); otherwise msg is already
	 * a remote key and is posted. It returns 1 for uploads and unknown types.
	 */
	int sendMessageByTypeLegacy(ChatMessage message) {
		int code = 1;
		message.state = STATE_SENDING;
		adapter.notifyDataSetChanged();
		switch (message.msgType) {
		case MSG_TEXT:
			code = chatManager.postMessage2(message);
			if (code != 0) {
				message.state = STATE_FAILED;
			}
			break;
		case MSG_IMAGE:
			if (message.msg.startsWith(PathConfig.ROOT_DIR)) {
				new MessageSendTask(message, message.msg, message.msgType, 2)
						.execute();
			} else {
				code = chatManager.postMessage2(message);
				if (code != 0) {
					message.state = STATE_FAILED;
				}
			}
			break;
		case MSG_VOICE:
			if (message.msg.startsWith(PathConfig.ROOT_DIR)) {
				new MessageSendTask(message, message.msg, message.msgType, 0)
						.execute();
			} else {
				code = chatManager.postMessage2(message);
				if (code != 0) {
					message.state = STATE_FAILED;
				}
			}
			break;
		default:
			break;
		}
		return code;
	}

	@Override
	public void onBackPressed() {
		// The back key first closes an open emoji panel.
		if (expressionTab.getVisibility() == View.VISIBLE) {
			expressionTab.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Chooses one of two row layouts by whether toUser equals the owner id, meaning an incoming
	 * message. It reads the messages field on every call, so reassigning that list in the activity
	 * is picked up.
	 */
	class MessageAdapter extends BaseAdapter {
		private static final int VIEW_TYPE_SELF = 0;
		private static final int VIEW_TYPE_OTHER = 1;
		private static final int VIEW_TYPE_COUNT = 2;
		private LayoutInflater inflater = null;
		final IMChatActivity activity = IMChatActivity.this;

		public MessageAdapter() {
			inflater = LayoutInflater.from(IMChatActivity.this);
		}

		@Override
		public int getCount() {
			return messages != null ? messages.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return messages != null ? messages.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Positions past the end report the self type rather than throwing.
			if (messages == null || messages.size() <= position) {
				return VIEW_TYPE_SELF;
			}
			ChatMessage chatMsgEntity = messages.get(position);
			return chatMsgEntity.toUser.equals(contact.ownerId) ? VIEW_TYPE_OTHER
					: VIEW_TYPE_SELF;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE_COUNT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final ChatMessage message = messages.get(position);
			ChatMessage prevMessage = null;
			if (position > 0) {
				prevMessage = messages.get(position - 1);
			}
			int type = -1;
			// Uses the same rule as getItemViewType, so a recycled convertView always carries the
			// matching layout and holder.
			if (message.toUser.equals(contact.ownerId)) {
				type = VIEW_TYPE_OTHER;
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.item_message_other, parent, false);
					holder = new ViewHolder();
					holder.header = (NetworkImageView) convertView
							.findViewById(R.id.iv_photo);
					holder.text = (TextView) convertView
							.findViewById(R.id.tv_message);
					holder.image = (NetworkImageView) convertView
							.findViewById(R.id.iv_message);
					holder.errorWarning = (ImageView) convertView
							.findViewById(R.id.iv_warning);
					holder.progress = (ProgressBar) convertView
							.findViewById(R.id.progress);
					holder.date = (TextView) convertView
							.findViewById(R.id.tv_time);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
			} else {
				type = VIEW_TYPE_SELF;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_message_self,
							parent, false);
					holder = new ViewHolder();
					holder.header = (NetworkImageView) convertView
							.findViewById(R.id.iv_photo);
					holder.text = (TextView) convertView
							.findViewById(R.id.tv_message);
					holder.image = (NetworkImageView) convertView
							.findViewById(R.id.iv_message);
					holder.errorWarning = (ImageView) convertView
							.findViewById(R.id.iv_warning);
					holder.progress = (ProgressBar) convertView
							.findViewById(R.id.progress);
					holder.date = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder.imageForeground = (ImageView) convertView
							.findViewById(R.id.iv_message_foreground);
					holder.progressText = (TextView) convertView
							.findViewById(R.id.tv_image_progress);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Only self rows have the overlay and percentage views, so they are reset only in
				// this branch.
				holder.imageForeground.setVisibility(View.GONE);
				holder.progressText.setVisibility(View.GONE);
				// the recycled view must no longer receive progress of an earlier message
				progressViews.values().remove(holder.progressText);
			}
			switch (type) {
			case VIEW_TYPE_SELF:
				if (loginInfo != null
						&& !TextUtils.isEmpty(loginInfo.headUrl)) {
					holder.header.setImageUrl(
							imageBaseUrl
									+ loginInfo.headUrl,
							imageLoader);
				} else {
					holder.header
							.setDefaultImageResId(R.drawable.img_photo);
				}
				// The user's own avatar is loaded without thumbSuffix, while the contact's avatar
				// below uses it.
				holder.header.setOnClickListener(new OwnerProfileClickListener(this));
				break;
			case VIEW_TYPE_OTHER:
				if (contact != null
						&& !TextUtils.isEmpty(contact.headUrl)) {
					holder.header.setImageUrl(
							imageBaseUrl
									+ contact.headUrl
									+ thumbSuffix,
							imageLoader);
				} else {
					holder.header
							.setDefaultImageResId(R.drawable.img_photo);
				}
				holder.header.setOnClickListener(new FollowerProfileClickListener(this));
				// For an incoming message whose msg is not a local path, a ResendMessageRunnable
				// runs on a new thread whenever CACHE_DIR plus msg is not yet a file.
				if (!TextUtils.isEmpty(message.msg)
						&& (!message.msg.startsWith(PathConfig.ROOT_DIR))) {
					String cachedPath = PathConfig.CACHE_DIR
							+ message.msg;
					if (!FileUtils.exists(cachedPath)) {
						ResendMessageRunnable runnable = new ResendMessageRunnable(
								this, message);
						new Thread(runnable).start();
					}
				}
				break;
			default:
				break;
			}
			// Recycled views keep their old visibility, tags and listeners, so they are cleared
			// before the type-specific binding.
			holder.text.setVisibility(View.GONE);
			holder.text.setTag(null);
			holder.image.setVisibility(View.GONE);
			holder.image.setTag(null);

			holder.text.setOnClickListener(null);
			holder.image.setOnClickListener(null);

			// A date header appears on the first row or after a gap above 300 × 1000 ms. Previous
			// 10:00:00 and current 10:05:01 show one; 10:04:59 does not.
			if (prevMessage == null
					|| message.receiveTime - prevMessage.receiveTime > 300 * 1000L) {
				final String dateString = DateFormatUtils.formatRelativeDateTime(
						context, message.receiveTime);
				if (!TextUtils.isEmpty(dateString)) {
					holder.date.setText(dateString);
					holder.date.setVisibility(View.VISIBLE);
				} else {
					holder.date.setVisibility(View.GONE);
				}
			} else {
				holder.date.setVisibility(View.GONE);
			}
			switch (message.msgType) {
			case MSG_TEXT:
				if (!TextUtils.isEmpty(message.msg)) {
					// Plain text is set first and replaced by the emoji spannable when the parser
					// returns one.
					holder.text.setText(message.msg);
					SpannableString ss = emojiParser.parse(message.msg);
					if (ss != null) {
						holder.text.setText(ss);
					} else {
						holder.text.setText(message.msg);
					}
				}
				holder.text.setVisibility(View.VISIBLE);
				holder.text
						.setOnCreateContextMenuListener(IMChatActivity.this);
				holder.text.setTag(message);
				holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			case MSG_IMAGE:
				// A local file is decoded to a thumbnail imageWidth wide and cached under its
				// path. A remote key loads base URL + key + thumbSuffix, while the preview gets
				// the full URL without the suffix.
				if (message.msg.startsWith(PathConfig.ROOT_DIR)) {
					try {
						Bitmap bitmap = BitmapSampler.decodeThumbnail(message.msg,
								imageWidth);
						imageCache.put(message.msg, bitmap);
						holder.image.setImageBitmap(bitmap);
						holder.image.setOnClickListener(new NoOpClickListener(this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					String imageUrl = imageBaseUrl
							+ message.msg;
					holder.image.setImageUrl(
							imageUrl + thumbSuffix,
							imageLoader);
					holder.image.setOnClickListener(new ImagePreviewClickListener(this, imageUrl));
				}
				holder.image.setVisibility(View.VISIBLE);
				holder.image
						.setOnCreateContextMenuListener(IMChatActivity.this);
				holder.image.setTag(message);
				break;
			case MSG_VOICE:
				StringBuilder voiceBuilder = new StringBuilder();
				int len = 0;
				// The label is the length plus a quote, padded with one space per second up to 45
				// to widen the bubble: 3 s adds 3 spaces, 60 s adds 45.
				voiceBuilder.append(String.valueOf(message.voiceLength)
						+ '\"');
				if (message.voiceLength > 45) {
					len = 45;
				} else {
					len = message.voiceLength;
				}
				for (int i = 0; i < len; i++) {
					voiceBuilder.append(" ");
				}
				// A rebound row of the clip being played restarts the animation on the new view.
				if (playingVoice && playingMessage == message) {
					startVoicePlay(holder.text, message);
				} else {
					if (type == VIEW_TYPE_OTHER) {
						holder.text.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.img_voice_right, 0, 0, 0);
					} else {
						holder.text
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.img_voice_left, 0, 0, 0);
					}

				}
				holder.text.setText(voiceBuilder.toString());
				holder.text.setVisibility(View.VISIBLE);
				holder.text
						.setOnCreateContextMenuListener(IMChatActivity.this);
				holder.text.setTag(message);
				holder.text.setOnClickListener(new VoicePlayClickListener(this, message));
				break;
			default:
				break;
			}

			// Own image rows show a percentage overlay instead of the spinner and register their
			// TextView under createTime so progress updates can find it. They show "0%" until
			// progressTexts has a value.
			if (message.state == STATE_SENDING) {
				if (type == VIEW_TYPE_SELF
						&& message.msgType == MSG_IMAGE) {
					holder.progress.setVisibility(View.GONE);
					holder.imageForeground.setVisibility(View.VISIBLE);
					progressViews.put(message.createTime, holder.progressText);
					String text = progressTexts.get(message.createTime);
					if (!TextUtils.isEmpty(text)) {
						holder.progressText.setText(text);
						holder.progressText.setVisibility(View.VISIBLE);
					} else {
						holder.progressText.setText("0%");
						holder.progressText.setVisibility(View.VISIBLE);
					}
				} else {
					holder.progress.setVisibility(View.VISIBLE);
				}
			} else {
				holder.progress.setVisibility(View.GONE);
			}
			// Tapping the warning retries through sendMessageByTypeLegacy.
			if (message.state == STATE_FAILED) {
				holder.errorWarning.setVisibility(View.VISIBLE);
				holder.errorWarning.setTag(message);
				holder.errorWarning
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								sendMessageByTypeLegacy(message);
							}
						});
			} else {
				holder.errorWarning.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * imageForeground and progressText are looked up only for self rows and stay null in
		 * incoming holders.
		 */
		private class ViewHolder {
			NetworkImageView header;
			TextView text;
			NetworkImageView image;
			ImageView imageForeground;
			TextView progressText;
			ImageView errorWarning;
			ProgressBar progress;
			TextView date;
		}
	}

	/**
	 * Outgoing clips (toUser is the contact) use the left animation and incoming ones the right.
	 * The animation only starts when the compound drawable is an AnimationDrawable.
	 */
	void startVoicePlay(TextView voiceView, ChatMessage message) {
		if (voiceView != null && message != null) {
			playingMessage = message;
			playingView = voiceView;
			voiceAnimation = null;
			if (message.toUser.equals(contact.followerId)) {
				voiceView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.anim_audio_left, 0, 0, 0);
				Drawable drawable = voiceView.getCompoundDrawables()[0];
				if (drawable instanceof AnimationDrawable) {
					voiceAnimation = (AnimationDrawable) drawable;
					voiceAnimation.start();
				}
			} else if (message.toUser.equals(contact.ownerId)) {
				voiceView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.anim_audio_right, 0, 0, 0);
				Drawable drawable = voiceView.getCompoundDrawables()[0];
				if (drawable instanceof AnimationDrawable) {
					voiceAnimation = (AnimationDrawable) drawable;
					voiceAnimation.start();
				}
			}
		}
	}

	/**
	 * Stops any running animation and restores the static icon for the message's direction.
	 */
	void stopVoicePlay(ChatMessage message, TextView voiceView) {
		if (voiceAnimation != null && voiceAnimation.isRunning()) {
			voiceAnimation.stop();
		}
		voiceAnimation = null;
		if (message.toUser.equals(contact.followerId)) {
			voiceView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.img_voice_left, 0, 0, 0);
		} else if (message.toUser.equals(contact.ownerId)) {
			voiceView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.img_voice_right, 0, 0, 0);
		}
	}

	/**
	 * May arrive off the UI thread. The loop holds the synchronized list's lock because iteration
	 * is not covered by the wrapper. The matching row and progress are posted under what 1, then
	 * the controller is told status 0 for progress 0 and 2 otherwise.
	 */
	@Override
	public void onMessageStatus(int percent, int progress, long total, ChatMessage pMsg) {

		if (pMsg != null) {
			synchronized (messages) {
			for (ChatMessage message : messages) {
				if (message.createTime == pMsg.createTime
						&& message.fromUser == pMsg.fromUser) {
					PendingUpdate update = new PendingUpdate(message, progress);
					Message msg = handler.obtainMessage(1, update);
					handler.sendMessage(msg);
					break;
				}
			}
			}
			chatManager.updateMessageStatus(pMsg, progress == 0 ? 0 : 2, total, pMsg.receiveTime);
		}
	}

	/**
	 * Carries a row and the progress value from onMessageStatus to the handler.
	 */
	class PendingUpdate {
		ChatMessage message;
		int state;

		public PendingUpdate(ChatMessage message, int state) {
			this.message = message;
			this.state = state;

		}
	}

	/**
	 * Forwarded to the handler under what 2 instead of changing the list on the callback's thread.
	 */
	@Override
	public void onNewMessage(ChatMessage message) {
		Message msg = handler.obtainMessage(2, message);
		handler.sendMessage(msg);
	}

	@Override
	public void onLoadMore() {
		loadMoreMessages();
	}

	/**
	 * Left empty; refresh is disabled on the list in onCreate.
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * 发送消息的异步任务
	 */
	class MessageSendTask extends AsyncTask<Void, Void, Object> {
		/**
		 * sendMode is 0 for voice, 1 for a camera photo and 2 for a gallery or retried image.
		 * doInBackground runs on a background thread and onPostExecute on the UI thread.
		 */
		private int sendMode;
		private String filePath;
		ChatMessage message;
		private int messageType;
		final IMChatActivity activity = IMChatActivity.this;

		@Override
		protected Object doInBackground(Void... params) {
			return processMessage(params);
		}

		public MessageSendTask(ChatMessage message, String filePath,
				int messageType, int sendMode) {
			this.message = message;
			this.filePath = filePath;
			this.messageType = messageType;
			this.sendMode = sendMode;
		}

		protected Object processMessage(Void... args) {
			ChatMessage sendMessage = null;
			float imageSize[] = new float[] { .0f, .0f };
			if (!TextUtils.isEmpty(filePath)) {
				try {
					if (messageType == MSG_VOICE) {
						// Duration in ms becomes whole seconds, at least 1: 2500 gives 2 and 600
						// gives 1. MSG_VOICE_LENGTH then asks the handler to redraw.
						int voiceLength = voiceRecorder.getDuration(filePath) / 1000;
						if (voiceLength < 1) {
							voiceLength = 1;
						}
						message.voiceLength = voiceLength;
						if (handler != null) {
							handler.sendEmptyMessage(MSG_VOICE_LENGTH);
						}
					} else if (messageType == MSG_IMAGE) {
						message.imageWidth = (int) imageSize[0];
						message.imageHeight = (int) imageSize[1];
						File imageFile = new File(filePath);
						if (imageFile != null) {
							// rotateImageFile may return a different path, which then replaces the
							// file to send.
							String realPath = ImageCache
									.rotateImageFile(imageFile
											.getAbsolutePath());
							if (!imageFile.getAbsolutePath()
									.equals(realPath)) {
								imageFile = new File(realPath);
							}
						}
						// Gallery images are copied into the contact's cache under a
						// timestamp-prefixed name. The returned path is what gets compressed and
						// uploaded.
						if (this.sendMode == 2) {
							String imagePath = System.currentTimeMillis() + File.separator
									+ filePath;
							imagePath = fileHelper.saveContactOriginal(new FileInputStream(imageFile), imagePath);
							filePath = imagePath;
						}
						File file = new File(filePath);
						fileHelper.compressImageFile(context, file);
					}
					Uri uri = Uri.fromFile(new File(filePath));
					String tokenString = com.uploader.util.TokenGenerator.createToken((HashMap) null);
					// The upload key is derived from the path relative to CACHE_DIR. The "x:a"
					// parameter carries createTime so progress can be matched to the row.
					String fileName = filePath.replace(PathConfig.CACHE_DIR, "");
					String key = CacheKeyUtils.getKey(fileName);
					com.uploader.storage.UploadParams params = new com.uploader.storage.UploadParams();
					params.params = new HashMap<>();
					params.params.put("x:a", String.valueOf(message.createTime));
					com.uploader.storage.FileUploader.upload(IMChatActivity.this, tokenString, key, uri,
							params, new UploadProgressCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while preparing or starting the upload marks the row failed.
					message.state = STATE_FAILED;
				}
				sendMessage = message;
			}
			return sendMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Only failures redraw here; successful progress arrives through the upload and status
			// callbacks.
			if (message.state == STATE_FAILED && adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
