/*
 * Text watcher that refreshes its ClearableEditText's clear icon on every text change; the before
 * and after callbacks do nothing.
 */
package com.solrodor.hunter.widget;

import android.text.Editable;
import android.text.TextWatcher;

class ClearableEditTextTextWatcher implements TextWatcher {

  final ClearableEditText editText;

  ClearableEditTextTextWatcher(ClearableEditText editText) {
    this.editText = editText;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    this.editText.updateClearIcon();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // do nothing
  }

  @Override
  public void afterTextChanged(Editable s) {
    // do nothing
  }
}
