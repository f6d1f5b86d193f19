/*
 * Four queue states, OK, QUEUED, LIMIT and OFF, with a cached entries list in declaration order.
 */
package app.telemetry;

import kotlin.enums.EnumEntries;

public enum QueueState {
   OK,
   QUEUED,
   LIMIT,
   OFF;

   private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

   public static kotlin.enums.EnumEntries getEntries() {
      return entries;
   }
}
