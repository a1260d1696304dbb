/*
 * General message dialog with a title, a message or custom content, up to three buttons and an
 * optional close icon. The views are inflated when the dialog is constructed. Values set through
 * the setters are stored in fields and re-applied by applyTexts in onCreate, and are also written
 * at once to any view that already exists. Each button's listener is kept under its
 * DialogInterface button constant, and onClick maps the clicked view back to that constant, calls
 * the listener and dismisses.
 */
package com.solrodor.hunter.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodor.hunter.R;

public class MessageDialog extends Dialog implements View.OnClickListener {
  private Context context;

  private LayoutInflater inflater;

  private View rootView;

  private ImageView closeIcon;

  private TextView titleView;

  private TextView messageView;

  private LinearLayout customContainer;

  private Button btnFirst;

  private Button btnSecond;

  private Button btnThird;

  private CharSequence title;

  private CharSequence message;

  private CharSequence firstText;

  private CharSequence secondText;

  private CharSequence thirdText;

  /**
   * Keyed by the button constant passed to setButton; a later call with the same key and a
   * non-null listener replaces the entry.
   */
  private SparseArray<DialogInterface.OnClickListener> listeners = new SparseArray<DialogInterface.OnClickListener>();

  /**
   * When true, the close icon is shown and every click only dismisses, bypassing the button
   * listeners.
   */
  private boolean showClose = false;

  public MessageDialog(Context context, boolean isClose) {
    super(context, R.style.CustomDialog);
    showClose = isClose;
    initViews(context);
  }

  public MessageDialog(Context context) {
    this(context, false);
    initViews(context);
  }

  /**
   * Inflates the layout and looks up the views. The title starts as a fixed string until setTitle
   * or applyTexts replaces it.
   */
  void initViews(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    rootView = inflater.inflate(R.layout.layout_dialog, null);
    titleView = (TextView) rootView.findViewById(R.id.lb_dlg_title);
    closeIcon = (ImageView) rootView.findViewById(R.id.close);
    titleView.setText(R.string.please_attion);
    messageView = (TextView) rootView.findViewById(R.id.lb_dlg_message);
    btnFirst = (Button) rootView.findViewById(R.id.lb_dlg_btn_fst);
    btnSecond = (Button) rootView.findViewById(R.id.lb_dlg_btn_sec);
    btnThird = (Button) rootView.findViewById(R.id.lb_dlg_btn_trd);
    customContainer = (LinearLayout) rootView.findViewById(R.id.custom_dialog_ll);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(rootView);
    applyTexts();
  }

  @Override
  public void setTitle(CharSequence title) {
    this.title = title;
    if (titleView != null) {
      titleView.setText(title);
    }
  }

  public MessageDialog setMessage(CharSequence text) {
    this.message = text;
    if (messageView != null) {
      messageView.setText(text);
    }
    return this;
  }

  /**
   * Positive maps to the first button, neutral to the second and negative to the third. Any other
   * constant stores no text, but a non-null listener is still recorded under it.
   */
  public MessageDialog setButton(int whichButton, CharSequence text,
      DialogInterface.OnClickListener listener) {
    switch (whichButton) {
      case DialogInterface.BUTTON_NEUTRAL:
        secondText = text;
        if (btnSecond != null) {
          btnSecond.setText(text);
          btnSecond.setVisibility(View.VISIBLE);
          btnSecond.setOnClickListener(this);
        }
        break;
      case DialogInterface.BUTTON_NEGATIVE:
        thirdText = text;
        if (btnThird != null) {
          btnThird.setText(text);
          btnThird.setVisibility(View.VISIBLE);
          btnThird.setOnClickListener(this);
        }
        break;
      case DialogInterface.BUTTON_POSITIVE:
        firstText = text;
        if (btnFirst != null) {
          btnFirst.setText(text);
          btnFirst.setVisibility(View.VISIBLE);
          btnFirst.setOnClickListener(this);
        }
        break;
      default:
        break;
    }

    // A null listener leaves any earlier listener for that key in place; clicking the button still
    // dismisses.
    if (listener != null) {
      listeners.put(whichButton, listener);
    }

    return this;
  }

  /**
   * Runs at creation and skips empty values, leaving the layout text or any earlier direct
   * updates.
   */
  private void applyTexts() {
    if (showClose) {
      closeIcon.setVisibility(View.VISIBLE);
      closeIcon.setOnClickListener(this);
    }
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
    if (!TextUtils.isEmpty(message)) {
      messageView.setText(message);
    }
    if (!TextUtils.isEmpty(firstText)) {
      btnFirst.setText(firstText);
      btnFirst.setVisibility(View.VISIBLE);
      btnFirst.setOnClickListener(this);
    }
    if (!TextUtils.isEmpty(secondText)) {
      btnSecond.setText(secondText);
      btnSecond.setVisibility(View.VISIBLE);
      btnSecond.setOnClickListener(this);
    }
    if (!TextUtils.isEmpty(thirdText)) {
      btnThird.setText(thirdText);
      btnThird.setVisibility(View.VISIBLE);
      btnThird.setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View v) {
    // With the close icon enabled, any click, whether on a button or on the icon, only dismisses.
    if (showClose) {
      dismiss();
    } else {
      // which stays 0 for the close icon or an unmatched view. It then finds a listener only if
      // one was stored under 0 through setButton's default case.
      int which = 0;
      if (v.getId() == R.id.lb_dlg_btn_fst) {
        which = DialogInterface.BUTTON_POSITIVE;
      } else if (v.getId() == R.id.lb_dlg_btn_sec) {
        which = DialogInterface.BUTTON_NEUTRAL;
      } else if (v.getId() == R.id.lb_dlg_btn_trd) {
        which = DialogInterface.BUTTON_NEGATIVE;
      }
      DialogInterface.OnClickListener listener = listeners.get(which);
      if (listener != null) {
        listener.onClick(this, which);
      }
      // Every click dismisses, after its listener has run.
      dismiss();
    }
  }

  /**
   * Hides the message text and appends the view at full width; repeated calls stack views in the
   * container.
   */
  public void setCustomView(View view) {
    messageView.setVisibility(View.GONE);
    customContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /**
   * Same as setCustomView, but inflates the layout resource first, without a parent.
   */
  public void setCustomLayout(int resId) {
    messageView.setVisibility(View.GONE);
    View view = inflater.inflate(resId, null);
    customContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
  }
}
