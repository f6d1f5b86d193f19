/*
 * Mutable backoff state: an active flag and attempt count, with attempts capped at 3000.
 */
package app.telemetry;

public final class BackoffConfig {
   public boolean active;
   public int attempts;
   public final int maxAttempts = 3000;
}
