/*
 * Maps GestureType ordinals to switch case numbers 1 to 3 in declaration order. A constant that
 * throws NoSuchFieldError when looked up keeps slot 0.
 */
package app.telemetry;

public abstract class GestureTypeSwitchMap {
   public static final int[] $EnumSwitchMapping$0 = new int[GestureType.values().length];

   static {
      try {
         $EnumSwitchMapping$0[GestureType.TAP.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $EnumSwitchMapping$0[GestureType.LONG.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $EnumSwitchMapping$0[GestureType.SWIPE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
   }
}
