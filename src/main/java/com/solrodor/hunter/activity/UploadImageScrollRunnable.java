/*
 * Scrolls the upload form's image strip sideways by the width of a given number of grid columns.
 * UploadResultHandler posts it after rebuilding the grid.
 */
package com.solrodor.hunter.activity;

/**
 * 图片滚动任务
 */
class UploadImageScrollRunnable implements Runnable {
    final UploadResultHandler parent;
    private final int columnCount;

    UploadImageScrollRunnable(UploadResultHandler handler, int columnCount) {
        this.parent = handler;
        this.columnCount = columnCount;
    }

    @Override public void run() {
        // Each column adds one item plus one spacing. For example, with itemSize 100, itemSpacing
        // 10 and 4 columns the strip moves 440 pixels.
        int totalWidth = (parent.activity.itemSize + parent.activity.itemSpacing) * columnCount;
        parent.activity.imageViewerScrollView.scrollBy(totalWidth, 0);
    }

}
