/*
 * Handles the chat screen's extra-menu grid. Position 0 picks from the gallery, 1 takes a photo, 2
 * asks for confirmation before shielding the contact, and any other position does nothing.
 */
package com.solrodor.hunter.activity;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.ImagePicker;
import com.solrodor.hunter.widget.MessageDialog;

class ChatMenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final IMChatActivity activity;

    ChatMenuItemClickListener(IMChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            default:
                return;
            case 0:
                // The 2 here and the 1 in the camera case are request codes handed to ImagePicker.
                ImagePicker.pickFromGallery(activity, 2);
                return;
            case 1:
                // The file is kept in cameraFile so that it stays reachable from the activity
                // after the camera, which writes to its URI, returns.
                activity.cameraFile = IMChatActivity.fileHelper.createContactImageFile(null);
                ImagePicker.takePicture(activity, 1, Uri.fromFile(activity.cameraFile));
                return;
            case 2:
                MessageDialog dialog = new MessageDialog(activity.context);
                dialog.setMessage(activity.getString(R.string.shield_dialog_prompt));
                String shieldText = activity.getString(R.string.shield_text);
                android.content.DialogInterface.OnClickListener confirmListener = new ShieldConfirmListener(this, dialog);
                // -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE; each listener
                // receives the dialog so it can dismiss it.
                dialog.setButton(-1, shieldText, confirmListener);
                String cancelText = activity.getString(R.string.app_cancel);
                android.content.DialogInterface.OnClickListener cancelListener = new ShieldCancelListener(this, dialog);
                dialog.setButton(-2, cancelText, cancelListener);
                dialog.show();
                return;
        }
    }
}
