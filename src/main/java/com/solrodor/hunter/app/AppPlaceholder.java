/*
 * Declares an empty public class with no fields or methods.
 */
package com.solrodor.hunter.app;

public class AppPlaceholder {
}
