/*
 * Plain data holder for a list of image items, a position, a total count and a group id.
 */
package com.solrodor.hunter.module.gallery;

import java.util.List;

/**
 * 集合专辑对象.
 *
 */
public class GalleryAlbum {
    public List<ImageItem> images;
    public int index = 0;
    public int total = 0;
    public String groupId;
}
