package app.scan2

/** The server's answer to attaching a code: [DoneResult], [TakenResult], [DeniedResult] or [ReasonFailed]. */
sealed interface SubmitResult : ResolveResponse
