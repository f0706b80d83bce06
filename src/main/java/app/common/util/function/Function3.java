package app.common.util.function;

/**
 * Three-argument callback with no result.
 */
public interface Function3<P, P1, P2> {

    /**
     * The three parameter types are independent and may all differ.
     */
    void call(P p, P1 p1, P2 p2);
}
