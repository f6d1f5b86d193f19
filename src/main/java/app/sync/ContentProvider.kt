package app.sync

/** The signed-in account as push and caches see it: its owner id and the key naming its identity. */
class ContentProvider(val accountId: String, private val identity: String) {
    /** The identity key, narrowed to [scope] when one is given. */
    fun identityKey(scope: String?): String = if (scope.isNullOrEmpty()) identity else "$identity|$scope"
}
