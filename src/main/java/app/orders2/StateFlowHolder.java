/*
 * One shared Json instance, the default settings adjusted by OrderLambdas.JSON_SETUP.
 */
package app.orders2;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

public abstract class StateFlowHolder {
   public static final Json STATE_FLOW = JsonKt.Json(Json.Default, OrderLambdas.JSON_SETUP);
}
