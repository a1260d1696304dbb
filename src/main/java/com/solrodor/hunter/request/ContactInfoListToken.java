/*
 * Gson type token describing List<ContactInfo>, built with a FollowListRequest reference.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.entity.po.ContactInfo;

import java.util.List;

class ContactInfoListToken extends com.google.gson.reflect.TypeToken<List<ContactInfo>> {

    ContactInfoListToken(FollowListRequest request) {
    }
}
