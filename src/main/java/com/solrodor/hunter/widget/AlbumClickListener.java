/*
 * Handles a tap on a row of the album list in GalleryPopupDialog. It reports the tapped album,
 * moves the selection mark to it and closes the dialog.
 */
package com.solrodor.hunter.widget;

import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.module.gallery.GalleryAlbum;

class AlbumClickListener implements AdapterView.OnItemClickListener {
    final GalleryPopupDialog dialog;

    AlbumClickListener (GalleryPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The listener gets the album before its index flips to 1, and a null listener means the
        // tap only moves the mark.
        if (dialog.itemSelectListener != null) {
            dialog.itemSelectListener.onItemSelected(dialog.albums.get(i));
        }
        // This clears only the first album marked 1. setAlbums marks at most one, the entry keyed
        // "0".
        for (GalleryAlbum each : dialog.albums) {
            if (each.index == 1) {
                each.index = 0;
                break;
            }
        }
        dialog.albums.get(i).index = 1;
        dialog.dismiss();
    }
}
