/*
 * Gson type token whose type is the non-generic NewsMyList class.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.entity.vo.NewsMyList;

class NewsMyListToken
  extends com.google.gson.reflect.TypeToken<NewsMyList>
{
  NewsMyListToken(NewsMyListRequest request) {}
}
