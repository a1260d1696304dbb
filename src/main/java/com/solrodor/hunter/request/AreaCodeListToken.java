/*
 * Gson type token that fixes List<ContinentInfo> at compile time for AreaCodeRequest's parser.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.entity.vo.ContinentInfo;

import java.util.List;

class AreaCodeListToken
  extends com.google.gson.reflect.TypeToken<List<ContinentInfo>>
{
  AreaCodeListToken(AreaCodeRequest request) {}
}
