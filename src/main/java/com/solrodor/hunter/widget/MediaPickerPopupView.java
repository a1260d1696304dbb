/*
 * Shows a small popup near an anchor view with three options (emotion, album and camera) and
 * reports which one was tapped. The class is itself the click listener for all three entries.
 * onClick maps the tapped view id to EMOTION_ITEM, ALBUM_ITEM or CAMERA_ITEM, notifies the
 * registered PopupItemClickListener if there is one, and then always dismisses. release dismisses
 * the popup and unhooks the entries from this object.
 */
package com.solrodor.hunter.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrodor.hunter.R;

/**
 * PopupView
 * <p/>
 * 表情、相册、拍照 Window
 */
public class MediaPickerPopupView implements View.OnClickListener {
    /**
     * Item codes passed to PopupItemClickListener.onPopupItemClick.
     */
    public static final int EMOTION_ITEM = 0;
    public static final int ALBUM_ITEM = 1;
    public static final int CAMERA_ITEM = 2;

    private Context context;
    private static final String TAG = "PopupView";

    private TextView albumView;
    private TextView emotionView;
    private TextView cameraView;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private PopupItemClickListener itemClickListener;

    public MediaPickerPopupView(Context context) {
        this.context = context;
        if (context == null) {
            throw new NullPointerException(
                    "PopupDropList get a Null Context");
        }

        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popup_window, null);

        emotionView = (TextView) view.findViewById(R.id.tv_pop_emotion);
        albumView = (TextView) view.findViewById(R.id.tv_pop_album);
        cameraView = (TextView) view.findViewById(R.id.tv_pop_camera);

        emotionView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        cameraView.setOnClickListener(this);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.item_transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void showAsDropDown(View anchor) {
        float density = context.getResources().getDisplayMetrics().density;
        // showAsDropDown places the popup below the anchor, and the negative offset lifts it by
        // four anchor heights; for example, a 48 px anchor gives a yoff of -192.
        popupWindow.showAsDropDown(anchor, 0, -(anchor.getHeight() * 4));
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    /**
     * After release, taps on the entries no longer reach onClick.
     */
    public void release() {
        popupWindow.dismiss();
        emotionView.setOnClickListener(null);
        albumView.setOnClickListener(null);
        cameraView.setOnClickListener(null);
    }

    public interface PopupItemClickListener {
        public void onPopupItemClick(View v, int item);
    }

    /**
     * With a null listener, a tap only closes the popup.
     */
    public void setOnItemClickListener(PopupItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three entries notify nobody but still reach the dismiss call.
        if (v.getId() == R.id.tv_pop_emotion) {
            if (itemClickListener != null) {
                itemClickListener.onPopupItemClick(v, EMOTION_ITEM);
            }
        } else if (v.getId() == R.id.tv_pop_album) {
            if (itemClickListener != null) {
                itemClickListener.onPopupItemClick(v, ALBUM_ITEM);
            }
        } else if (v.getId() == R.id.tv_pop_camera) {
            if (itemClickListener != null) {
                itemClickListener.onPopupItemClick(v, CAMERA_ITEM);
            }
        }

        popupWindow.dismiss();
    }
}
