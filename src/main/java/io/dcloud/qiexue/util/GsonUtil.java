/*
 * Gson helpers for the JSON lists kept in SharedPreferences. Callers use both the static form and
 * an instance (new GsonUtil().toList(...)), which Java allows for static methods.
 */
package io.dcloud.qiexue.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

    private static final Gson gson = new Gson();

    /** The list in json; an empty list for null or "". */
    public static <T> List<T> toList(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        return list != null ? list : new ArrayList<T>();
    }

    public static String toJsonStr(Object o) {
        return gson.toJson(o);
    }
}
