package drarerel.payment

/** Outcome of one fiscal-core command: [SuccessResult] or [FailedOutcome]. */
sealed interface CheckOutcome
