package app.orders2;

import app.camera.JsonConfigBuilders;
import kotlinx.serialization.json.Json;

public abstract class StateFlowHolder {
   /**
    * Built once when the class loads from OrderLambdas.JSON_SETUP and shared by every user.
    */
   public static final Json STATE_FLOW = JsonConfigBuilders.buildJsonConfig(OrderLambdas.JSON_SETUP);
}
