/*
 * Declares a callback that receives three values and returns no result.
 */
package app.consumer;

public interface TriConsumer<A, B, C> {
    void accept(A a, B b, C c);
}
