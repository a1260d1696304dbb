/*
 * Gson type token subclass that keeps List<CaseBean> at runtime for ConditionCasesRequest's
 * parsing.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.CaseBean;

import java.util.List;

class CaseSearchTypeToken extends TypeToken<List<CaseBean>> {
    final ConditionCasesRequest owner;

    CaseSearchTypeToken(ConditionCasesRequest owner) {
        super();
        this.owner = owner;
    }
}
