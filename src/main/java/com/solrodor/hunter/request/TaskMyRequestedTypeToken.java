/*
 * Captures List<TaskMyRequested> for Gson; UnconfirmedRequestedRequest parses its reply with it.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.TaskMyRequested;

import java.util.List;

class TaskMyRequestedTypeToken extends TypeToken<List<TaskMyRequested>>{
}
