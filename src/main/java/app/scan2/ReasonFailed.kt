package app.scan2

/** The save failed; [reason] says why. */
data class ReasonFailed(val reason: String) : SubmitResult
