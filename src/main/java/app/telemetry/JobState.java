/*
 * Three job states, DONE, WAIT and OFFLINE, with a cached entries list in declaration order.
 */
package app.telemetry;

import kotlin.enums.EnumEntries;

public enum JobState {
   DONE,
   WAIT,
   OFFLINE;

   private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

   public static kotlin.enums.EnumEntries getEntries() {
      return entries;
   }
}
