package app.scan2

/** What a scanned code resolves to: [FoundResult], [SearchQuery] (unknown), [InvalidResult], [NotProductResult] or [CodeReasonFailed]. */
sealed interface LookupResult
