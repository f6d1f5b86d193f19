/*
 * Combines Notifier with Closeable, so implementors must also supply close.
 */
package contracts;

import java.io.Closeable;

public interface Session extends Notifier, Closeable {}
