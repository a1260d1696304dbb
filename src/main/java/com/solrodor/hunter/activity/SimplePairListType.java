/*
 * Gson TypeToken subclass that captures the generic type List<SimplePair>, so JSON arrays can be
 * deserialized into that list type.
 */
package com.solrodor.hunter.activity;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.SimplePair;

import java.util.List;

class SimplePairListType extends TypeToken<List<SimplePair>> {

    final LocalSearchActivity activity;

    SimplePairListType(LocalSearchActivity activity) {
        this.activity = activity;
    }

}
