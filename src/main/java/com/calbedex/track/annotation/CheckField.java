package com.calbedex.track.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CheckField {

    int order() default 0;

    boolean enabled() default false;

    /** The report must carry the field, and a text must not be empty. */
    boolean required() default false;

    /** A text must be shorter than this; 0 means no limit. */
    int maxLength() default 0;
}
