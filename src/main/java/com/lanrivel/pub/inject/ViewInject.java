/*
 * Declares the annotation that ViewInjector reads. RUNTIME retention keeps it visible to
 * reflection, and value is the resource id to look up.
 */
package com.lanrivel.pub.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field with the id of the view that the injector finds and assigns to it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int value();
}
