/*
 * Gson type token that captures List<AccountCardTradeInfo>, so a JSON array can be deserialized
 * into that generic list.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.AccountCardTradeInfo;

import java.util.List;

class AccountCardListTypeToken extends TypeToken<List<AccountCardTradeInfo>> {
}
