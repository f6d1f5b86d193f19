/*
 * Maps QueueState ordinals to switch case numbers 1 to 4, following declaration order exactly. A
 * constant that throws NoSuchFieldError when looked up keeps slot 0 and matches no case.
 */
package app.telemetry;

public abstract class QueueStateSwitchMap {
   public static final int[] $EnumSwitchMapping$0 = new int[QueueState.values().length];

   static {
      try {
         $EnumSwitchMapping$0[QueueState.OK.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $EnumSwitchMapping$0[QueueState.QUEUED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $EnumSwitchMapping$0[QueueState.LIMIT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         $EnumSwitchMapping$0[QueueState.OFF.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
   }
}
