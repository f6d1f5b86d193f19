package app.telemetry;

import app.camera.EnumEntries;
import app.enums.EntryList;

/**
 * QueueStateSwitchMap numbers these 1..4 in declaration order.
 */
public enum QueueState {
   OK,
   QUEUED,
   LIMIT,
   OFF;

   private static final EntryList entries = EnumEntries.enumEntries(values());

   public static EntryList getEntries() {
      return entries;
   }
}
