/*
 * Holds two ordinal-to-case tables for switches. The first covers SubmitResult: DUP is 1, RATE 2
 * and OK 3, so its case numbers differ from declaration order. The second numbers JobState DONE,
 * WAIT and OFFLINE from 1 to 3. A slot stays 0 when its constant's lookup throws NoSuchFieldError.
 */
package app.telemetry;

public abstract class OutcomeSwitchMaps {
   public static final int[] $EnumSwitchMapping$0 = new int[SubmitResult.values().length];
   public static final int[] $EnumSwitchMapping$1 = new int[JobState.values().length];

   static {
      try {
         $EnumSwitchMapping$0[SubmitResult.DUP.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $EnumSwitchMapping$0[SubmitResult.RATE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $EnumSwitchMapping$0[SubmitResult.OK.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         $EnumSwitchMapping$1[JobState.DONE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $EnumSwitchMapping$1[JobState.WAIT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $EnumSwitchMapping$1[JobState.OFFLINE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
   }
}
