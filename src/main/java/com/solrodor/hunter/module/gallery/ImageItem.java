/*
 * Extends ImageInfo with public fields for an image's id, group, thumbnail path, score and status,
 * and has no logic of its own.
 */
package com.solrodor.hunter.module.gallery;

import com.solrodor.hunter.entity.vo.ImageInfo;

/**
 * 图片对象.
 *
 */
public class ImageItem extends ImageInfo {
    private static final long serialVersionUID = 3193831589296590336L;
    public String id;
    public String groupId;
    public String groupName;
    public String thumbnailPath;
    public int score;
    public int status;
}
