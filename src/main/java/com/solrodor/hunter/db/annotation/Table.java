/*
 * Runtime type-level annotation giving an entity class a table name and a conflict policy; neither
 * attribute has a default, so every use must set both.
 */
package com.solrodor.hunter.db.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Table {
    String tableName();

    ConflictPolicy onConflict();
}
