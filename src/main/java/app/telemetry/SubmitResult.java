package app.telemetry;

import app.camera.EnumEntries;
import app.enums.EntryList;

/**
 * Ordinals key the table in OutcomeSwitchMaps, so reordering these changes which slot each
 * constant uses.
 */
public enum SubmitResult {
   OK,
   DUP,
   RATE;

   private static final EntryList entries = EnumEntries.enumEntries(values());

   public static EntryList getEntries() {
      return entries;
   }
}
