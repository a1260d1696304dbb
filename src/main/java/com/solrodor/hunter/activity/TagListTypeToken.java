/*
 * Gson type token for List<UserTag>, which lets a JSON array be parsed into that generic list
 * type.
 */
package com.solrodor.hunter.activity;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.UserTag;

import java.util.List;

class TagListTypeToken extends TypeToken<List<UserTag>> {
    final IdentityChooserActivity activity;

    TagListTypeToken(IdentityChooserActivity activity) {
        this.activity = activity;
    }
}
