/*
 * Holds one mutable public value of type T, which stays null until assigned.
 */
package app.api.request;

/**
 * 值包装器
 */
public class ValueHolder<T> {
    public T value;
}
