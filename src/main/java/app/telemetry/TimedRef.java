/*
 * A SendOutcome carrying an event batch and a millisecond timestamp, boxed as Long so it can hold
 * null.
 */
package app.telemetry;

import app.core.SendOutcome;
import work.model.EventBatch;

public final class TimedRef extends SendOutcome {
   public final EventBatch ref;
   public final Long timestampMs;

   public TimedRef(EventBatch ref, Long timestampMs) {
      this.ref = ref;
      this.timestampMs = timestampMs;
   }
}
