/*
 * Gson type token describing List<FindUser> for LocationUsersRequest's parsing.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;

class CityUserListToken
  extends com.google.gson.reflect.TypeToken<List<FindUser>>
{
  CityUserListToken(LocationUsersRequest request) {}
}
