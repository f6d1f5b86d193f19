package app.sync2

/** Told of each operation id a request is journaled under, before its record is built. */
fun interface OperationReserver {
    fun reserve(request: CommandRequest, operationId: String)
}
