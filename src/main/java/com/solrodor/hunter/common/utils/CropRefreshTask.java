/*
 * Adds the crop frame on the handler's thread and redraws the view. If the view then holds exactly
 * one highlight, it becomes cropImage's current highlight and gets focus; with more frames, none
 * is selected here.
 */
package com.solrodor.hunter.common.utils;

class CropRefreshTask implements Runnable {
    final CropHighlightTask task;

    CropRefreshTask(CropHighlightTask cropHighlightTask) {
        this.task = cropHighlightTask;
    }

    public void run() {
        task.addHighlightView();
        task.cropImage.imageView.invalidate();
        if (task.cropImage.imageView.highlightViews.size() == 1) {
            task.cropImage.highlightView = task.cropImage.imageView.highlightViews.get(0);

            task.cropImage.highlightView.setFocus(true);
        }
    }
}
