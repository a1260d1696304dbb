/*
 * Entity with four public string fields, inheriting id and toString from AbstractEntity.
 */
package com.solrodor.hunter.entity.po;

public class EmotionInfo extends AbstractEntity{

    private static final long serialVersionUID = -2302744968619960876L;

    public String emotionId;
    public String description;
    public String icon;
    public String url;
}
