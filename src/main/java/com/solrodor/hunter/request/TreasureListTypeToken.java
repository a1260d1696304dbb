/*
 * Captures List<TreasureListInfo> for Gson; TreasureListRequest parses its reply with it.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.TreasureListInfo;

import java.util.List;

class TreasureListTypeToken extends TypeToken<List<TreasureListInfo>>{
}
