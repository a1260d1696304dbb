/*
 * Gson type token for List<FindUser>, letting a JSON array deserialize into that generic list.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;

class FindUserListTypeToken extends
        TypeToken<List<FindUser>> {
}
