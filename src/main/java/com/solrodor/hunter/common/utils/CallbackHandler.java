/*
 * Creates an AlbumHelper inner image-content observer on the given Handler and keeps its enclosing
 * helper as watcher.
 */
package com.solrodor.hunter.common.utils;

import android.os.Handler;

class CallbackHandler extends AlbumHelper.ImageContentObserver {
    final AlbumHelper watcher;

    CallbackHandler(AlbumHelper owner, Handler handler) {
        owner.super(handler);
        watcher = owner;
    }
}
