// Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils.ViewUtils): binds @ViewInject fields.
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    /**
     * Sets every field of the activity's own class that carries {@link ViewInject} to the view its
     * id finds, so it must come after setContentView.
     */
    public static void inject(Activity activity) {
        for (Field field : activity.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject != null) {
                field.setAccessible(true);
                try {
                    // Only @ViewInject fields are set here. xUtils's inject also handles event
                    // annotations such as @OnClick.
                    field.set(activity, activity.findViewById(inject.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
