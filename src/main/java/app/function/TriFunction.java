/*
 * Function contract that maps three inputs to one result.
 */
package app.function;

public interface TriFunction<A, B, C, X> {
    X apply(A a, B b, C c);
}
