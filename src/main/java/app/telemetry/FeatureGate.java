/*
 * Exposes one Boolean flag held lazily in a LazyValue built from
 * TelemetryLambdas.featureGateDefault.
 */
package app.telemetry;

import app.core.LazyFactory;
import app.lazy.LazyValue;

public abstract class FeatureGate {
   public static final LazyValue enabled = LazyFactory.create(TelemetryLambdas.featureGateDefault);

   public static boolean isEnabled() {
      return (Boolean)enabled.getValue();
   }
}
