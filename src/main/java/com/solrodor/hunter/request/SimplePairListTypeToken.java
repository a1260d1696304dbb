/*
 * Gson type token for List<SimplePair>, so a JSON array deserializes into that generic list.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.SimplePair;

import java.util.List;

class SimplePairListTypeToken extends
        TypeToken<List<SimplePair>> {
}
