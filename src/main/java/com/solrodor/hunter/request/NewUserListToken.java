/*
 * Gson type token describing List<FindUser> for RecentUsersRequest's response parsing.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;

class NewUserListToken
  extends com.google.gson.reflect.TypeToken<List<FindUser>>
{
  NewUserListToken(RecentUsersRequest request) {}
}
