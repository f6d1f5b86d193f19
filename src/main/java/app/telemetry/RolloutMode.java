package app.telemetry;

import app.camera.EnumEntries;
import app.enums.EntryList;

public enum RolloutMode {
   OFF,
   SHADOW,
   ENFORCE;

   /**
    * Built once from values(); getEntries hands out this same list on every call.
    */
   private static final EntryList entries = EnumEntries.enumEntries(values());

   public static EntryList getEntries() {
      return entries;
   }
}
