/*
 * Captures List<HunterDetail> for Gson; HunterListRequest2 parses the home list with it.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.util.List;

class TaskHomeTypeToken extends TypeToken<List<HunterDetail>> {
}
