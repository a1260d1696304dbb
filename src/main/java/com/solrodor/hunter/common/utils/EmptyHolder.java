/*
 * A public class with no members.
 */
package com.solrodor.hunter.common.utils;

public class EmptyHolder {
}
