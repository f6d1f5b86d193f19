package drarerel.payment

/** Outcome of a marking-code check on the fiscal core: [SuccessMarkupCode] or [FailedMarkupCode]. */
internal sealed interface MarkupCodeResult
