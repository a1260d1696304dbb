/*
 * Builds a menu dialog from a map of labels to click handlers. The map constructor inflates the
 * root layout, adds one text row per entry with a one-pixel divider between rows, and wires the
 * cancel row to dismiss. onCreate then installs that prebuilt view and sizes the window. Row order
 * follows the map's key iteration order. Rows run only the caller's handler, so they do not
 * dismiss the dialog by themselves.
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

public class BottomMenuDialog extends Dialog {

  private Context context;

  private View rootView;

  private LayoutInflater inflater;

  private LinearLayout contentLayout;

  private TextView cancelView;

  private Resources resources;

  /**
   * Unlike the map constructor, these constructors set no context or root view, and onCreate reads
   * both.
   */
  protected BottomMenuDialog(Context context) {
    super(context);
  }

  protected BottomMenuDialog(Context context, int theme) {
    super(context, theme);
  }

  /**
   * Returning false reports every touch as unhandled, which skips the base Dialog's own touch
   * handling.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }

  public BottomMenuDialog(Context context, Map<String, View.OnClickListener> items) {
    super(context, R.style.myDialog);
    this.context = context;
    inflater = LayoutInflater.from(this.context);
    resources = this.context.getResources();
    rootView = inflater.inflate(R.layout.custom_multiple_item_dialog_root, null);
    contentLayout = (LinearLayout) rootView.findViewById(R.id.multiple_item_dialog_content);
    cancelView = (TextView) rootView.findViewById(R.id.cancel_item_view);
    cancelView.setOnClickListener(new BottomMenuCancelListener(this));
    // index counts the rows added so far. A divider follows every row except the last: three items
    // give row, divider, row, divider, row.
    int index = 0;
    for (String key : items.keySet()) {
      index++;
      TextView itemView = (TextView) inflater
          .inflate(R.layout.custom_multiple_item_dialog, null);
      itemView.setText(key);
      itemView.setOnClickListener(items.get(key));
      contentLayout.addView(itemView);
      if (index < items.size()) {
        View view = new View(this.context);
        view.setBackgroundColor(resources.getColor(R.color.color_g));
        contentLayout.addView(view,
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(rootView);
    Window window = getWindow();
    WindowManager.LayoutParams p = window.getAttributes();
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    p.x = 0;
    // The vertical offset is set to the screen width in pixels. The width is 95% of the screen, so
    // a 1080 px wide screen gives 1026.
    p.y = metrics.widthPixels;
    p.width = (int) (metrics.widthPixels * 0.95);
    p.gravity = Gravity.CENTER;
    window.setAttributes(p);
  }

}
