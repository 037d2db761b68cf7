/*
 * Sorts a list in place by one field of its elements, read by reflection (the field may be
 * private or inherited). Comparable values compare naturally, others by toString; nulls go first.
 * The same list is returned.
 */
package io.dcloud.qiexue.util;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortListUtil {

    public static <E> List<E> sort(List<E> list, String fieldName) {
        return sort(list, fieldName, "asc");
    }

    /** order is "asc" or "desc". */
    public static <E> List<E> sort(List<E> list, final String fieldName, String order) {
        Comparator<E> c = new Comparator<E>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public int compare(E a, E b) {
                Object x = value(a, fieldName);
                Object y = value(b, fieldName);
                if (x == null || y == null) {
                    return x == y ? 0 : (x == null ? -1 : 1);
                }
                if (x instanceof Comparable && x.getClass() == y.getClass()) {
                    return ((Comparable) x).compareTo(y);
                }
                return x.toString().compareTo(y.toString());
            }
        };
        Collections.sort(list, "desc".equals(order) ? Collections.reverseOrder(c) : c);
        return list;
    }

    private static Object value(Object o, String fieldName) {
        for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + fieldName + " in " + o.getClass());
    }
}
