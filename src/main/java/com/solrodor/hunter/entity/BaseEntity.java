/*
 * Empty base class with no fields or behaviour.
 */
package com.solrodor.hunter.entity;

public class BaseEntity {
}
