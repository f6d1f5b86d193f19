/*
 * Callable wrapper whose call simply returns the result of CrashCollector.collect().
 */
package app.telemetry;

import java.util.concurrent.Callable;

public final class CollectorCallable implements Callable {
   @Override
   public final Object call() {
      return CrashCollector.collect();
   }
}
