/*
 * Holds its own NoopHandleFactory instance, separate from the one in NoopHandleA.
 */
package app.scope;

public final class NoopHandleB {
    public static final NoopHandleFactory factory = new NoopHandleFactory();
}
