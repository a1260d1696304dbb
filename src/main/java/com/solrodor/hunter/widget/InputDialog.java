/*
 * Top-anchored dialog holding one text field and a finish button. The constructor builds the view
 * tree and hooks both the finish button and the keyboard's done action to helper listeners. Those
 * listeners pass the text to the OnInputListener and then dismiss. onCreate installs the view and
 * stretches the window across the screen, offset by the title bar height.
 */
package com.solrodor.hunter.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.solrodor.hunter.R;

public class InputDialog extends Dialog {

  private Context context;

  private View rootView;

  private LayoutInflater inflater;

  private Button finishButton;

  /**
   * These fields are package-private so the helper listeners can read the text and call the
   * listener. The listener must be set before the user submits.
   */
  EditText inputEdit;

  OnInputListener listener;

  /**
   * This constructor sets no context or root view, and onCreate reads both.
   */
  protected InputDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning false skips the base Dialog's own touch handling.
    return false;
  }

  public InputDialog(Context context) {
    super(context, R.style.myDialog);
    this.context = context;
    inflater = LayoutInflater.from(this.context);
    rootView = inflater.inflate(R.layout.top_input_dialog_root, null);
    inputEdit = (EditText) rootView.findViewById(R.id.input_edit_text);
    inputEdit.setOnEditorActionListener(new InputDialogEditorActionListener(this));
    finishButton = (Button) rootView.findViewById(R.id.input_finish_button);
    finishButton.setOnClickListener(new InputDialogClickListener(this));
  }

  public void setInputText(String text) {
    inputEdit.setText(text);
  }

  public void setOnInputListener(OnInputListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(rootView);
    Window window = getWindow();
    WindowManager.LayoutParams p = window.getAttributes();
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    p.x = 0;
    // Combined with Gravity.TOP, this offset places the dialog directly below the title bar
    // height.
    p.y = context.getResources().getDimensionPixelSize(R.dimen.activity_title_height);
    p.width = metrics.widthPixels;
    p.gravity = Gravity.TOP;
    window.setAttributes(p);
  }

  public interface OnInputListener {
    public void onInput(View view, String text);
  }

}
