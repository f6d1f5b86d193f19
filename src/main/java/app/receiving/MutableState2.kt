package app.receiving

/** Compose's [androidx.compose.runtime.MutableState] under the name the receiving screens use. */
typealias MutableState2<T> = androidx.compose.runtime.MutableState<T>
