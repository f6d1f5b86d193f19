/*
 * Seven verification outcomes, CONFIRMED through BUSY; getEntries returns them in declared order
 * from a list built once.
 */
package app.orders2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VerificationState {
   CONFIRMED,
   REJECTED,
   UNCONFIRMED,
   UNKNOWN,
   STALE,
   CHANGED,
   BUSY;

   private static final EnumEntries<VerificationState> $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<VerificationState> getEntries() {
      return $ENTRIES;
   }
}
