/*
 * Callback contract that takes four values and returns nothing.
 */
package app.consumer;

public interface QuadConsumer<A, B, C, D> {
    void accept(A a, B b, C c, D d);
}
