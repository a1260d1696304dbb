/*
 * Provides a chat input bar with a text box, send and emoticon buttons, an emoticon panel and a
 * progress overlay. Both constructors inflate chat_view_layout as this view's child before
 * initViews looks up the children, registers this view as click and touch listener and builds the
 * emoticon pages. Send taps reach a caller-set OnSendListener, and the panel and the soft keyboard
 * are kept apart by hiding one when the other opens.
 */
package com.solrodor.hunter.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.EmotionAdapter;
import com.solrodor.hunter.common.view.ScrollTabContainer;
import com.solrodor.hunter.module.chat.EmojiParser;

/**
 * 聊天界面
 *
 */
public class ChatView extends FrameLayout implements View.OnClickListener, View.OnTouchListener{
	
	EditText messageEdit;

    private Button sendButton;
    private ScrollTabContainer expressionTabs;
    private Button emotionButton;
    private OnSendListener sendListener;
    private LinearLayout progressLayout;
    private LinearLayout expressionLayout;
    Context context;
    
    EmojiParser emoticonManager;

    public ChatView(Context context) {
        super(context);
        this.context = context;
        addView(LayoutInflater.from(context).inflate(R.layout.chat_view_layout, null));
        initViews();
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addView(LayoutInflater.from(context).inflate(R.layout.chat_view_layout, null));
        initViews();
    }

    private void initViews() {
        sendButton = (Button) findViewById(R.id.chat_send_btn);
        emotionButton = (Button) findViewById(R.id.chat_emotion_btn);
        messageEdit = (EditText) findViewById(R.id.ed_message);
        expressionLayout = (LinearLayout) findViewById(R.id.expression_tab);
        progressLayout = (LinearLayout) findViewById(R.id.chat_view_progress_layout);
        expressionTabs = (ScrollTabContainer) findViewById(R.id.expressions);
        // 设置监听器
        sendButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);
        messageEdit.setOnTouchListener(this);

        // 初始化标签栏内容
        initExpressions();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.chat_send_btn:
                // Nothing is sent when no listener is set or the box is empty; the text stays in
                // the box, so callers clear it with clearInput.
                if (sendListener != null && messageEdit.getText().length() > 0) {
                    sendListener.onSend(messageEdit.getText().toString());
                }
                break;
            case R.id.chat_emotion_btn:
                // 切换表情面板
                if (expressionLayout.getVisibility() == View.GONE) {
                    // The keyboard is hidden before the panel opens so the two are never shown
                    // together.
                    hideKeyboard();
                    expressionLayout.setVisibility(View.VISIBLE);
                } else {
                    expressionLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 获取消息发送的回调对象
     */
    public OnSendListener getSendListener() {
        return sendListener;
    }

    /**
     * 设置消息发送的回调对象
     */
    public void setSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public static interface OnSendListener {// 发送按钮点击回调
        public void onSend(String sendContent);
    }

    /**
     * 显示聊天界面操作时的加载Dialog
     */
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏聊天界面操作后的加载Dialog
     */
    public void hideProgress() {
        // Besides removing the progress overlay, this also closes the emoticon panel and the
        // keyboard.
        progressLayout.setVisibility(View.GONE);
        expressionLayout.setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * 初始化表情面板
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initExpressions() {
		emoticonManager = EmojiParser.getInstance(context);
		// 每页 23 个表情
		int pageCount = EmojiParser.EMOJI_KEYS.length / 23;
		if ((EmojiParser.EMOJI_KEYS.length % 23) > 0) {
			pageCount++;
		}
		for (int i = 0; i < pageCount; i++) {
			final GridView view = new GridView(context);
			view.setNumColumns(8);
			view.setSelector(getResources().getDrawable(R.drawable.selector_main_transparent_bg));
			view.setBackgroundColor(getResources().getColor(R.color.item_white));
			int pad = (int)(10 * context.getResources().getDisplayMetrics().density);
			view.setVerticalSpacing(pad);
			view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			view.setPadding(pad, pad, pad, 0);
			// Each page's adapter gets the full key array with a start offset of i*23 and a size
			// of 23, so the third page begins at key 46.
			EmotionAdapter adapter = new EmotionAdapter(ChatView.this.context, EmojiParser.EMOJI_KEYS, i*23, 23);
			view.setAdapter(adapter);
			if (Build.VERSION.SDK_INT >= 9) {
				view.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
			expressionTabs.addView(view);
			// Taps on any grid item go to a ChatEmojiItemClickListener that is handed this
			// ChatView.
			view.setOnItemClickListener(new ChatEmojiItemClickListener(this));
		}
    }
	
	/**
	 * Works as a backspace that can remove a whole emoticon. It takes the last ImageSpan found
	 * from 0 to the selection end; if that span ends exactly at the cursor, the whole span is
	 * deleted, otherwise the character before the selection start is removed together with any
	 * selection. With a span over 2 to 10 and the cursor at 10, characters 2 to 10 go; with no
	 * span and the cursor at 0, nothing is deleted.
	 */
	void deleteEmoticonBeforeCursor(EditText editText) {
		int spanStart = 0;
		if(!TextUtils.isEmpty(editText.getText().toString())) {
			ImageSpan[] spans = editText.getText().getSpans(0, editText.getSelectionEnd(), ImageSpan.class);
			int start = editText.getSelectionStart();
			int end = editText.getSelectionEnd();
			int spanEnd;
			if(spans.length > 0) {
				ImageSpan lastSpan = spans[spans.length - 1];
				spanStart = editText.getText().getSpanStart(lastSpan);
				spanEnd = editText.getText().getSpanEnd(lastSpan);
			} else {
				spanEnd = 0;
			}
			if(spanEnd == end) {
				editText.getText().delete(spanStart, spanEnd);
			} else if(start > 0) {
				editText.getText().delete(start - 1, end);
			}
		}
	}
	
	public void hideKeyboard() {
		// The context is cast to Activity to reach the focused view's window token; any exception,
		// including a failed cast or no focused view, is printed and swallowed.
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()) {
			try {
				imm.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void clearInput() {
		messageEdit.setText("");
		messageEdit.setHint("");
	}
	
	public void setReplyHint(String hintText) {
		// Clearing text and hint first means a null or empty name leaves a blank box with no hint;
		// otherwise the hint becomes the reply string, "@" and the name.
		messageEdit.setText("");
		messageEdit.setHint("");
		if(!TextUtils.isEmpty(hintText)) {
			messageEdit.setHint(context.getResources().getString(R.string.reply) + "@" + hintText);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()) {
			case R.id.ed_message:
				if(expressionLayout.getVisibility() == View.VISIBLE) {
					expressionLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
		// Returning false lets the EditText still handle the touch itself, so focus and cursor
		// behave normally while the panel closes.
		return false;
	}
}
