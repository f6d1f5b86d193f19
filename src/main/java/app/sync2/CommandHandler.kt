package app.sync2

/** Carries journaled commands to the server. */
interface CommandHandler {
    /** Polls for the verdict on a command sent before. */
    suspend fun send(command: OutgoingCommand): Outcome

    /** Delivers the command and maps what came back. */
    suspend fun sendAndMap(command: OutgoingCommand): CommandResult
}
