/*
 * Captures a generic type at runtime from the type argument of an anonymous subclass, so callers
 * such as PersistStorage.read can receive the full parameterized type. The no-argument constructor
 * takes that argument as declared. The varargs constructor replaces type variables inside it with
 * the given types, in left-to-right, depth-first order, and rebuilds nested parameterized types
 * through resolveType. Both constructors intern the result in the shared typeCache.
 */
package app.persist;

import app.persist.impl.ParameterizedTypeImpl;
import app.persist.impl.TypeUtils;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TypeReference2<T> {
    /**
     * Shared by all instances; calling putIfAbsent and then get means concurrent constructions of
     * equal types end up holding the same Type object.
     */
    public static ConcurrentMap<java.lang.reflect.Type, java.lang.reflect.Type> typeCache =
            new ConcurrentHashMap<>(16, 0.75f, 1);

    public final java.lang.reflect.Type type;

    // a convenient touch for String-List
    public static final java.lang.reflect.Type STRING_LIST_TYPE = new TypeReference2<List<String>>() {}.getType();

    public TypeReference2() {
        java.lang.reflect.Type mySuper = this.getClass().getGenericSuperclass();
        // Throws ClassCastException unless this object is a subclass whose superclass carries a
        // type argument, for example new TypeReference2<List<String>>() {}.
        java.lang.reflect.Type type = ((ParameterizedType) mySuper).getActualTypeArguments()[0];

        java.lang.reflect.Type cachedType = typeCache.get(type);
        if (cachedType == null) {
            typeCache.putIfAbsent(type, type);
            cachedType = typeCache.get(type);
        }

        this.type = cachedType;
    }

    /**
     * index is a one-element array so the position in types keeps advancing across recursive
     * calls. For Map<K, List<V>> with types {String, Integer}, K takes String, then the recursion
     * gives V Integer.
     */
    private java.lang.reflect.Type resolveType(ParameterizedType parameterType, java.lang.reflect.Type[] types, int[] index) {
        java.lang.reflect.Type owner = this.getClass();
        java.lang.reflect.Type rawType = parameterType.getRawType();
        java.lang.reflect.Type[] argTypes = parameterType.getActualTypeArguments();
        for (int i = 0; i < argTypes.length; i++) {
            if (argTypes[i] instanceof TypeVariable) {
                // If types runs out, the type variable stays unresolved in the result.
                if (index[0] < types.length) {
                    argTypes[i] = types[index[0]];
                    index[0]++;
                }
            }
            if (argTypes[i] instanceof GenericArrayType) {
                argTypes[i] = TypeUtils.toArrayClass((GenericArrayType) argTypes[i]);
            }
            if (argTypes[i] instanceof ParameterizedType) {
                argTypes[i] = resolveType((ParameterizedType) argTypes[i], types, index);
            }
        }

        return new ParameterizedTypeImpl(argTypes, owner, rawType);
    }

    public TypeReference2(java.lang.reflect.Type ...types) {
        java.lang.reflect.Type owner = this.getClass();
        // The subclass's type argument must itself be parameterized, for example List<T>; a plain
        // class argument fails this cast.
        ParameterizedType mySuper = (ParameterizedType) ((ParameterizedType) ((Class<?>) owner).getGenericSuperclass())
                .getActualTypeArguments()[0];
        java.lang.reflect.Type rawType = mySuper.getRawType();
        java.lang.reflect.Type[] argTypes = mySuper.getActualTypeArguments();
        int[] index = {0};
        for (int i = 0; i < argTypes.length; i++) {
            if (argTypes[i] instanceof TypeVariable) {
                if (index[0] < types.length) {
                    argTypes[i] = types[index[0]];
                    index[0]++;
                }
            }
            if (argTypes[i] instanceof GenericArrayType) {
                argTypes[i] = TypeUtils.toArrayClass((GenericArrayType) argTypes[i]);
            }
            if (argTypes[i] instanceof ParameterizedType) {
                argTypes[i] = resolveType((ParameterizedType) argTypes[i], types, index);
            }
        }

        java.lang.reflect.Type finalType = new ParameterizedTypeImpl(argTypes, owner, rawType);
        java.lang.reflect.Type cachedType = typeCache.get(finalType);
        if (cachedType == null) {
            typeCache.putIfAbsent(finalType, finalType);
            cachedType = typeCache.get(finalType);
        }
        this.type = cachedType;
    }

    public java.lang.reflect.Type getType() {
        return type;
    }
}
