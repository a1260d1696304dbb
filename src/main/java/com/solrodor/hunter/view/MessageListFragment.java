/*
 * Shows the user's conversation list. Each resume loads the message items from ChatDao into a new
 * MessageAdapter, then sends a local broadcast to update unread counts. onAttach registers one
 * BroadcastReceiver with both the activity and LocalBroadcastManager, and onDetach removes both
 * registrations. New-message broadcasts post a delayed task on the Handler that onActivityCreated
 * creates. The root view is kept across onCreateView calls, so the list's listeners are set only
 * once. Each row shows an avatar URL built from imageBaseUrl plus headUrl, an unread badge, a
 * shield marker, a gender icon, shortened emoji-parsed text and a relative time.
 */
package com.solrodor.hunter.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.utils.DateFormatUtils;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.common.utils.StringUtil;
import com.solrodor.hunter.entity.dao.ChatDao;
import com.solrodor.hunter.entity.vo.MessageItemInfo;
import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.chat.EmojiParser;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseListFragment {
    
    /**
     * A single instance registered twice under the same three actions; each onAttach creates a new
     * one.
     */
    private MyReceiver messageReceiver; 
    BaseActivity activity;
    UserLoginInfo userLoginInfo;
    ChatDao messageDao;
    TextView emptyView;
    
    /**
     * Replaced, not filled in place, by each reload; MessageAdapter reads this field directly.
     */
    List<MessageItemInfo> messages = new ArrayList<MessageItemInfo>();
    MessageAdapter adapter;
    /**
     * Stops overlapping reloads; reloadMessages clears it in its finally block.
     */
    private boolean loading = false;
    private ImageLoader imageLoader;
    private LocalBroadcastManager broadcastManager;
    
    /**
     * Prefix joined to each item's headUrl to form avatar URLs; set in onActivityCreated.
     */
    private String imageBaseUrl;
    private EmojiParser emojiParser = null;
    private Resources resources;
    /**
     * Null until onActivityCreated, and until then the receiver drops broadcasts.
     */
    private Handler handler;
    MessageItemInfo selectedMessage = null;
    /**
     * Delay of 100 ms before a broadcast-triggered task runs.
     */
    private long refreshDelay = 100L;
    public static MessageListFragment newInstance() {
    	MessageListFragment tab = new MessageListFragment();
        return tab;
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
    	// A cached root view must leave its previous parent first, since a view can have only one
    	// parent and the new container would reject it.
    	if (rootView != null) {
    		ViewGroup parent = (ViewGroup) rootView.getParent();
    		if (parent != null) {
    			parent.removeView(rootView);
    		}
    	} else {
    		// On first creation, the base class inflates rootView and listView, and then the list
    		// is wired to this fragment's refresh, click, long-click and context-menu handlers.
    		super.onCreateView(layoutInflater, container, savedInstanceState);
    		// The list has no adapter until reloadMessages runs in onResume.
    		listView.setAdapter(null);
    		listView.setRefreshListener(this);
    		listView.setOnItemClickListener(new MessageItemClickListener(this));
    		listView.setOnItemLongClickListener(new MessageItemLongClickListener(this));
    		listView.setOnCreateContextMenuListener(this);
    		emptyView = (TextView) rootView.findViewById(R.id.message_no_data_textview);
    	}
    	return rootView;
    }
    
	/**
	 * Copies the nickname, avatar path and sex onto the first message whose userId equals the
	 * user's, then redraws. Each msg.userId must be non-null, and a null user changes nothing.
	 */
	public void updateUserInfo(UserInfo user) {
		if (user != null) {
			for (int i = 0;i < messages.size();i++) {
				MessageItemInfo msg = messages.get(i);
				if (msg.userId.equals(user.userId)) {
					msg.nickName = user.nickName;
					msg.headUrl = user.headUrl;
					msg.sex = user.sex;
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	} 

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the list shows the latest rows and counts.
		reloadMessages();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
    @Override  
    public void onActivityCreated(Bundle savedInstanceState) {  
        super.onActivityCreated(savedInstanceState);
        Logger.info("Hunter", "MessageListFragment->onActivityCreated");
        activity = (BaseActivity) getActivity();
        // reloadMessages reads userLoginInfo.userId, and this runs before onResume, so the value
        // is ready for the first reload.
        userLoginInfo = ((HunterApplication) activity.getApplication()).getUserLoginInfo();
		int margin = activity.getResources().getDimensionPixelSize(R.dimen.listview_margin);
		listView.setPadding(margin, 0, margin, 0);
		// Pull-to-refresh and load-more are off, so the list changes only through reloadMessages.
		listView.setRefreshEnabled(false);
		listView.setLoadMoreEnabled(false);
        
		// Each helper is created only while its field is null, so a repeated call keeps the
		// existing instance.
		if (emojiParser == null) {
			emojiParser = EmojiParser.getInstance(activity);
		}
	    if (imageLoader == null) {
		    imageLoader = ImageLoaderFactory.getInstance(activity).getImageLoader();
	    }
		if (resources == null) {
			resources = activity.getResources();
		}
		
		setTitle(resources.getString(R.string.message_title));
		imageBaseUrl = ((UrlConfig) null).getPictureServerUrl(activity);
		if (handler == null) {
			handler = new Handler();
		}
	}
    
    /**
     * Queries the items through ChatDao with 1 and the user's id, wraps them in a new adapter, and
     * shows the empty-text view when the list is empty. The unread-count broadcast is sent even
     * when a reload is already in progress. Any exception is printed and swallowed, and loading is
     * always reset.
     */
    final void reloadMessages() {
		try {
			if (!loading) {
				loading = true;
				
				if (messageDao == null) messageDao = new ChatDao(activity);
		    	messages = messageDao.queryMessageItems(1, userLoginInfo.userId);
		    	adapter = new MessageAdapter(activity, imageLoader);
		    	listView.setAdapter(adapter);
	    		// getCount reads the list assigned just above, so this reflects the current query.
	    		if (adapter.getCount() > 0) {
	    			emptyView.setVisibility(View.GONE);
	    		} else {
	    			emptyView.setVisibility(View.VISIBLE);
	    		}
			}
			//到消息界面，重新更新未读的消息
			LocalBroadcastManager lm = LocalBroadcastManager.getInstance(activity);
			Intent newIntent = new Intent();
			newIntent.setAction("com.solrodor.hunter.action.UPDATE_MESSAGE_COUNT_ACTION");
			lm.sendBroadcast(newIntent);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			loading = false;
		}
    }
    
    /**
     * Binds rows from the fragment's messages field; getItemId returns the position, so ids change
     * when the list is reloaded.
     */
    final class MessageAdapter extends BaseAdapter {
    	private Context context;
    	private ImageLoader imageLoader;
    	final MessageListFragment fragment = MessageListFragment.this;
        /**
         * Leaves imageLoader null; reloadMessages uses the two-argument form.
         */
        public MessageAdapter(Context context) {
            this.context = context;
        }
        
        public MessageAdapter(Context context, ImageLoader imageLoader) {
            this.context = context;
            this.imageLoader = imageLoader;
        }
        public int getCount() {
            // A null list counts as empty.
            return messages != null ? messages.size() : 0;
        }

        public Object getItem(int position) {
            return messages.get(position);
        }

        public long getItemId(int position) {
            return position;
        }
        
        /**
         * Cached child views of one row, stored as the row's tag so a recycled row skips
         * findViewById.
         */
        class ViewHolder {        
            public NetworkImageView headerPhoto;
            public TextView nickName;
            public TextView content;
            public TextView time;
            public TextView redPoint;
            public TextView shieldIndex;
        }
        
        /**
         * Inflates a row only when no recycled view is given. The branches below set each widget
         * in both directions, because a recycled row still shows the state of its previous item.
         */
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.message_list_view_item, null);
                holder.headerPhoto = (NetworkImageView) view.findViewById(R.id.header_photo_Image_View);
                holder.nickName = (TextView) view.findViewById(R.id.nick_name_Text_View);
                holder.content = (TextView) view.findViewById(R.id.message_content_Text_View);
    	    	holder.time = (TextView) view.findViewById(R.id.message_time_Text_View);
    	    	holder.redPoint = (TextView) view.findViewById(R.id.red_point_text_view);
    	    	holder.shieldIndex = (TextView) view.findViewById(R.id.shield_index);
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }
            MessageItemInfo msg = messages.get(position);
            // For example, a count of 3 shows "3"; zero or a negative count hides the badge.
            if (msg.newMessageCount > 0) {
            	holder.redPoint.setVisibility(View.VISIBLE);
            	holder.redPoint.setText(String.valueOf(msg.newMessageCount));
            } else {
            	holder.redPoint.setVisibility(View.GONE);
            }
            
            // A userState of 1 shows the shield marker; any other value hides it.
            if (msg.userState == 1) {
            	holder.shieldIndex.setVisibility(View.VISIBLE);
            } else {
            	holder.shieldIndex.setVisibility(View.GONE);
            }
            //load headerUrl must used to absolute url.
            String url = new StringBuilder(String.valueOf(imageBaseUrl)).append(msg.headUrl).toString();
            holder.headerPhoto.setImageUrl(url, imageLoader);
            holder.headerPhoto.setDefaultImageResId(R.drawable.img_photo);
            // Each bind creates a new listener for this row's message, so a recycled row opens the
            // current item.
            holder.headerPhoto.setOnClickListener(new AvatarClickListener(this, msg));
            holder.nickName.setText(msg.nickName);
            // A false isMan gives the female icon.
            if (msg.isMan()) {
            	setRightDrawable(holder.nickName, R.drawable.mark_man_small);
            } else {
            	setRightDrawable(holder.nickName, R.drawable.mark_female_small);
            }
            
            // An isNotify of 4 colours the text with color_b; every other value uses color_f.
            if (msg.isNotify == 4) {
            	holder.content.setTextColor(resources.getColor(R.color.color_b));
            } else {
            	holder.content.setTextColor(resources.getColor(R.color.color_f));
            }
				// Type 1 is shown as text, type 3 gets one fixed label, and every other type gets
				// another fixed label.
				if (msg.msgType == 1) {
				    String msgContent = null;
            		// Text longer than 15 characters is cut by truncateWithEllipsis. If the cut
            		// text then has a '[' after its last ']', the part from that '[' onward is
            		// replaced by "...". For example, "ab[cd" gives left 2 and right -1, which
            		// results in "ab...".
            		if (!TextUtils.isEmpty(msg.msg) && msg.msg.length() > 15) {
            			msgContent = StringUtil.truncateWithEllipsis(msg.msg, 15);
            			if (!TextUtils.isEmpty(msgContent)) {
            				int leftBracket = msgContent.lastIndexOf("[");
            				int rightBracket = msgContent.lastIndexOf("]");
            				if (leftBracket != -1 && leftBracket > rightBracket) {
            					msgContent = msgContent.substring(0, leftBracket).concat("...");
            				}
            			}
            		} else {
            			msgContent = msg.msg;
            		}
				    
	            	if (!TextUtils.isEmpty(msgContent)) {
	                	// Uses the emoji span when the parser returns one; otherwise it uses the
	                	// plain string.
	                	SpannableString emojiText = emojiParser.parse(msgContent);
	                	if (emojiText != null) {
	                		holder.content.setText(emojiText);
	                	} else {
	                		holder.content.setText(msgContent);
	                	}
	            	}
				} else if (msg.msgType == 3) {
					holder.content.setText("[\u8bed\u97f3]");
				} else {
					holder.content.setText("[\u56fe\u7247]");
				}

            holder.time.setText(DateFormatUtils.formatRelativeDateTime(context, msg.receiveTime));
            return view;
        }
    }
    
    /**
     * Stays empty because onActivityCreated disables refresh and load-more.
     */
    @Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
    /**
     * Registers the same receiver with both the activity and the local manager, so these actions
     * arrive through either channel. The local registration happens only while broadcastManager is
     * null, which onDetach restores.
     */
    @Override 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Also stored here, so onDetach has an activity to unregister from.
		this.activity = (BaseActivity) activity;

		messageReceiver = new MyReceiver();
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("com.solrodor.hunter.action.NEW_MESSAGE_ACTION");
        filter.addAction("com.solrodor.hunter.action.SERVICE_NEW_MESSAGE_ACTION");
        filter.addAction("com.solrodor.hunter.action.SEND_MESSAGE_SUCCESS_ACTION");
        activity.registerReceiver(messageReceiver, filter);
        if (broadcastManager == null) {
        	broadcastManager = LocalBroadcastManager.getInstance(activity);
        	broadcastManager.registerReceiver(messageReceiver, filter);
        }
	}

    /**
     * Undoes both registrations; clearing broadcastManager lets the next onAttach register locally
     * again.
     */
    @Override
	public void onDetach() {
		super.onDetach();
		activity.unregisterReceiver(messageReceiver);
		if (broadcastManager != null) {
        	broadcastManager.unregisterReceiver(messageReceiver);
        	broadcastManager = null;
        }
	}
	
	/**
	 * Handles broadcasts by posting delayed tasks on the fragment's handler, which was created on
	 * the thread that ran onActivityCreated.
	 */
	public class MyReceiver extends BroadcastReceiver {
		final MessageListFragment fragment = MessageListFragment.this;
        public MyReceiver() {
        }
        @Override
        public void onReceive(Context context, Intent intent) {
        	String action = intent.getAction();
        	Logger.info("Hunter", "MessageListFragment->onReceive, action : " + action);
        	// Broadcasts that arrive before onActivityCreated creates the handler are ignored.
        	if (handler == null) return;
        	// Both new-message actions take this branch; a send-success broadcast does nothing.
        	if (action.equals("com.solrodor.hunter.action.NEW_MESSAGE_ACTION") || action.equals("com.solrodor.hunter.action.SERVICE_NEW_MESSAGE_ACTION")) {
        		handler.postDelayed(new ReceiverReloadTask(this), refreshDelay);
        	} else if (action.equals("com.solrodor.hunter.action.SERVICE_NEW_MESSAGE_ACTION")) {
        		handler.postDelayed(new ReceiverDelayedReloadTask(this), refreshDelay);
        	} else if (action.equals("com.solrodor.hunter.action.SEND_MESSAGE_SUCCESS_ACTION")) {
        	}
        }
    }
	
	/**
	 * Replaces all compound drawables with just the right one at its intrinsic size; it needs
	 * resources, which onActivityCreated sets.
	 */
	private void setRightDrawable(TextView tv, int resId){
		//设置右边的图标
		Drawable drawable = resources.getDrawable(resId);
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null,drawable, null);
	}
	
}
