/*
 * Maps CrashKind ordinals to switch case numbers, ANR to 1 and NATIVE_CRASH to 2. Every other kind
 * keeps 0, which matches no numbered case.
 */
package app.telemetry;

public abstract class CrashKindSwitchMap {
   public static final int[] $EnumSwitchMapping$0 = new int[CrashKind.values().length];

   static {
      try {
         $EnumSwitchMapping$0[CrashKind.ANR.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $EnumSwitchMapping$0[CrashKind.NATIVE_CRASH.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
   }
}
