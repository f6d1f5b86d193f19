/*
 * Result of ErrorFilter.classify: SEND reports the error, DROP discards it.
 */
package app.telemetry;

import kotlin.enums.EnumEntries;

public enum FilterAction {
   SEND,
   DROP;

   private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

   public static kotlin.enums.EnumEntries getEntries() {
      return entries;
   }
}
