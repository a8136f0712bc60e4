/*
 * Same as the Activity listener but for any target object; each click invokes the reflected method
 * on target with the clicked view.
 */
package app.binding;

import android.view.View;

import java.lang.reflect.Method;

class MethodClickListener implements View.OnClickListener {
    final Method method;
    final Object target;

    MethodClickListener(Method method, Object target) {
        this.method = method;
        this.target = target;
    }
    @Override
    public void onClick(View v) {
        ViewBinder.invokeMethod(method, target, v);
    }
}
