/*
 * Declares an empty class with no members.
 */
package com.solrodor.hunter.module.protocol;

public class PacketConverter {
}
