/*
 * Three rollout modes, OFF, SHADOW and ENFORCE, with a cached entries list in declaration order.
 */
package app.telemetry;

import kotlin.enums.EnumEntries;

public enum RolloutMode {
   OFF,
   SHADOW,
   ENFORCE;

   private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

   public static kotlin.enums.EnumEntries getEntries() {
      return entries;
   }
}
