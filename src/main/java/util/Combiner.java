package util;

/**
 * Combines the latest values of two sources into one result.
 */
public interface Combiner<A, B, R> {
    R combine(A a, B b);
}
