package app.sync3

/** Applies a change to the moves store's state ([SyncStore.update]). */
fun interface ActionHandler {
    suspend fun dispatch(action: (MovesState) -> MovesState)
}
