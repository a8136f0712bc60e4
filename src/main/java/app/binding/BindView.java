/*
 * Runtime field annotation read by ViewBinder: value is the view id whose found view is assigned
 * to the field; it defaults to -1.
 */
package app.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 手动实现ButterKnife 的效果，主要是结合反射，
 * 根据注解和反射调用方法
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
/**
 * 属性注解
 */
public @interface BindView {
    int value() default -1;
}
