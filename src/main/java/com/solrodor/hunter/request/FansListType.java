package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;

/**
 * 粉丝列表
 */
class FansListType extends TypeToken<List<FindUser>> {
}
