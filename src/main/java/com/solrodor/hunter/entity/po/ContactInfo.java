/*
 * Adds no fields to UserInfo; its annotation passes ConflictPolicy.REPLACE and
 * "followerId,ownerId", two fields inherited from UserInfo.
 */
package com.solrodor.hunter.entity.po;

import com.solrodor.hunter.db.annotation.ConflictPolicy;
import com.solrodor.hunter.db.annotation.a;

@a(a=ConflictPolicy.REPLACE, b="followerId,ownerId")
public class ContactInfo extends UserInfo  {
}
