/*
 * Shows a popup pinned to the bottom of the parent's window, with up to three caller-labelled
 * options and a cancel entry. The constructor inflates the layout and fills one option slot per
 * map entry, in the map's iteration order, then wraps the view in a PopupWindow. showAtLocation
 * displays it, and the cancel entry or dismissPopup closes it.
 */
package com.solrodor.hunter.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrodor.hunter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 底部弹出的选项列表, 带取消按钮
 */
public class ChatPopupWindow implements View.OnClickListener {
    private static final String TAG = "ChatPopupView";

    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private TextView cancelView;

    private int[] itemViewIds = new int[]{R.id.first_item_view, R.id.second_item_view, R.id.third_item_view};
    private List<TextView> itemViews;

    /**
     * items must hold at most three entries, one per id in itemViewIds. Keys become the labels and
     * values their click listeners.
     */
    public ChatPopupWindow(Context context, Map<String, View.OnClickListener> items ) {
        if (context == null) {
            throw new NullPointerException(
                    "PopupDropList get a Null Context");
        }

        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_popup_view, null);

        itemViews = new ArrayList<TextView>();

        cancelView = (TextView) view.findViewById(R.id.cancel_item_view);
        cancelView.setOnClickListener(new PopupDismissClickListener(this));

        int index = 0;
        for (String key : items.keySet()) {
            // index runs 0, 1, 2 across the entries, so a fourth entry would index past the end of
            // itemViewIds.
            TextView textView = (TextView) view.findViewById(itemViewIds[index++]);
            textView.setVisibility(View.VISIBLE);
            textView.setText(key);
            // The caller's listener is the only one on the option, so tapping an option does not
            // close the popup unless that listener does.
            textView.setOnClickListener(items.get(key));
            itemViews.add(textView);
        }

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets the popup be told of touches that land outside its bounds.
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    public void showAtLocation(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    /**
     * This has the same effect as dismissPopup.
     */
    public void hidePopup() {
        popupWindow.dismiss();
    }


    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }
}
