/*
 * Fills annotated view fields by reflection. Each inject entry calls injectViews, which walks the
 * target's class chain, looks up each ViewInject id under the given root and writes the found view
 * into its field. The Object overload then lets ViewBinder bind on the same root; the Activity
 * overload leaves that to the caller. A missing view stops injection with an exception, so the
 * fields after it stay unset.
 */
package com.lanrivel.pub.inject;

import android.app.Activity;
import android.view.View;

import app.binding.ViewBinder;
import app.ntp.time.LogUtil;

import java.lang.reflect.Field;

/**
 * Assigns the fields marked with {@link ViewInject} from a view tree. Call it after the layout is
 * inflated.
 */
public class ViewInjector {

    private static final String TAG = "ViewInjector";

    /**
     * Fields of an activity, looked up in its window. Clicks are bound by ViewBinder.bind(activity).
     */
    public static void inject(Activity activity) {
        // The decor view covers the whole window, so ids from the content layout and from the
        // window's own decor are both found.
        injectViews(activity, activity.getWindow().getDecorView());
    }

    /**
     * Fields of target looked up under root, then its @BindView fields and @OnClick methods.
     */
    public static void inject(Object target, View root) {
        injectViews(target, root);
        ViewBinder.bind(target, root);
    }

    private static void injectViews(Object target, View root) {
        Class<?> clazz = target.getClass();
        // Fields of the superclasses count too, up to the framework classes.
        while (clazz != null && !clazz.getName().startsWith("android.") && clazz != Object.class) {
            // getDeclaredFields includes private fields but not inherited ones, so the loop climbs
            // one class per round. Subclass fields are filled first.
            for (Field field : clazz.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.value());
                if (view == null) {
                    String msg = TAG + " 有绑定ViewInject的id不属于该页面，id名称：" + root.getResources().getResourceEntryName(inject.value());
                    LogUtil.error(msg);
                    // Throwing here reports a layout that lacks the id at inject time, instead of
                    // leaving a null field to fail later. The entry name in the message identifies
                    // which id is missing.
                    throw new NullPointerException(msg);
                }
                try {
                    // Needed to write private fields. set throws IllegalArgumentException if the
                    // found view is not of the field's type.
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
