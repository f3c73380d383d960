/*
 * Helpers for TypeReference2 and SharedPrefsStorage. They turn generic array types with primitive
 * components into array classes, and compare a captured type against a Class either by identity or
 * by assignability.
 */
package app.persist.impl;

import app.persist.TypeReference2;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeUtils {
    /**
     * Walks nested array levels down to the innermost component and, only when that component is a
     * primitive class, loads the array class from its JVM descriptor; one level of int gives
     * Class.forName("[I"), which is int[].class. Any other component, such as a type variable or a
     * parameterized type, leaves the input unchanged.
     */
    public static java.lang.reflect.Type toArrayClass(GenericArrayType genericArrayType) {
        java.lang.reflect.Type result = genericArrayType;
        java.lang.reflect.Type genericComponentType = genericArrayType.getGenericComponentType();
        String dimensions = "[";
        while (genericComponentType instanceof GenericArrayType) {
            genericComponentType = ((GenericArrayType) genericComponentType).getGenericComponentType();
            dimensions = dimensions + dimensions;
        }

        if (genericComponentType instanceof Class) {
            Class<?> componentClass = (Class<?>) genericComponentType;
            if (componentClass.isPrimitive()) {
                // If the descriptor cannot be loaded, the exception is swallowed and the original
                // GenericArrayType is returned.
                try {
                    if (componentClass == boolean.class) {
                        result = Class.forName(dimensions + "Z");
                    } else if (componentClass == char.class) {
                        result = Class.forName(dimensions + "C");
                    } else if (componentClass == byte.class) {
                        result = Class.forName(dimensions + "B");
                    } else if (componentClass == short.class) {
                        result = Class.forName(dimensions + "S");
                    } else if (componentClass == int.class) {
                        result = Class.forName(dimensions + "I");
                    } else if (componentClass == long.class) {
                        result = Class.forName(dimensions + "J");
                    } else if (componentClass == float.class) {
                        result = Class.forName(dimensions + "F");
                    } else if (componentClass == double.class) {
                        result = Class.forName(dimensions + "D");
                    }
                } catch (ClassNotFoundException e) {
                    // ignore
                }
            }
        }

        return result;
    }

    /**
     * Compares by identity, so only a reference whose captured type is exactly cls matches:
     * TypeReference2<Boolean> matches Boolean.class, while List<Boolean> or a null reference gives
     * false.
     */
    public static boolean isExactType(TypeReference2 valueType, Class<?> cls) {
        return valueType != null && valueType.getType() == cls;
    }

    /**
     * Tests whether cls can be assigned to the captured type, using the raw type of a
     * parameterized one; for List<String> and ArrayList.class it checks
     * List.isAssignableFrom(ArrayList), which is true. Captured types that are neither classes nor
     * parameterized, such as generic arrays or variables, give false, and unlike isExactType,
     * valueType must not be null.
     */
    public static boolean isAssignable(TypeReference2 valueType, Class<?> cls) {
        java.lang.reflect.Type type = valueType.getType();
        if (type instanceof ParameterizedType)
            type = ((ParameterizedType) type).getRawType();

        if (type instanceof Class) {
            return ((Class<?>) type).isAssignableFrom(cls);
        }

        return false;
    }
}
