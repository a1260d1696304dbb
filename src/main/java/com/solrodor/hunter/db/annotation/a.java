package com.solrodor.hunter.db.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unique constraint of an entity's table: b lists the unique columns (comma separated), a is the
 * conflict resolution when a row clashes on them.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface a {
    // Its constant name is written after ON CONFLICT, so names must be SQLite conflict keywords;
    // runtime retention lets getAnnotation find it.
    ConflictPolicy a();

    // Pasted into UNIQUE (...) as written.
    String b();
}
