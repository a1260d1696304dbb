/*
 * Adds a clear icon to an EditText, shown on the right only while the text is non-empty. Each
 * constructor loads the system presence_offline drawable and runs init, which sizes it, sets the
 * starting icon state, and installs a touch listener and a text watcher, each handed this view.
 */
package com.solrodor.hunter.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框
 *
 */
public class ClearableEditText extends EditText implements MarkerInterface {

    public String emptyText = "";

    final Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);
        init(context);
    }

    private void init(Context context) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so the icon gets its
        // intrinsic size here.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        updateClearIcon();
        this.setOnTouchListener(new ClearableEditTextTouchListener(this));
        this.addTextChangedListener(new ClearableEditTextTextWatcher(this));
    }

    void updateClearIcon() {
        if (this.getText().toString().equals("")) {
            hideClearIcon();
        } else {
            showClearIcon();
        }
    }

    void showClearIcon() {
        // Slot 2 of getCompoundDrawables is the right-hand drawable; left, top and bottom are
        // passed back unchanged.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], clearIcon, getCompoundDrawables()[3]);
    }

    void hideClearIcon() {
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
    }
}
