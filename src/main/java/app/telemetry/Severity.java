/*
 * Severity levels, each with a wire string and an eviction order from 0 for DIAGNOSTIC up to 3 for
 * CRITICAL. Companion holds the parser for level names.
 */
package app.telemetry;

import kotlin.enums.EnumEntries;

public enum Severity {
   DIAGNOSTIC("diagnostic", 0),
   NOTICE("notice", 1),
   ERROR("error", 2),
   CRITICAL("critical", 3);

   private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
   public static final SeverityParser Companion = new SeverityParser();
   private final int evictOrder;
   private final String wire;

   private Severity(String wire, int evictOrder) {
      this.wire = wire;
      this.evictOrder = evictOrder;
   }

   public static kotlin.enums.EnumEntries getEntries() {
      return entries;
   }

   public final int getEvictOrder() {
      return this.evictOrder;
   }

   /**
    * Returns the first character of the wire string: ERROR gives 'e', CRITICAL gives 'c'.
    */
   public final char getLetter() {
      return this.wire.charAt(0);
   }

   public final String getWire() {
      return this.wire;
   }
}
