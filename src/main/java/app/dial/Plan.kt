package app.dial

import kotlin.collections.emptyMap

/** Describes how [number] should be dialled. */
data class Plan(
    val route: DialerType,
    val number: String,
    val packageName: String? = null,
    val extras: Map<String, Any?> = emptyMap(),
)
