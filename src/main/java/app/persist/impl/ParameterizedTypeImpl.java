/*
 * Value-based implementation of ParameterizedType that holds type arguments, owner and raw type.
 * Its equals and hashCode cover all three, so instances can serve as keys in TypeReference2's
 * cache.
 */
package app.persist.impl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public class ParameterizedTypeImpl implements ParameterizedType {
    public final Type[] typeArguments;
    public final Type ownerType;
    public final Type rawType;

    public ParameterizedTypeImpl(Type[] typeArguments, Type ownerType, Type rawType) {
        super();
        // Keeps the caller's array rather than a copy; changing that array afterwards changes
        // equality and hash, including for any cache entry already keyed by this object.
        this.typeArguments = typeArguments;
        this.ownerType = ownerType;
        this.rawType = rawType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // Requires exactly this class, so a ParameterizedType produced by JDK reflection never
        // equals one of these, even for the same type.
        if (obj == null || ParameterizedTypeImpl.class != obj.getClass())
            return false;

        ParameterizedTypeImpl other = (ParameterizedTypeImpl) obj;
        if (!Arrays.equals(typeArguments, other.typeArguments))
            return false;
        if (ownerType == null) {
            if (other.ownerType != null)
                return false;
        } else if (!ownerType.equals(other.ownerType))
            return false;
        if (rawType == null) {
            return other.rawType == null;
        } else {
            return rawType.equals(other.rawType);
        }

    }

    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    public Type getOwnerType() {
        return ownerType;
    }

    public Type getRawType() {
        return rawType;
    }

    @Override
    public int hashCode() {
        // Combines to 31 * (31 * args + owner) + raw, with null fields counting as 0; for example,
        // args hash 1, a null owner and raw hash 2 give 31*31 + 2 = 963.
        int result = 31 * Arrays.hashCode(typeArguments);
        result = 31 * (result + (ownerType != null ? ownerType.hashCode() : 0));
        result = result + (rawType != null ? rawType.hashCode() : 0);
        return result;
    }
}
