/*
 * Gson type token subclass that keeps List<SimplePair> at runtime for ReceiptCityListRequest's
 * JsonUtils parsing.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.SimplePair;

import java.util.List;

class ReceiptCityTypeToken extends TypeToken<List<SimplePair>> {
    final ReceiptCityListRequest owner;

    ReceiptCityTypeToken(ReceiptCityListRequest owner) {
        super();
        this.owner = owner;
    }
}
