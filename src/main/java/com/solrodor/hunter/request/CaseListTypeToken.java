/*
 * Gson type token subclass that keeps List<CaseBean> at runtime for BrandCasesRequest's response
 * parsing.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.CaseBean;

import java.util.List;

class CaseListTypeToken extends TypeToken<List<CaseBean>> {
    final BrandCasesRequest owner;

    CaseListTypeToken(BrandCasesRequest owner) {
        super();
        this.owner = owner;
    }
}
