package app.telemetry;

import java.util.function.BiFunction;

public final class MethodInvokerFunction implements BiFunction {
   @Override
   public final Object apply(Object first, Object second) {
      // The invoke result must be an Integer, or the cast throws ClassCastException.
      return (Integer)PlusFunction.PLUS.invoke(first, second);
   }
}
