/*
 * Names the five SQLite ON CONFLICT resolutions, for use by the onConflict attribute of Table.
 */
package com.solrodor.hunter.db.annotation;

public enum ConflictPolicy {
    ABORT,
    FAIL,
    ROLLBACK,
    IGNORE,
    REPLACE
}
