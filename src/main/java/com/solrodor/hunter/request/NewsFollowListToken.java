/*
 * Gson type token for List<NewsFollowList>. It keeps the NewsFollowListRequest that created it in
 * owner.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.NewsFollowList;

import java.util.List;

class NewsFollowListToken extends TypeToken<List<NewsFollowList>> {
    final NewsFollowListRequest owner;

    NewsFollowListToken(NewsFollowListRequest request) {
        this.owner = request;
    }
}
