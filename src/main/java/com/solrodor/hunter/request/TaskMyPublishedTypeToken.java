/*
 * Captures the same List<TaskMyPublished> type as TaskMyCompletedTypeToken;
 * UnconfirmedPublishedRequest uses this one.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.TaskMyPublished;

import java.util.List;

class TaskMyPublishedTypeToken extends TypeToken<List<TaskMyPublished>>{
}
