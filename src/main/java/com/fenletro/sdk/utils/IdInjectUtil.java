package com.fenletro.sdk.utils;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * Fills the @IdInject fields of an activity with its views, found by id name. Call it after
 * setContentView.
 */
public class IdInjectUtil {

    /**
     * For each @IdInject field declared in the activity's class or its superclasses, looks up
     * the id named by the annotation and sets the field to findViewById of it (null when the
     * layout has no such view).
     *
     * @throws IllegalArgumentException when no id resource has that name
     */
    public static void inject(Activity activity) {
        for (Class<?> clazz = activity.getClass(); clazz != null && clazz != Activity.class;
             clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                IdInject inject = field.getAnnotation(IdInject.class);
                if (inject == null) {
                    continue;
                }
                int id = FileUtil.getResIdFromFileName(activity, "id", inject.name());
                if (id == 0) {
                    throw new IllegalArgumentException("no id named " + inject.name()
                            + " for field " + field.getName());
                }
                field.setAccessible(true);
                try {
                    field.set(activity, activity.findViewById(id));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
