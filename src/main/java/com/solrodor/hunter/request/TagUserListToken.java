/*
 * Gson type token describing List<FindUser> for FindUsersRequest's response parsing.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;

class TagUserListToken
  extends com.google.gson.reflect.TypeToken<List<FindUser>>
{
  TagUserListToken(FindUsersRequest request) {}
}
