/*
 * Gathers a bean's own non-empty fields and every field of its direct superclass into a
 * name-to-value map by reflection, then stamps the current time in seconds as client_time.
 * Subclasses inherit the base fields and this map-building; the package name is read from the
 * Context once, at construction.
 */
package com.calbedex.track;

import android.content.Context;
import android.text.TextUtils;

import com.calbedex.track.annotation.ExcludeField;
import com.calbedex.track.config.TrackConfig;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class BaseBean {
    int domain=1;
    String gpak;
    long client_time;

    public BaseBean(Context context) {
        gpak = context.getPackageName();
    }

    Map<String, Object> collectFields() {
        Map<String, Object> reflectMap = new HashMap<String, Object>();
        try {
            Class<?> clazz = this.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.getAnnotation(ExcludeField.class) != null) {
                    continue;
                }

                field.setAccessible(true);
                Object value = field.get(this);
                // Null values and empty strings among the subclass's own fields never reach the
                // map, and fields marked ExcludeField were already skipped above.
                if (value == null || (value instanceof String) && TextUtils.isEmpty((String) value)) {
                    continue;
                }
                reflectMap.put(field.getName(), field.get(this));

            }


            // Only the direct superclass is read, and its fields are copied without the annotation
            // or empty-value checks, so domain, gpak and client_time go in even when null.
            fields = clazz.getSuperclass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                reflectMap.put(field.getName(), field.get(this));

            }
        } catch (Exception e) {
            if (TrackConfig.debugEnabled)
                e.printStackTrace();
        }


        // client_time is overwritten here even after an exception above; for example, 5,500 ms
        // becomes 5 seconds through long division.
        reflectMap.put("client_time",new Date().getTime() / 1000);
        return reflectMap;

    }
}
