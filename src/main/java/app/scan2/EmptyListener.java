/*
 * Single shared ResolveResponse with no members of its own.
 */
package app.scan2;

public final class EmptyListener implements ResolveResponse {
    public static final EmptyListener INSTANCE = new EmptyListener();
}
