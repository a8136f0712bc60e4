/*
 * Binds annotated fields and click methods by reflection. bind(Activity) finds views through the
 * Activity's own findViewById; bind(target, view) finds them through the given view, or through
 * the target itself when the view is null. In each path the @BindView fields are filled first,
 * then each @OnClick id gets a listener that calls invokeMethod with the clicked view. A missing
 * view is logged and thrown as a NullPointerException, so bind must run after the layout holding
 * every bound id is in place.
 */
package app.binding;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppInitializer;
import app.ntp.time.LogUtil;

public class ViewBinder {

    private static final String TAG = "ButterKnife";
    /**
     * 对象中调用方法，若此方法非public 修饰也能使用
     */
    static Object invokeMethod(Method method, Object target, Object... args) {
        try {
            method.setAccessible(true);
           return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
       return null;
    }

    /**
     * 绑定点击事件
     */
    private static void bindClicks(Object target, View view) {
        Class clazz = target.getClass();
        //如果传入的view不为空，则优先从view中调用findViewById
        Class viewClass = view==null? clazz : view.getClass();

        Method[] declaredMethods = clazz.getDeclaredMethods();
        for (Method method : declaredMethods) {
            if (method.isAnnotationPresent(OnClick.class)) {
                int[] viewIds = method.getAnnotation(OnClick.class).value();
                for (int id : viewIds) {
                    try {
                        Method findViewById = viewClass.getMethod("findViewById", int.class);
                        // The receiver matches viewClass: the given view, or the target when no
                        // view was passed.
                        View targetView = (View) invokeMethod(findViewById, view==null? target : view, id);
                        if (targetView == null) {
                            // Resource names come from the view's context, or from
                            // AppInitializer.appContext when no view was given, so that handle
                            // must already be set.
                            String msg = TAG + "有绑定OnClick方法的id不属于该页面，id名称：" +
                                    (view==null? AppInitializer.appContext : view.getContext()).getResources().getResourceEntryName(id);
                            LogUtil.error(msg);
                            throw new NullPointerException(msg);
                        }
                        // 找到调用的方法以及view的点击事件，
                        // 3.setOnclickLisetener 相应对象
                        Method setOnClickListener = targetView.getClass().getMethod("setOnClickListener", View.OnClickListener.class);
                        // setOnClickListener is also called reflectively; each id gets its own
                        // listener instance wrapping the same method.
                        invokeMethod(setOnClickListener, targetView, new MethodClickListener(method, target));

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 绑定控件
     */
    private static void bindViews(Activity activity) {
        // 获取Activity中所有的成员变量
        Class clazz = activity.getClass();
        // Fields come from the Activity's class and its superclasses up to the stop list in
        // collectFields, so a base class's @BindView fields are filled too.
        for (Field field : collectFields(clazz)) {
           if (field.isAnnotationPresent(BindView.class)) {
               int id = field.getAnnotation(BindView.class).value();
               // 1. 获取到id
               // 2. 获取到findViewById
               try {
                   // clazz is the runtime Activity subclass; getMethod resolves the inherited
                   // public findViewById.
                   Method findViewById = clazz.getMethod("findViewById", int.class);
                   // 3. 手动调用 findViewById  反射
                   Object targetView = invokeMethod(findViewById, activity, id);
                   if (targetView == null) {
                       String msg = TAG + "有绑定BindView的id不属于该页面，id名称：" +activity.getResources().getResourceEntryName(id);
                       LogUtil.error(msg);
                       throw new NullPointerException(msg);
                   }
                   field.setAccessible(true); // 允许访问私有属性
                   field.set(activity, targetView);// 反射赋值
               } catch (NoSuchMethodException e) {
                   e.printStackTrace();
               } catch (IllegalAccessException e) {
                   e.printStackTrace();
               }
           }
        }
    }

    /**
     * Fields are filled before listeners are attached; a null activity is only logged and nothing
     * is bound.
     */
    public static void bind(Activity activity) {
        if(activity==null){
            LogUtil.error(TAG+" activity 不能为空");
            return;
        }
        bindViews(activity);
        bindClicks(activity);
    }

    /**
     * For targets that are not Activities, pass the inflated root as view; with a null view the
     * target's own class must expose a public findViewById(int).
     */
    public static void bind(Object target,View view){
        if(target==null){
            LogUtil.error(TAG+" target 不能为空");
            return;
        }
        bindViews(target,view);
        bindClicks(target,view);
    }


    /**
     * 获取所有字段，父类和父父类
     */
    private static List<Field> collectFields(Class clazz) {
        List<Field> result = new ArrayList<>();
        // Walks up the superclasses, collecting the declared fields of each one until it reaches a
        // class whose simple name is Activity, Fragment, Object, RelativeLayout, ViewGroup or
        // View; that class and its ancestors are skipped. Matching is by simple name only.
        // Example: MainActivity extends BaseActivity extends Activity yields MainActivity's
        // fields, then BaseActivity's.
        while (clazz != null) {
            final String name = clazz.getSimpleName();
            if (name.equals("Activity")
                    || name.equals("Fragment")
                    || name.equals("Object")
                    || name.equals("RelativeLayout")
                    || name.equals("ViewGroup")
                    || name.equals("View")) {
                break;
            } else {
                result.addAll(Arrays.asList(clazz.getDeclaredFields()));
            }
            clazz = clazz.getSuperclass();
        }
        return result;
    }

    /**
     * Same steps as the Activity version, but the lookup class and receiver are the view when one
     * is given and the target otherwise, and the field is set on target.
     */
    private static void bindViews(Object target,View view) {
        Class clazz = target.getClass();
        //如果传入的view不为空，则优先从view中调用findViewById
        Class viewClass = view==null? clazz : view.getClass();
        // 获取对象中所有的成员变量
        for (Field field : collectFields(clazz)) {
            if (field.isAnnotationPresent(BindView.class)) {
                int id = field.getAnnotation(BindView.class).value();
                // 1. 获取到id
                // 2. 获取到findViewById
                try {
                    Method findViewById = viewClass.getMethod("findViewById", int.class);
                    // 3. 手动调用 findViewById  反射
                    Object targetView = invokeMethod(findViewById,view==null? target : view, id);
                    if (targetView == null) {
                        String msg = TAG + "有绑定BindView的id不属于该页面，id名称：" +
                                (view==null? AppInitializer.appContext : view.getContext()).getResources().getResourceEntryName(id);
                        LogUtil.error(msg);
                        throw new NullPointerException(msg);
                    }
                    field.setAccessible(true); // 允许访问私有属性
                    field.set(target, targetView);// 反射赋值
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * As in the view-based version, only methods declared directly on the Activity's class are
     * scanned, and each listed id must resolve to a view or binding stops with a
     * NullPointerException.
     */
    private static void bindClicks(Activity activity)  {
        Class clazz = activity.getClass();
        //遍历类中方法
        Method[] declaredMethods = clazz.getDeclaredMethods();
        for (Method method : declaredMethods) {
            if (method.isAnnotationPresent(OnClick.class)) {
                int[] viewIds = method.getAnnotation(OnClick.class).value();
                for (int id : viewIds) {
                    try {
                        // 1.话去id对应的view
                        // 2. findViewById
                        Method findViewById = clazz.getMethod("findViewById", int.class);
                        // A null here, whether the id has no view or a reflection failure was
                        // printed, takes the missing-view branch.
                        View targetView = (View) invokeMethod(findViewById, activity, id);
                        if (targetView == null) {
                            String msg = TAG + "有绑定OnClick方法的id不属于该页面，id名称：" +
                                    activity.getResources().getResourceEntryName(id);
                            LogUtil.error(msg);
                            throw new NullPointerException(msg);
                        }
                        // 找到调用的方法以及view的点击事件，
                        // 3.setOnclickLisetener 相应对象
                        Method setOnClickListener = targetView.getClass().getMethod("setOnClickListener", View.OnClickListener.class);
                        // Each click calls the annotated method on this Activity with the clicked
                        // view.
                        invokeMethod(setOnClickListener, targetView, new ActivityClickListener(method, activity));

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


}
