/*
 * Empty public class with no members.
 */
package com.solrodor.hunter.widget;

public class WidgetPlaceholder {

}
