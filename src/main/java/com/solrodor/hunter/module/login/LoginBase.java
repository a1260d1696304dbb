/*
 * Declares an empty public class with no fields or methods.
 */
package com.solrodor.hunter.module.login;

public class LoginBase {
}
