package b3;

/**
 * Future whose result is set directly, as a failure, or from another future.
 */
public final class ValueFuture extends i_2 {


    /**
     * Sets the value of this future.
     * @param newValue the value to set.
     * @return `true` if the value was set successfully, `false` if it was previously set.
     */
    public final boolean setValue(Object newValue) {

        // A null value is stored as i_2.Q, because a null state means not yet completed and would
        // let a later set win.
        if (!i_2.M.b(
            this,
            null,
            (newValue != null) ? newValue : i_2.Q)
        ) {
            return false;
        }

        // Reached only by the call that moved the state off null, so this completion step runs
        // once per future.
        i_2.c(this);
        return true;
    }

    /**
     * Sets the failure of this future.
     *
     * @param cause the failure to set.
     * @return `true` if the failure was set successfully, `false` if it was previously set.
     */
    public final boolean setFailure(Throwable cause) {
        if (!i_2.M.b(this, null, new c_2(cause))) {
            return false;
        }

        i_2.c(this);
        return true;
    }

    /**
     * Sets the value of this future from other [future].
     * That means this future is subscribed to the [future] completion.
     *
     * @param future the future to set value from.
     * @return `true` if the value was set successfully, `false` if it was previously set.
     */
    public final boolean setFromFuture(c9.a_2 future) {
        // Throws NullPointerException for a null future before any state is touched.
        future.getClass();

        // current state of this future
        Object ValueFuture = A;

        if (ValueFuture == null) {
            // we haven't completed yet,
            // so either we need to register the listener, or copy the completed value from the given future
            if (future.isDone()) {

                Object futureValue = i_2.f(future);
                if (!i_2.M.b(this, null, futureValue)) {
                    // race! the value was already set.
                    return false;
                }

                i_2.c(this);
                return true;
            }

            // future isn't done yet:
            // register a completion handler on future to copy the result to this future
            f_2 registeredHandler = new f_2(this, future);

            // While the handler is the state, setValue and setFailure, which expect null, return
            // false.
            if (i_2.M.b(this, /*expected value=*/ null, registeredHandler)) {

                // If registration fails, this future is completed with that failure.
                try {
                    future.a(registeredHandler, j_2.INSTANCE);
                } catch (Throwable ex) {
                    c_2 failure;
                    try {
                        failure = new c_2(ex);
                    } catch (Throwable internalEx) {
                        // creating the failure itself failed: use the shared fallback failure
                        failure = c_2.b;
                    }
                    // Takes effect only if the handler is still the state; true is returned either
                    // way, since the handler was installed.
                    i_2.M.b(this, registeredHandler, failure);
                }
                return true;
            }

            // the value was set by another thread meanwhile, so read it again
            ValueFuture = A;
        }

        // this future holds a cancellation: pass it on to the given future
        if (ValueFuture instanceof a_2) {
            boolean mayInterrupt = ((a_2) ValueFuture).a;
            future.cancel(mayInterrupt);
        }
        return false;
    }


}
