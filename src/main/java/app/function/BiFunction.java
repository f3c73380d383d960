/*
 * Function contract that maps two inputs to one result.
 */
package app.function;

public interface BiFunction<A, B, X> {
    X apply(A a, B b);
}
