/*
 * Fixed-length slot container over the varargs array. null is stored as the NULL_OBJECT sentinel,
 * and get turns the sentinel back into null.
 */
package com.xiaomi.exlivedata.base;

public class Data {

    /**
     * Marks a slot that was set to null through set.
     */
    public static final Object NULL_OBJECT = new Object();

    private Object[] data;

    public Data(Object... values) {
        data = values;
    }

    public Object get(int num) {
        if (num >= data.length) {
            throw new IndexOutOfBoundsException("invalid using of exlivedata.base.data");
        } else {
            // A negative num passes the bound check and fails at the array access with
            // ArrayIndexOutOfBoundsException.
            return (data[num] == NULL_OBJECT) ? null : data[num];
        }
    }

    public void set(int num, Object value) {
        if (num >= data.length) {
            throw new IndexOutOfBoundsException("invalid using of exlivedata.base.data");
        } else {
            // Storing null writes the sentinel, so get(num) later returns null.
            data[num] = (value != null) ? value : NULL_OBJECT;
        }
    }
}
