package app.telemetry;

import app.camera.EnumEntries;
import app.enums.EntryList;

public enum JobState {
   DONE,
   WAIT,
   OFFLINE;

   /**
    * Built once from values(), so getEntries returns the same list, in declaration order.
    */
   private static final EntryList entries = EnumEntries.enumEntries(values());

   public static EntryList getEntries() {
      return entries;
   }
}
