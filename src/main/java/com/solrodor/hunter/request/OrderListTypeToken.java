/*
 * Gson type token for List<OrderBean>, so a JSON array deserializes into that generic list.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.OrderBean;

import java.util.List;

class OrderListTypeToken extends
        TypeToken<List<OrderBean>> {
}
