/*
 * Builds ParameterizedType values at run time; for example, createPType(Map.class, String.class,
 * Integer.class) stands for Map<String, Integer>.
 */
package com.dc.angry.utils.common;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public final class TypeUtil {

    private TypeUtil() {
    }

    /**
     * The type raw&lt;args&gt;, e.g. createPType(List.class, String.class) for List&lt;String&gt;.
     */
    public static ParameterizedType createPType(Class<?> raw, Type... args) {
        // Copied here and again in the getter, so neither the caller's array nor a returned array
        // can change the type after it is built.
        Type[] arguments = args.clone();
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return arguments.clone();
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public boolean equals(Object o) {
                // Equal to any ParameterizedType with the same raw type, no owner and equal
                // arguments, whatever class implements it.
                return o instanceof ParameterizedType && raw.equals(((ParameterizedType) o).getRawType())
                        && ((ParameterizedType) o).getOwnerType() == null
                        && Arrays.equals(arguments, ((ParameterizedType) o).getActualTypeArguments());
            }

            @Override
            public int hashCode() {
                return Arrays.hashCode(arguments) ^ raw.hashCode();
            }
        };
    }
}
