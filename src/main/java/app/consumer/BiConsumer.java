/*
 * Callback contract that takes two values and returns nothing.
 */
package app.consumer;

public interface BiConsumer<A, B> {
    void accept(A a, B b);
}
