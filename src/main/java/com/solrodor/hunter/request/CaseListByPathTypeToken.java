/*
 * Gson type token subclass that keeps List<CaseBean> available at runtime for
 * CaseListByPathRequest's parsing.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.CaseBean;

import java.util.List;

class CaseListByPathTypeToken extends TypeToken<List<CaseBean>> {
    final CaseListByPathRequest owner;

    CaseListByPathTypeToken(CaseListByPathRequest owner) {
        super();
        this.owner = owner;
    }
}
