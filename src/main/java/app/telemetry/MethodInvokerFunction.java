package app.telemetry;

import java.util.function.BiFunction;

public final class MethodInvokerFunction implements BiFunction {
   @Override
   public final Object apply(Object first, Object second) {
      // Both values must be Integers, or the cast throws ClassCastException.
      return Integer.sum((Integer)first, (Integer)second);
   }
}
