package app.scope;

import Ba.h_2;

public final class NoopHandleFactory implements h_2 {
    /**
     * One shared instance; it holds no state, so every caller can use it.
     */
    public static final NoopCloseable CLOSEABLE = new NoopCloseable();
}
