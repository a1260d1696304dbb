/*
 * Dropdown popup that offers four chat actions. The constructor inflates the menu, registers this
 * object as the click handler on each entry, and builds a wrap-content popup that closes on
 * outside touches. A click maps the entry's id to one of the ACTION_ codes, forwards that code to
 * the listener if one is set, then dismisses the popup. release dismisses and detaches the entry
 * handlers.
 */
package com.solrodor.hunter.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrodor.hunter.R;

public class ChatPopupView implements View.OnClickListener {
  private static final String TAG = "ChatPopupView";

  private PopupWindow popupWindow;

  private LayoutInflater inflater;

  private TextView clearView;

  private TextView blockView;

  private TextView deleteView;

  private TextView reportView;

  /**
   * These codes are passed as the second argument of onPopupItemClick, one per menu entry.
   */
  public static final int ACTION_CLEAR = 10;

  public static final int ACTION_BLOCK = 11;

  public static final int ACTION_DELETE = 12;

  public static final int ACTION_REPORT = 13;

  private MediaPickerPopupView.PopupItemClickListener listener;

  public ChatPopupView(Context context) {
    // Fails fast on a null context, before any inflation.
    if (context == null) {
      throw new NullPointerException("PopupDropList get a Null Context");
    }
    inflater = LayoutInflater.from(context);
    View contentView = inflater.inflate(R.layout.popup_chat, null);
    clearView = (TextView) contentView.findViewById(R.id.tv_chat_clear);
    blockView = (TextView) contentView.findViewById(R.id.tv_chat_block);
    deleteView = (TextView) contentView.findViewById(R.id.tv_chat_delete);
    reportView = (TextView) contentView.findViewById(R.id.tv_chat_report);

    clearView.setOnClickListener(this);
    blockView.setOnClickListener(this);
    deleteView.setOnClickListener(this);
    reportView.setOnClickListener(this);
    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // The background drawable is set so that the outside-touch setting below can take effect.
    popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.item_transparent));
    popupWindow.setOutsideTouchable(true);
    popupWindow.update();
  }

  public void show(View anchor) {
    popupWindow.showAsDropDown(anchor);
  }

  public void dismissPopup() {
    popupWindow.dismiss();
  }

  /**
   * Unhooks all four entries, so any later show displays a popup whose clicks do nothing.
   */
  public void release() {
    popupWindow.dismiss();
    clearView.setOnClickListener(null);
    blockView.setOnClickListener(null);
    deleteView.setOnClickListener(null);
    reportView.setOnClickListener(null);
  }

  /**
   * May be null; clicks then only dismiss the popup.
   */
  public void setActionListener(MediaPickerPopupView.PopupItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_chat_clear) {
      if (listener != null) {
        listener.onPopupItemClick(v, ChatPopupView.ACTION_CLEAR);
      }
    } else if (v.getId() == R.id.tv_chat_block) {
      if (listener != null) {
        listener.onPopupItemClick(v, ChatPopupView.ACTION_BLOCK);
      }
    } else if (v.getId() == R.id.tv_chat_delete) {
      if (listener != null) {
        listener.onPopupItemClick(v, ChatPopupView.ACTION_DELETE);
      }
    } else if (v.getId() == R.id.tv_chat_report) {
      if (listener != null) {
        listener.onPopupItemClick(v, ChatPopupView.ACTION_REPORT);
      }
    }
    // Runs after the listener, for every click, including ids not matched above.
    popupWindow.dismiss();
  }

}
