/*
 * Classifies how a run ended, giving each kind an outcome string, a report flag and a tag. Several
 * kinds share an outcome: OS_DEFECT, LOW_MEMORY and KILLED all give os-kill-unknown, and UNKNOWN
 * and UNSUPPORTED both give unknown, so only the tag tells them apart. The tag differs for every
 * constant. The report flag is true only for NATIVE_CRASH, ANR and OS_DEFECT.
 */
package app.telemetry;

import kotlin.enums.EnumEntries;

public enum CrashKind {
   JAVA_CRASH("crash", false, "java-crash"),
   NATIVE_CRASH("crash", true, "native-crash"),
   ANR("hang", true, "anr"),
   OS_DEFECT("os-kill-unknown", true, "os-exit"),
   LOW_MEMORY("os-kill-unknown", false, "low-memory"),
   KILLED("os-kill-unknown", false, "killed"),
   CLEAN("clean", false, "clean"),
   UNKNOWN("unknown", false, "unknown"),
   UNSUPPORTED("unknown", false, "unsupported");

   private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
   private final String outcome;
   private final boolean report;
   private final String tag;

   private CrashKind(String outcome, boolean report, String tag) {
      this.outcome = outcome;
      this.report = report;
      this.tag = tag;
   }

   public static kotlin.enums.EnumEntries getEntries() {
      return entries;
   }

   public final String getOutcome() {
      return this.outcome;
   }

   public final boolean getReport() {
      return this.report;
   }

   public final String getTag() {
      return this.tag;
   }
}
