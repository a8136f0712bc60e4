/*
 * Runtime method annotation listing view ids; ViewBinder gives each id a listener that calls the
 * annotated method with the clicked view.
 */
package app.binding;

import androidx.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)  @Target(ElementType.METHOD)
/**
 * 方法注解
 */
public @interface OnClick {
    @IdRes
    int[] value() default {-1};
}
