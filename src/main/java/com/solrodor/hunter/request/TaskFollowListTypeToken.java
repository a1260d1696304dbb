/*
 * Captures List<TaskFollowList> as a Gson type so TaskFollowListApi can parse its replies.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.TaskFollowList;

import java.util.List;

class TaskFollowListTypeToken extends TypeToken<List<TaskFollowList>>{
}
