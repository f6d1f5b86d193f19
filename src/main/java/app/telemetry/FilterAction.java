package app.telemetry;

import app.camera.EnumEntries;
import app.enums.EntryList;

/**
 * classify returns SEND unless one of its drop rules matches.
 */
public enum FilterAction {
   SEND,
   DROP;

   private static final EntryList entries = EnumEntries.enumEntries(values());

   public static EntryList getEntries() {
      return entries;
   }
}
