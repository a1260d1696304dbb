/*
 * Gson type token for List<HunterDetail>. It holds the HunterListRequest that built it in owner,
 * and HunterListRequest creates one for each response.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.util.List;

class NewsHomeListToken extends TypeToken<List<HunterDetail>> {
    final HunterListRequest owner;

    NewsHomeListToken(HunterListRequest request) {
        this.owner = request;
    }
}
