package com.fenletro.sdk.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field that IdInjectUtil.inject fills with the view whose id has this name.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IdInject {
    /** 视图 id 的资源名，如 "goback" */
    String name();
}
