/*
 * Three states, HIDDEN, LOADING and ENABLED, which getEntries returns in that declared order.
 */
package app.orders2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ControlState {
   HIDDEN,
   LOADING,
   ENABLED;

   private static final EnumEntries<ControlState> $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<ControlState> getEntries() {
      return $ENTRIES;
   }
}
