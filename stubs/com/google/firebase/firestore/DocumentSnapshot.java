// Stand-in for Cloud Firestore's document snapshot (not served here): toObject maps the stored
// fields onto a class's public fields, by @PropertyName or else the field's name, skipping
// @Exclude; text, nested objects and lists of them, as the app's models need.
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DocumentSnapshot {
    private final String id;
    private final JSONObject data;

    DocumentSnapshot(String id, JSONObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** A stored field's value, or null when the document or the field is missing. */
    Object get(String field) {
        Object value = data == null ? null : data.opt(field);
        return value == JSONObject.NULL ? null : value;
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : valueType.cast(convert(data, valueType));
    }

    private static Object convert(Object value, Type type) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (raw == String.class && value instanceof String) {
            return value;
        }
        if (raw == List.class && value instanceof JSONArray) {
            Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i), itemType));
            }
            return list;
        }
        if (value instanceof JSONObject && raw != String.class && raw != List.class) {
            return toBean((JSONObject) value, raw);
        }
        // Stored numbers and booleans end here, as does any field type but String, List or a
        // class; Firestore maps them onto numeric, boolean and map fields.
        throw new RuntimeException("Could not deserialize object. Failed to convert value of type "
                + value.getClass().getName() + " to " + raw.getSimpleName());
    }

    private static Object toBean(JSONObject data, Class<?> beanClass) {
        try {
            Object bean = beanClass.getDeclaredConstructor().newInstance();
            // Only public fields are set here, while Firestore also maps stored fields through
            // public setter methods.
            for (Field field : beanClass.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Exclude.class)) {
                    continue;
                }
                PropertyName name = field.getAnnotation(PropertyName.class);
                String key = name != null ? name.value() : field.getName();
                if (data.has(key)) {
                    field.set(bean, convert(data.get(key), field.getGenericType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new RuntimeException("Could not deserialize object to " + beanClass.getSimpleName(), e);
        }
    }
}
