package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;

/**
 * 关注列表
 */
class FollowListType extends TypeToken<List<FindUser>> {
}
