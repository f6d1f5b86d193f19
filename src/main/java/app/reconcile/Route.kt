package app.reconcile

/** A parsed `rpc:<endpoint>:<action>` route. */
internal data class Route(val endpoint: String, val action: String)
