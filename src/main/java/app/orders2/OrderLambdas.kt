package app.orders2

import kotlinx.serialization.json.JsonBuilder

/** The orders' JSON setup read by [StateFlowHolder]: unknown keys are skipped and parsing is lenient, as in [ConfigLambda]. */
object OrderLambdas {
    @JvmField
    val JSON_SETUP: JsonBuilder.() -> Unit = {
        ignoreUnknownKeys = true
        isLenient = true
    }
}
