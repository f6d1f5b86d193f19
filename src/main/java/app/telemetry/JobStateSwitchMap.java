/*
 * Maps JobState ordinals to switch case numbers 1 to 3 in declaration order. A constant that
 * throws NoSuchFieldError when looked up keeps slot 0.
 */
package app.telemetry;

public abstract class JobStateSwitchMap {
   public static final int[] $EnumSwitchMapping$0 = new int[JobState.values().length];

   static {
      try {
         $EnumSwitchMapping$0[JobState.DONE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $EnumSwitchMapping$0[JobState.WAIT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $EnumSwitchMapping$0[JobState.OFFLINE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
   }
}
