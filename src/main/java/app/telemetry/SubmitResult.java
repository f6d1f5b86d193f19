/*
 * Three submit results, OK, DUP and RATE, with a cached entries list in declaration order.
 */
package app.telemetry;

import kotlin.enums.EnumEntries;

public enum SubmitResult {
   OK,
   DUP,
   RATE;

   private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

   public static kotlin.enums.EnumEntries getEntries() {
      return entries;
   }
}
