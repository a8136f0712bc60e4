/*
 * Click listener that forwards each click to a reflected @OnClick method on an Activity, passing
 * the clicked view as its only argument.
 */
package app.binding;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Method;

class ActivityClickListener implements View.OnClickListener {
    final Method method;
    final Activity activity;

    ActivityClickListener(Method method, Activity activity) {
        this.method = method;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        ViewBinder.invokeMethod(method, activity, v);
    }
}
