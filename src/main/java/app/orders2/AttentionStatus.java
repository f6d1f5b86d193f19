/*
 * Four states, NONE through ATTENTION_FAILED, which getEntries returns in declared order from a
 * list built once.
 */
package app.orders2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AttentionStatus {
   NONE,
   PENDING,
   ATTENTION_EXHAUSTED,
   ATTENTION_FAILED;

   private static final EnumEntries<AttentionStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<AttentionStatus> getEntries() {
      return $ENTRIES;
   }
}
