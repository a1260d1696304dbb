/*
 * Reformats the card number field of BalanceWithdrawActivity into groups of four digits separated
 * by spaces. beforeTextChanged resets the buffer and counts the old spaces, onTextChanged copies
 * the new text and decides whether to reformat, and afterTextChanged strips the spaces, re-inserts
 * them and writes the result back.
 */
package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 银行卡格式化监听器。
 */
class CardNumberFormatWatcher implements TextWatcher {

	int previousLength;

	int currentLength;

	/**
	 * Still true while afterTextChanged calls setText. The re-entered onTextChanged therefore
	 * clears it, and the nested afterTextChanged does nothing, which ends the recursion.
	 */
	boolean formatting;

	int cursorPosition;

	private StringBuffer textBuffer;

	private char[] charBuffer;

	/**
	 * Spaces in the text before the edit; they are compared with the spaces inserted to shift the
	 * cursor.
	 */
	int spaceCount;

	final BalanceWithdrawActivity activity;

	/**
	 * 构造函数。
	 */
	CardNumberFormatWatcher(BalanceWithdrawActivity activity) {
		this.activity = activity;
		previousLength = 0;
		currentLength = 0;
		formatting = false;
		cursorPosition = 0;
		textBuffer = new StringBuffer();
		spaceCount = 0;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		previousLength = s.length();
		// 初始化。
		if (textBuffer.length() > 0) {
			textBuffer.delete(0, textBuffer.length());
		}
		spaceCount = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ') {
				spaceCount++;
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		currentLength = s.length();
		textBuffer.append(s.toString());
		// A reformat runs only when the length changed and the new text is longer than 3
		// characters.
		if (currentLength != previousLength && currentLength > 3 && !formatting) {
			formatting = true;
		} else {
			formatting = false;
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (formatting) {
			// 当前光标位置。
			cursorPosition = activity.accountView.getSelectionEnd();
			// 去空格。
			int index = 0;
			while (index < textBuffer.length()) {
				if (textBuffer.charAt(index) == ' ') {
					textBuffer.deleteCharAt(index);
				} else {
					index++;
				}
			}

			index = 0;
			int spaces = 0;
			while (index < textBuffer.length()) {
				// Inserting while scanning places spaces at result indexes 4, 9, 14 and 19, so
				// 12345678 becomes 1234 5678. No more than four spaces are added, so every digit
				// after the sixteenth stays in the fifth group.
				if (index == 4 || index == 9 || index == 14 || index == 19) {
					textBuffer.insert(index, ' ');
					spaces++;
				}
				index++;
			}
			// Example: typing a fifth digit into 1234 gives 0 old spaces and 1 new space, so a
			// cursor at 5 moves to 6.
			if (spaces > spaceCount) {
				cursorPosition += (spaces - spaceCount);
			}
			charBuffer = new char[textBuffer.length()];
			textBuffer.getChars(0, textBuffer.length(), charBuffer, 0);
			String temp = textBuffer.toString();

			// 光标位置异常处理。
			if (cursorPosition > temp.length()) {
				cursorPosition = temp.length();
			} else if (cursorPosition < 0) {
				cursorPosition = 0;
			}
			activity.accountView.setText(temp);
			formatting = false;
		}
	}

}
