package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.CaseBean;

import java.util.List;

/**
 * 案例点赞列表
 */
class CaseCommendListType extends TypeToken<List<CaseBean>> {
}
