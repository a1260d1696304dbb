/*
 * Shows the signed-in user's messages on three pager pages: chats, order notices (type 2) and
 * cooperation notices (type 5), each a list with its own empty text and a tab with an unread
 * marker. The view tree is built once in onCreateView and reused afterwards, while
 * onActivityCreated gathers the login info, image loader, emoji parser and a UI-thread handler.
 * Each onResume calls loadMessages to requery the chat and notification stores, rebuild the three
 * adapters and broadcast a count update, then jumps to the page requested through the
 * application's position value. Receivers registered in onAttach post delayed work on new-message
 * broadcasts and are removed in onDetach; taps open the matching screen, long presses offer
 * deletion.
 */
package com.solrodor.hunter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.internal.LinkedTreeMap;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.CaseDetailActivity;
import com.solrodor.hunter.activity.HunterDetailActivity;
import com.solrodor.hunter.activity.HunterDetailInfoActivity;
import com.solrodor.hunter.activity.IMChatActivity;
import com.solrodor.hunter.activity.OrderDetailActivity;
import com.solrodor.hunter.activity.SearchActivity;
import com.solrodor.hunter.adapter.ViewListPagerAdapter;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.utils.DateFormatUtils;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.common.utils.StringUtil;
import com.solrodor.hunter.entity.dao.ChatDao;
import com.solrodor.hunter.entity.dao.ConversationEntity;
import com.solrodor.hunter.entity.po.ContactInfo;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.MessageItemInfo;
import com.solrodor.hunter.entity.vo.OrderBean;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.chat.ContactManager;
import com.solrodor.hunter.module.chat.EmojiParser;
import com.solrodor.hunter.widget.MultipleItemDialog;
import com.solrodor.hunter.widget.HackyViewPager;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息列表fragment，处理系统消息和聊天消息的加载
 */
public class NewMessageListFragment extends Fragment implements View.OnClickListener {

	/**
	 * Kept across onCreateView calls so the pager, lists and listeners are built only once per
	 * fragment instance.
	 */
	private View rootView;
	
	private TextView titleView;
	LinearLayout chatLayout;
	LinearLayout notifyLayout;
	LinearLayout commentLayout;
	/**
	 * Tab markers are shown when the summed unread count of their list is above zero; the sum is
	 * stored as the view's tag.
	 */
	private ImageView chatNewIndex;
	private ImageView notifyNewIndex;
	private ImageView commentNewIndex;
	
	/**
	 * Each empty text lives inside its own page view, not directly in rootView, and is shown
	 * whenever that page's adapter has no rows.
	 */
	TextView chatEmptyView;
	TextView notifyEmptyView;
	TextView commentEmptyView;

	/**
	 * Only read by onClick, which passes tabIndex + 1 as the search type.
	 */
	int tabIndex = 0;

	HackyViewPager viewPager;
	/**
	 * Replaced on every loadMessages with fresh query results; each adapter keeps the list object
	 * it was given, so a new adapter is built for every reload.
	 */
	List<MessageItemInfo> chatMessages = new ArrayList<MessageItemInfo>();
	List<MessageItemInfo> notifyMessages = new ArrayList<MessageItemInfo>();
	List<MessageItemInfo> commentMessages = new ArrayList<MessageItemInfo>();
	/**
	 * Page order is chat, notify, comment; that order defines pager positions 0, 1 and 2 used by
	 * selectPage, onResume and onClick.
	 */
	private ArrayList<View> pageViews;
	
	SFListView chatListView;
	SFListView notifyListView;
	SFListView commentListView;
	MessageListAdapter chatAdapter;
	MessageListAdapter notifyAdapter;
	MessageListAdapter commentAdapter;

	// 当前页面
	private int currentPage;
	/**
	 * Guards loadMessages against a nested load; its finally block clears it.
	 */
	private boolean loading = false;
	
	private EmojiParser emojiParser = null;
	
	// 消息接收器，以便实时刷新消息
	private MyReceiver receiver;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Milliseconds between receiving a message broadcast and running the posted work.
	 */
	private long receiveDelay = 100;

	UserLoginInfo loginInfo;
	BaseActivity activity;
	private ImageLoader imageLoader;
	private Resources resources;
	private String imageBaseUrl;
	/**
	 * Created in onActivityCreated; until then the receiver drops broadcasts.
	 */
	private Handler uiHandler;
	
	/**
	 * Both stores are created lazily in loadMessages; handleItemClick uses them, so it depends on
	 * at least one load having run.
	 */
	ChatDao chatMessageStore;
	ConversationEntity systemMessageStore;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view may still be attached to the container of an earlier creation; a View can
		// have only one parent, so it is detached before being returned again.
		if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
		} else {
			super.onCreateView(inflater, container, savedInstanceState);
			rootView = inflater.inflate(R.layout.new_message_fragment_view,
					null);
			viewPager = (HackyViewPager) rootView.findViewById(R.id.vp_find);

			// initViews must come first because it fills pageViews, which setupPager hands to the
			// pager adapter.
			initViews(inflater);
			setupPager();
			
			// For a logged-in user whose type is above zero the chat page is selected; otherwise
			// the pager keeps its default item.
			UserLoginInfo user = ((BaseActivity) getActivity()).app.getUserLoginInfo();
			if (user != null) {
				if (user.type > 0) {
					viewPager.setCurrentItem(0);
				}
			}
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The activity is also stored in onAttach; it is re-read here before the application and
		// login info are taken from it.
		this.activity = (BaseActivity)super.getActivity();

		HunterApplication application = (HunterApplication)activity.getApplication();
		this.loginInfo = application.getUserLoginInfo();

		PathConfig.UrlConfig pathConfig = null;

		this.imageBaseUrl = pathConfig.getImageBaseUrl(activity);

		// Each helper is created only when absent, so a repeated call keeps the existing
		// instances.
		if (emojiParser == null) {
			emojiParser = EmojiParser.getInstance(activity);
		}

		if (imageLoader == null) {
			ImageLoaderFactory imageLoaderFactory = ImageLoaderFactory.getInstance(activity);
			this.imageLoader = imageLoaderFactory.getImageLoader();
		}

		if (resources == null) {
			resources = this.activity.getResources();
		}

		if (uiHandler == null) {
			// The no-argument Handler binds to the calling thread's looper; this lifecycle method
			// runs on the main thread, so posted runnables run on the UI thread.
			uiHandler = new Handler();
		}
	}
	
	
	/**
	 * Puts all three lists through the same steps: query, sum unread counts for the tab marker,
	 * wrap in a new adapter, toggle the empty text. Any exception, such as loginInfo still being
	 * null, is printed and swallowed, and finally always clears loading.
	 */
	final void loadMessages() {
		try {
			if (!this.loading) {
				// 加载最新的消息数据
				this.loading = true;
				
				// Stores are created on first use here and reused by later loads and by the click
				// handlers.
				if (this.chatMessageStore == null) {
					this.chatMessageStore = new ChatDao(this.activity);
				}
				
				if (this.systemMessageStore == null) {
					this.systemMessageStore = new ConversationEntity(this.activity);
				}
				
				// 加载聊天消息，消息类型为1
				this.chatMessages = chatMessageStore.queryMessageItems(1, this.loginInfo.userId);
				
				// 有未读消息，在聊天tab上展示红色未读消息标识
				if (this.chatMessages != null && this.chatMessages.size() > 0) {
					// Example: unread counts 2, 0 and 3 give allCount 5, so the marker is shown
					// with tag 5. A null or empty result skips this block and leaves the marker as
					// the previous load set it.
					int allCount = 0;
					
					for (int i = 0; i < this.chatMessages.size(); i++) {
						MessageItemInfo itemInfo = this.chatMessages.get(i);
						allCount += itemInfo.newMessageCount;
					}
					
					if (allCount > 0) {
						this.chatNewIndex.setTag(allCount);
						this.chatNewIndex.setVisibility(View.VISIBLE);
					} else {
						this.chatNewIndex.setVisibility(View.GONE);
					}
				}
				
				// A null query result still gets an adapter; getCount reports 0 for it, so the
				// empty text appears.
				this.chatAdapter = new MessageListAdapter(this.activity, this.chatMessages, imageLoader);
				this.chatListView.setAdapter(this.chatAdapter);
				
				// 聊天消息无数据，展示空数据页面
				if (this.chatAdapter.getCount() > 0) {
					this.chatEmptyView.setVisibility(View.GONE);
				} else {
					this.chatEmptyView.setVisibility(View.VISIBLE);
				}
				
				// 加载系统消息，消息类型为2
				this.notifyMessages = systemMessageStore.queryNotifyItems(2, loginInfo.userId);
				
				// 有未读消息展示未读消息标识
				if (this.notifyMessages != null && this.notifyMessages.size() > 0) {
					int allCount = 0;
					
					for (int i = 0; i < this.notifyMessages.size(); i++) {
						MessageItemInfo itemInfo = this.notifyMessages.get(i);
						allCount += itemInfo.newMessageCount;
					}
					
					if (allCount > 0) {
						this.notifyNewIndex.setTag(allCount);
						this.notifyNewIndex.setVisibility(View.VISIBLE);
					} else {
						this.notifyNewIndex.setVisibility(View.GONE);
					}
				}
				
				// Order notices come from the notification store with type 2, the same value
				// handleItemClick checks in isNotify.
				this.notifyAdapter = new MessageListAdapter(this.activity, this.notifyMessages, imageLoader);
				this.notifyListView.setAdapter(this.notifyAdapter);
				
				// 无数据时展示空数据页面
				if (this.notifyAdapter.getCount() > 0) {
					this.notifyEmptyView.setVisibility(View.GONE);
				} else {
					this.notifyEmptyView.setVisibility(View.VISIBLE);
				}
				
				// 加载合作消息，消息类型为5
				this.commentMessages = systemMessageStore.queryNotifyItems(5, loginInfo.userId);
				
				// 有未读消息展示未读消息标识
				if (this.commentMessages != null && this.commentMessages.size() > 0) {
					int allCount = 0;
					
					for (int i = 0; i < this.commentMessages.size(); i++) {
						MessageItemInfo itemInfo = this.commentMessages.get(i);
						allCount += itemInfo.newMessageCount;
					}
					
					if (allCount > 0) {
						this.commentNewIndex.setTag(allCount);
						this.commentNewIndex.setVisibility(View.VISIBLE);
					} else {
						this.commentNewIndex.setVisibility(View.GONE);
					}
				}
				
				// Cooperation notices use type 5, matching the isNotify 5 branch of
				// handleItemClick.
				this.commentAdapter = new MessageListAdapter(this.activity, this.commentMessages, imageLoader);
				this.commentListView.setAdapter(this.commentAdapter);
			
				// 无数据时展示空数据页面
				if (this.commentAdapter.getCount() > 0) {
					this.commentEmptyView.setVisibility(View.GONE);
				} else {
					this.commentEmptyView.setVisibility(View.VISIBLE);
				}
			}
			
			// 加载消息后更新消息数
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(this.activity);
			// Sent on every call, including one where the load was skipped because another was in
			// progress.
			Intent intent = new Intent();
			intent.setAction("com.solrodor.hunter.action.UPDATE_MESSAGE_COUNT_ACTION");
			localBroadcastManager.sendBroadcast(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.loading = false;
		}
	}
	
	
	/**
	 * Positions outside 0..pageViews.size()-1 are ignored, and repeating the current page does
	 * nothing; a change marks exactly one tab layout as selected. currentPage starts at 0,
	 * matching the chat tab selected in initViews.
	 */
	void selectPage(int position) {
		// 小于0或者大于最大值，返回
		if ((position < 0) || (position > (this.pageViews.size() - 1))) {
			return;
		}

		if (this.currentPage != position) {
			this.currentPage = position;

			if (position == 0) {
				this.chatLayout.setSelected(true);
				this.notifyLayout.setSelected(false);
				this.commentLayout.setSelected(false);
			} else if (position == 1) {
				this.chatLayout.setSelected(false);
				this.notifyLayout.setSelected(true);
				this.commentLayout.setSelected(false);
			} else if (position == 2) {
				this.chatLayout.setSelected(false);
				this.notifyLayout.setSelected(false);
				this.commentLayout.setSelected(true);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void setupPager() {
		// pageViews must already be filled by initViews when this runs.
		viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
		viewPager.setOnPageChangeListener(new MessagePageChangeListener(this));
	}

	@SuppressLint("NewApi")
	private void initViews(LayoutInflater inflater) {
		this.chatNewIndex = (ImageView)rootView.findViewById(R.id.chat_new_index);
		this.notifyNewIndex = (ImageView)rootView.findViewById(R.id.notify_new_index);
		this.commentNewIndex = (ImageView)rootView.findViewById(R.id.comment_new_index);
		
		this.titleView = (TextView) rootView.findViewById(R.id.titleTv);
		this.titleView.setText(getString(R.string.message_title));
		this.chatLayout = (LinearLayout) rootView.findViewById(R.id.chat_layout);
		// Chat starts selected, consistent with currentPage starting at 0.
		this.chatLayout.setSelected(true);
		this.chatLayout.setOnClickListener(new MessageTabClickListener(this));
		this.notifyLayout = (LinearLayout) rootView.findViewById(R.id.notify_layout);
		this.notifyLayout.setOnClickListener(new TabOneClickListener(this));
		this.commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_layout);
		this.commentLayout.setOnClickListener(new TabTwoClickListener(this));

		// The same layout is inflated three times so each page owns a separate list and empty
		// text; views are found on each page view because the pages are not inside rootView.
		View chatFragmentView = inflater.inflate(R.layout.single_sf_listview, null);
		View notifyFragmentView = inflater.inflate(R.layout.single_sf_listview, null);
		View commentFragmentView = inflater.inflate(R.layout.single_sf_listview, null);
		this.chatListView = (SFListView) chatFragmentView.findViewById(R.id.sf_list_view);
		this.notifyListView = (SFListView) notifyFragmentView.findViewById(R.id.sf_list_view);
		this.commentListView = (SFListView) commentFragmentView.findViewById(R.id.sf_list_view);
		// Pull-to-refresh and load-more are off; the lists change only through loadMessages.
		this.chatListView.setPullRefreshEnable(false);
		this.notifyListView.setPullRefreshEnable(false);
		this.commentListView.setPullRefreshEnable(false);
		this.chatListView.setPullLoadEnable(false);
		this.notifyListView.setPullLoadEnable(false);
		this.commentListView.setPullLoadEnable(false);
		
		this.chatListView.setOnItemClickListener(new FirstListItemClickListener(this));
		this.chatListView.setOnItemLongClickListener(new FirstListItemLongClickListener(this));
		this.notifyListView.setOnItemClickListener(new SecondListItemClickListener(this));
		this.notifyListView.setOnItemLongClickListener(new SecondListItemLongClickListener(this));
		this.commentListView.setOnItemClickListener(new ThirdListItemClickListener(this));
		this.commentListView.setOnItemLongClickListener(new MessageLongClickListener(this));
		
		this.chatEmptyView = (TextView) chatFragmentView.findViewById(R.id.no_data_textview);
		this.notifyEmptyView = (TextView) notifyFragmentView.findViewById(R.id.no_data_textview);
		this.commentEmptyView = (TextView) commentFragmentView.findViewById(R.id.no_data_textview);
		
		// 初始化的时候，所有列表数据为空
		this.chatListView.setAdapter(null);
		this.notifyListView.setAdapter(null);
		this.commentListView.setAdapter(null);
		
		// Insertion order fixes the page indexes: chat 0, notify 1, comment 2.
		this.pageViews = new ArrayList<View>();
		this.pageViews.add(chatFragmentView);
		this.pageViews.add(notifyFragmentView);
		this.pageViews.add(commentFragmentView);
		
		// 空数据view的点击处理
		this.chatEmptyView.setOnClickListener(new EmptyViewShowListener(this));
		this.notifyEmptyView.setOnClickListener(new EmptyViewShowListener2(this));
		this.commentEmptyView.setOnClickListener(new EmptyViewShowListener3(this));
	}

	
	// 消息列表点击，按消息类型跳转
	void handleItemClick(List<MessageItemInfo> messagesList, int position) {
		// Position 1 maps to list index 0; position 0 and anything past the last item are ignored.
		// With three items, positions 1 to 3 are accepted.
		if ((messagesList != null) && (messagesList.size() > 0)) {
			// 列表位置从1开始
			if ((position - 1 >= 0) && (position - 1 < messagesList.size())) {
				MessageItemInfo item = messagesList.get(position - 1);
				
				// isNotify selects the target: 4 opens the user's info screen, 2 an order, 5 a
				// hunter or case, and every other value a chat.
				if (item.isNotify == 4) {
					// 清空未读消息
					if (this.loginInfo != null) {
						// Marks the chat store read up to this item's receiveTime before opening
						// the info screen with type 1.
						this.chatMessageStore.markReadUntil(this.loginInfo.userId, item.receiveTime);
					}
					
					Bundle bundle = new Bundle();
					bundle.putString("user_id", item.userId);
					bundle.putInt("type", 1);
					this.activity.openActivity(HunterDetailInfoActivity.class,
							bundle);
				} else if (item.isNotify == 2) {
					// 清除订单通知
					ContactManager contactManager = ContactManager
							.getInstance(this.activity);
					// Clears the order notification and marks this business id's type 2 notices
					// read before opening the order.
					contactManager.cancelOrderNotification();

					OrderBean order = new OrderBean();
					// Only the transaction id is filled in; the detail screen receives this bean
					// as order_detail.
					order.setTransaction_id(item.businessId);
					
					if (this.loginInfo != null)
						this.systemMessageStore.markReadByBusiness(loginInfo.userId,
								2, item.businessId);

					Intent intent = new Intent();
					intent.putExtra("order_detail", order);
					intent.setClass(this.activity, OrderDetailActivity.class);
					this.activity.startActivity(intent);
				} else if (item.isNotify == 5) {
					// 清除合作通知
					ContactManager contactManager = ContactManager
							.getInstance(this.activity);
					// Same pattern for type 5: clear the comment notification, then mark that
					// business id read.
					contactManager.cancelCommentNotification();

					if (this.loginInfo != null)
						this.systemMessageStore.markReadByBusiness(loginInfo.userId,
								5, item.businessId);

					// 状态不是-1，跳转到猎人的详情或者合作详情
					if (item.type != -1) {

						// Item type 1 or 2 opens hunter detail with the type passed as
						// hunter_type; type 3 opens case detail with a bean carrying only the
						// business id after clearing the application's cached case bean. A type of
						// -1 skips navigation.
						Intent intent = new Intent();
						switch (item.type) {
						case 1:
						case 2:
							HunterDetail hunter = new HunterDetail();
							hunter.id = item.businessId;
							intent.putExtra("hunter_detail", hunter);
							intent.putExtra("hunter_type", item.type);
							intent.setClass(this.activity, HunterDetailActivity.class);

							break;
						case 3:
							CaseBean caseDetail = new CaseBean();
							caseDetail.setId(item.businessId);
							HunterApplication app = (HunterApplication) activity
									.getApplication();
							app.setCaseBean((CaseBean) null);
							intent.putExtra("hunter_detail", caseDetail);
							intent.setClass(this.activity, CaseDetailActivity.class);
							break;
						}
						this.activity.startActivity(intent);
					}
				} else {
					// Chat fallback: the contact is built from the item with the signed-in user as
					// owner, so loginInfo must be set here, unlike in the guarded branches above.
					ContactInfo contactInfo = new ContactInfo();
					contactInfo.followerId = item.userId;
					contactInfo.ownerId = loginInfo.userId;
					contactInfo.sex = item.sex;
					contactInfo.nickName = item.nickName;
					contactInfo.headUrl = item.headUrl;
					
					// 转向聊天页面
					Intent intent = new Intent(activity, IMChatActivity.class);
					intent.putExtra("contact_id", contactInfo.followerId);
					intent.putExtra("contact_info", contactInfo);
					this.activity.startActivity(intent);
				}
			}
		}
	}

	// 长按，删除消息
	void showDeleteMenu(int listIndex, int position) {
		// Despite its name this holds the chosen list's row count. listIndex 1 is chat, 2 notify,
		// 3 comment; any other value leaves it at 0, so no menu appears.
		int emptyDataCount = 0;

		switch (listIndex) {
		case 1:
			emptyDataCount = chatAdapter.getCount();
			break;
		case 2:
			emptyDataCount = notifyAdapter.getCount();
			break;
		case 3:
			emptyDataCount = commentAdapter.getCount();
			break;
		}

		// Same 1-based check as handleItemClick: with 4 rows, positions 1 to 4 open the menu.
		if (emptyDataCount > 0 && (position - 1 >= 0)
				&& (position - 1 < emptyDataCount)) {
			MultipleItemDialog multiItemDialog = new MultipleItemDialog(
					this.activity);
			
			String itemName = "";
			
			// The dialog title is the pressed item's nickname; the single entry's label depends on
			// the list.
			if (listIndex == 1) {
				itemName = getString(R.string.message_menu_delete_chat);
				multiItemDialog.setTitleText(((MessageItemInfo) (chatAdapter
						.getMessages().get(position - 1))).nickName);
			} else if (listIndex == 2) {
				multiItemDialog.setTitleText(((MessageItemInfo) (notifyAdapter
						.getMessages().get(position - 1))).nickName);
				itemName = getString(R.string.message_menu_delete_order);
			} else if (listIndex == 3) {
				multiItemDialog.setTitleText(((MessageItemInfo) (commentAdapter
						.getMessages().get(position - 1))).nickName);
				itemName = getString(R.string.message_menu_delete_comment);
			}

			// Gson's LinkedTreeMap iterates in insertion order, so menu entries appear in the
			// order they are added.
			Map<String, View.OnClickListener> itemsMap = new LinkedTreeMap<String, View.OnClickListener>();

			// The delete action receives the dialog, list index and raw position so it can act on
			// the same row.
			itemsMap.put(itemName, new MessageDeleteListener(this, multiItemDialog, listIndex, position));

			multiItemDialog.addItems(itemsMap);
			if (!multiItemDialog.isShowing()) {
				multiItemDialog.show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads every time the fragment becomes visible, so counts and read state reflect
		// changes made on other screens.
		this.loadMessages();

		try {
			// The application position carries a message type: 1 or 4 selects chat, 2 order
			// notices, 5 cooperation notices. It is reset to -1 afterwards so the jump happens
			// once; any other value is just reset. Exceptions here are printed and ignored.
			int indexType = ((BaseActivity) getActivity()).app.getPosition();

			if (indexType != -1) {
				switch (indexType) {
				case 1:
				case 4:
					viewPager.setCurrentItem(0);
					break;
				case 2:
					viewPager.setCurrentItem(1);
					break;
				case 5:
					viewPager.setCurrentItem(2);
					break;
				}

				((BaseActivity) getActivity()).app.setPosition(-1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_layout:
		case R.id.titleTv:
			// Tapping the title cycles pages: with three pages 0 goes to 1, 1 to 2 and 2 back to
			// 0.
			int itemIndex = viewPager.getCurrentItem();
			if (itemIndex < viewPager.getAdapter().getCount() - 1) {
				viewPager.setCurrentItem(itemIndex + 1);
			} else
				viewPager.setCurrentItem(0);
			break;
		case R.id.rightTv:
			// The search type is tabIndex + 1.
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtra("type", tabIndex + 1);
			startActivity(intent);
			break;
		}
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		this.activity = (BaseActivity)activity;
		
		// 注册广播，收到新消息时实时刷新消息页面
		this.receiver = new MyReceiver();
		// One filter serves two registrations: with the activity for system-wide broadcasts and
		// with LocalBroadcastManager for in-app ones; onDetach removes both.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.solrodor.hunter.action.NEW_MESSAGE_ACTION");
		intentFilter.addAction("com.solrodor.hunter.action.SERVICE_NEW_MESSAGE_ACTION");
		intentFilter.addAction("com.solrodor.hunter.action.SEND_MESSAGE_SUCCESS_ACTION");
		activity.registerReceiver(receiver, intentFilter);
		
		// The local registration happens only while the manager is null; onDetach resets it, so
		// each attach registers once.
		if (localBroadcastManager == null) {
			this.localBroadcastManager = LocalBroadcastManager.getInstance(activity);
			this.localBroadcastManager.registerReceiver(receiver, intentFilter);
		}
	}


	@Override
	public void onDetach() {
		super.onDetach();
		
		// Unregisters the receiver created by the matching onAttach.
		this.activity.unregisterReceiver(receiver);
		if (this.localBroadcastManager != null) {
			this.localBroadcastManager.unregisterReceiver(receiver);
			this.localBroadcastManager = null;
		}
	}
	
	
	/**
	 * 设置性别图标
	 */
	private void applyGenderIcon(TextView textView, int id) {
		// Depends on resources set in onActivityCreated; the icon goes to the right of the text at
		// its intrinsic size and replaces any other compound drawables.
		Drawable drawable = resources.getDrawable(id);
		textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
				null);
	}

	
	/**
	 * 接收消息广播
	 *
	 */
	public  class MyReceiver extends BroadcastReceiver {
		/**
		 * Reference to the enclosing fragment.
		 */
		final NewMessageListFragment fragment = NewMessageListFragment.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.info("Hunter", "MessageListFragment->onReceive, action : "
					+ action);

			// Broadcasts arriving before onActivityCreated creates uiHandler are dropped.
			if (uiHandler != null) {
				// 收到新消息
				if (action.equals("com.solrodor.hunter.action.NEW_MESSAGE_ACTION")
						|| action
								.equals("com.solrodor.hunter.action.SERVICE_NEW_MESSAGE_ACTION")) {
					// Work is posted after receiveDelay milliseconds rather than run inside
					// onReceive.
					uiHandler.postDelayed(new ReceiverRefreshRunnable(this), receiveDelay);
				} else if (action
						.equals("com.solrodor.hunter.action.SERVICE_NEW_MESSAGE_ACTION")) {
					uiHandler.postDelayed(new ReceiverReloadRunnable(this), receiveDelay);
				} else if (action
						.equals("com.solrodor.hunter.action.SEND_MESSAGE_SUCCESS_ACTION")) {
					// 发送消息成功，暂不处理
				}
			}
		}
	}
	
	
	/**
	 * 消息列表适配器
	 *
	 */
	final class  MessageListAdapter extends BaseAdapter {
		private Context context;
		private List<MessageItemInfo> messages;
		private ImageLoader imageLoader;
		final NewMessageListFragment fragment = NewMessageListFragment.this;

		public MessageListAdapter(Context context, List<MessageItemInfo> messages, ImageLoader imageLoader) {
			this.context = context;
			// The list is stored as given, not copied.
			this.messages = messages;
			this.imageLoader = imageLoader;
		}

		public List<MessageItemInfo> getMessages() {
			return messages;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return this.messages != null ? this.messages.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return this.messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are found once per inflated row and kept in its tag; recycled rows reuse
			// that holder.
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.message_list_view_item, null);
				viewHolder.headerImage = (NetworkImageView) convertView
						.findViewById(R.id.header_photo_Image_View);
				viewHolder.nickNameView = (TextView) convertView
						.findViewById(R.id.nick_name_Text_View);
				viewHolder.messageContentView = (TextView) convertView
						.findViewById(R.id.message_content_Text_View);
				viewHolder.messageTimeView = (TextView) convertView
						.findViewById(R.id.message_time_Text_View);
				viewHolder.redPointView = (TextView) convertView
						.findViewById(R.id.red_point_text_view);
				viewHolder.shieldIndexView = (TextView) convertView
						.findViewById(R.id.shield_index);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Per-row settings such as the red count and the shield marker (userState 1) set both
			// visible and gone, so a recycled row never keeps the previous item's state.
			MessageItemInfo messageItemInfo = messages.get(position);
			
			// 未读消息数
			if (messageItemInfo.newMessageCount > 0) {
				viewHolder.redPointView.setVisibility(View.VISIBLE);
				String messageCount = String.valueOf(messageItemInfo.newMessageCount);
				viewHolder.redPointView.setText(messageCount);
			} else {
				viewHolder.redPointView.setVisibility(View.GONE);
			}

			// 用户屏蔽状态
			if (messageItemInfo.userState == 1) {
				viewHolder.shieldIndexView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.shieldIndexView.setVisibility(View.GONE);
			}

			// 展示头像
			String headUrl = imageBaseUrl + messageItemInfo.headUrl;
			// The avatar URL is imageBaseUrl, set in onActivityCreated, followed by the item's
			// headUrl.
			viewHolder.headerImage.setImageUrl(headUrl, imageLoader);
			viewHolder.headerImage.setDefaultImageResId(R.drawable.img_photo);
			// A new listener is bound on every call so a recycled row's avatar acts on its current
			// item.
			viewHolder.headerImage
					.setOnClickListener(new MessageItemClickListener2(this,
							messageItemInfo));
			
			// 用户昵称
			viewHolder.nickNameView.setText(messageItemInfo.nickName);
			
			// 性别图标
			if (messageItemInfo.isMan()) {
				applyGenderIcon(viewHolder.nickNameView, R.drawable.mark_man_small);
			} else {
				applyGenderIcon(viewHolder.nickNameView, R.drawable.mark_female_small);
			}

			// 未读的通知消息使用不同的字体颜色
			if (messageItemInfo.isNotify == 4
					|| messageItemInfo.isNotify == 2
					|| messageItemInfo.isNotify == 5) {
				// For notice types 4, 2 and 5, isReaded 0 selects color_b and anything else
				// color_f; chat rows always use color_f.
				if (messageItemInfo.isReaded == 0) {
					viewHolder.messageContentView.setTextColor(resources
							.getColor(R.color.color_b));
				} else {
					viewHolder.messageContentView.setTextColor(resources
							.getColor(R.color.color_f));
				}
			} else {
				viewHolder.messageContentView.setTextColor(resources
						.getColor(R.color.color_f));
			}

			// msgType 1 is text, 3 is voice, and any other value is shown with the image label.
			if (messageItemInfo.msgType == 1) {
				// 订单消息展示两行
				if (messageItemInfo.isNotify == 2) {
					viewHolder.messageContentView.setSingleLine(false);
					viewHolder.messageContentView.setLines(2);
					viewHolder.messageContentView.setText(messageItemInfo.content);
				} else if (messageItemInfo.isNotify == 5) {
					// 评价消息展示
					viewHolder.messageContentView.setText(messageItemInfo.content);
				} else {
					String messageContent;
					// 聊天消息展示
					if (!TextUtils.isEmpty(messageItemInfo.msg)
							&& messageItemInfo.msg.length() > 15) {
						// Chat text longer than 15 characters is shortened with
						// StringUtil.truncateWithEllipsis before emoji parsing.
						messageContent = StringUtil.truncateWithEllipsis(messageItemInfo.msg, 15);

						// 如果消息文本中包含表情，截取掉不完整的表情
						if (!TextUtils.isEmpty(messageContent)) {
							// A cut may split an emoji tag. Example: a shortened "ok [smi" has its
							// last "[" at index 3 and no "]", so it becomes "ok ...".
							int lastIndex = messageContent.lastIndexOf("[");
							int middleIndex = messageContent.lastIndexOf("]");
							if (lastIndex != -1 && lastIndex > middleIndex) {
								messageContent = messageContent.substring(0,
										lastIndex)
										+ "...";
							}
						}
					} else {
						messageContent = messageItemInfo.msg;
					}

					if (!TextUtils.isEmpty(messageContent)) {
						// Emoji tags are rendered through emojiParser; a null result falls back to
						// plain text.
						SpannableString messageSpan = emojiParser
								.parse(messageContent);
						if (messageSpan != null) {
							viewHolder.messageContentView.setText(messageSpan);
						} else {
							viewHolder.messageContentView.setText(messageContent);
						}
					}
				}
			} else if (messageItemInfo.msgType == 3) {
				// 语音消息
				viewHolder.messageContentView.setText("[语音]");
			} else {
				// 图片消息
				viewHolder.messageContentView.setText("[图片]");
			}
			
			// The time is shown relative to now via DateFormatUtils.
			viewHolder.messageTimeView.setText(DateFormatUtils.formatRelativeDateTime(context,
					messageItemInfo.receiveTime));
			return convertView;
		}

		/**
		 * Cached row views, one holder per inflated row.
		 */
		class ViewHolder {
			public NetworkImageView headerImage;
			public TextView nickNameView;
			public TextView messageContentView;
			public TextView messageTimeView;
			public TextView shieldIndexView;
			public TextView redPointView;
		}
	}
}
