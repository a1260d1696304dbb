package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.BrandBean;

import java.util.List;

/**
 * 品牌列表
 */
class BrandListType extends TypeToken<List<BrandBean>> {
}
