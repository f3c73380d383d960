/*
 * Function contract that maps one input to a result.
 */
package app.function;

public interface Function<A, X> {
    X apply(A a);
}
