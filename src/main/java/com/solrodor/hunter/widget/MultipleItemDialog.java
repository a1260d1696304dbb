/*
 * Centered dialog listing clickable text rows under an optional title. The Context constructor
 * inflates the root and finds the content area and title views. addItems appends one row per map
 * entry, with one-pixel dividers between rows. onCreate installs the view at 70% of screen width.
 * Rows run only the caller's handlers, so they do not dismiss the dialog by themselves.
 */
package com.solrodor.hunter.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodor.hunter.R;

import java.util.Map;

public class MultipleItemDialog extends Dialog {

  private Context context;

  private View rootView;

  private LayoutInflater inflater;

  private LinearLayout contentLayout;

  private Resources resources;

  private TextView titleView;

  private View titleLine;

  /**
   * Sets none of the fields, so the item and title methods and onCreate all need the Context
   * constructor.
   */
  protected MultipleItemDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning false skips the base Dialog's own touch handling.
    return false;
  }

  public MultipleItemDialog(Context context) {
    super(context, R.style.myDialog);
    this.context = context;
    inflater = LayoutInflater.from(this.context);
    resources = this.context.getResources();
    rootView = inflater.inflate(R.layout.center_custom_multiple_item_dialog_root, null);
    contentLayout = (LinearLayout) rootView.findViewById(R.id.multiple_item_dialog_content);
    titleView = (TextView) rootView.findViewById(R.id.dialog_title);
    titleLine = rootView.findViewById(R.id.context_dialog_title_line);
  }

  /**
   * Hides both the title and the line under it.
   */
  public void hideTitle() {
    this.titleView.setVisibility(View.GONE);
    this.titleLine.setVisibility(View.GONE);
  }

  /**
   * Dividers separate rows only within one call. A second call appends its first row straight
   * after the previous last row, with no divider between them.
   */
  public void addItems(Map<String, View.OnClickListener> items) {
    int index = 0;
    for (String key : items.keySet()) {
      index++;
      TextView itemView = (TextView) inflater.inflate(R.layout.center_custom_multiple_item_dialog,
          null);
      itemView.setText(key);
      itemView.setOnClickListener(items.get(key));
      contentLayout.addView(itemView);
      // Two entries give row, divider, row; a single entry gives no divider.
      if (index < items.size()) {
        View view = new View(this.context);
        view.setBackgroundColor(resources.getColor(R.color.color_g));
        contentLayout.addView(view,
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
      }
    }
  }

  public void setTitleText(CharSequence text) {
    this.titleView.setText(text);
  }

  public void setTitleColor(int color) {
    this.titleView.setTextColor(color);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(rootView);
    Window window = getWindow();
    WindowManager.LayoutParams p = window.getAttributes();
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    p.x = 0;
    // The width is 70% of the screen, so 1080 px gives 756; the height is left to the layout.
    p.width = (int) (metrics.widthPixels * 0.7);
    p.gravity = Gravity.CENTER;
    window.setAttributes(p);
  }
}
