/*
 * Dialog with a title, an editable text field and two buttons, built from the shared dialog
 * layout. A title and message set before the dialog is created are stored and copied into the
 * views by applyValues in onCreate. Once the views exist, the setters write to them directly. The
 * negative button dismisses, and the positive button runs the caller's handler.
 */
package com.solrodor.hunter.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrodor.hunter.R;

public class EditTextDialog extends Dialog {

  private TextView titleView;

  private EditText inputView;

  private Button positiveButton;

  private Button negativeButton;

  private CharSequence title;

  private CharSequence message;

  public EditTextDialog(Context context) {
    this(context, false);
  }

  public EditTextDialog(Context context, boolean cancelable) {
    super(context, R.style.CustomDialog);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The views exist only from here on; before the dialog is first created, the view fields stay
    // null.
    setContentView(R.layout.layout_dialog);
    titleView = (TextView) findViewById(R.id.lb_dlg_title);
    inputView = (EditText) findViewById(R.id.lb_dlg_message);
    positiveButton = (Button) findViewById(R.id.positive_button);
    negativeButton = (Button) findViewById(R.id.negative_button);
    positiveButton.setVisibility(View.VISIBLE);
    negativeButton.setVisibility(View.VISIBLE);
    applyValues();
  }

  @Override
  public void setTitle(CharSequence title) {
    this.title = title;
    if (titleView != null) {
      titleView.setText(title);
    }
  }

  public EditTextDialog setMessage(CharSequence text) {
    this.message = text;
    if (inputView != null) {
      inputView.setText(text);
    }
    return this;
  }

  private void applyValues() {
    // Empty values are skipped, so the layout's own text is kept.
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
    if (!TextUtils.isEmpty(message)) {
      inputView.setText(message);
    }
    this.negativeButton.setOnClickListener(new EditTextDialogCancelListener(this));
  }

  /**
   * inputView is assigned in onCreate, so reading the input requires the dialog to have been
   * created.
   */
  public String getInputText() {
    return inputView.getText().toString();
  }

  /**
   * positiveButton is assigned in onCreate, so set this listener after the dialog has been shown.
   */
  public void setPositiveListener(View.OnClickListener listener) {
    this.positiveButton.setOnClickListener(listener);
  }
}
