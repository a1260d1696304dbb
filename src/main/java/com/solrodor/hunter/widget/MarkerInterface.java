package com.solrodor.hunter.widget;

/**
 * 标记接口
 */
public interface MarkerInterface {
}
