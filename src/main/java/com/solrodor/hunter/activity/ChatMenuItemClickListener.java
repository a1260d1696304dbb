package com.solrodor.hunter.activity;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.ImagePicker;
import com.solrodor.hunter.widget.MessageDialog;

/**
 * Menu position 0 picks from the gallery, 1 takes a photo, and 2 asks to confirm shielding.
 */
class ChatMenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final IMChatActivity activity;

    ChatMenuItemClickListener(IMChatActivity imchatactivity) {
        super();
        activity = imchatactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        switch (i) {
            default:
                return;
            case 0:
                ImagePicker.pickFromGallery(activity, 2);
                return;
            case 1:
                // The camera file is kept on the activity so the result for request 1 can find the
                // photo.
                activity.cameraFile = IMChatActivity.fileHelper.createContactImageFile(null);
                ImagePicker.takePicture(activity, 1, Uri.fromFile(activity.cameraFile));
                return;
            case 2:
                MessageDialog messagedialog = new MessageDialog(activity.context);
                messagedialog.setMessage(activity.getString(R.string.shield_dialog_prompt));
                String s = activity.getString(R.string.shield_text);
                android.content.DialogInterface.OnClickListener onclicklistener = new ShieldConfirmListener(this, messagedialog);
                // -1 is the positive button and -2 the negative one.
                messagedialog.setButton(-1, s, onclicklistener);
                String s1 = activity.getString(R.string.app_cancel);
                android.content.DialogInterface.OnClickListener onclicklistener1 = new ShieldCancelListener(this, messagedialog);
                messagedialog.setButton(-2, s1, onclicklistener1);
                messagedialog.show();
                return;
        }
    }
}
