/*
 * Scrolls the image strip right by position cells, each one item plus one gap wide; for example, 3
 * cells of 100 with a gap of 10 scroll 330 px.
 */
package com.solrodor.hunter.activity;

class ImageScrollRunnable implements Runnable {
    final PublishImageHandler handler;
    private final int position;

    ImageScrollRunnable(PublishImageHandler imageHandler, int imagePosition) {
        super();
        handler = imageHandler;
        position = imagePosition;
    }

    @Override
    public void run() {
        handler.activity.imageViewerScrollView.scrollBy((handler.activity.imageItemSize + handler.activity.imageHorizontalSpace) * position, 0);
    }
}
