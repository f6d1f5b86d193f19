package app.telemetry;

import app.camera.EnumEntries;
import app.enums.EntryList;

public enum Severity {
   /**
    * evictOrder equals the ordinal here, from 0 to 3.
    */
   DIAGNOSTIC("diagnostic", 0),
   NOTICE("notice", 1),
   ERROR("error", 2),
   CRITICAL("critical", 3);

   private static final EntryList entries = EnumEntries.enumEntries(values());
   public static final SeverityParser Companion = new SeverityParser();
   private final int evictOrder;
   private final String wire;

   private Severity(String wire, int evictOrder) {
      this.wire = wire;
      this.evictOrder = evictOrder;
   }

   public static EntryList getEntries() {
      return entries;
   }

   public final int getEvictOrder() {
      return this.evictOrder;
   }

   /**
    * The first letter of wire, distinct for each constant: d, n, e, c.
    */
   public final char getLetter() {
      return this.wire.charAt(0);
   }

   public final String getWire() {
      return this.wire;
   }
}
