/*
 * Captures List<HunterDetail> for Gson; TaskUserListApi parses its reply with it.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.util.List;

class TaskUserListTypeToken extends TypeToken<List<HunterDetail>>{
}
