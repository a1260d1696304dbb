/*
 * Empty public class with no fields or methods.
 */
package com.solrodor.hunter.module;

public class PlaceholderModule {
}
