/*
 * Removes a background job from its activity and dismisses the job's dialog, skipping the dismiss
 * when the dialog has no window.
 */
package com.solrodor.hunter.common.utils;

class CropDialogDismissTask implements Runnable {
    final CropImage.BackgroundJob holder;

    CropDialogDismissTask(CropImage.BackgroundJob holder) {
        this.holder = holder;
    }

    public void run() {
        holder.activity.removeJob(holder);
        if (holder.dialog.getWindow() != null)
            holder.dialog.dismiss();
    }
}
