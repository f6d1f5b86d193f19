package app.continuation;

/**
 * One operation, run with the caller's continuation object.
 */
public interface Step {
    Object step(Ba.d_2 continuation);
}
