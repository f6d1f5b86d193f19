package theme

// The status colours under the names the stocktake session screen's headers use.
val StatusError = StatusColors.error
val StatusWarning = StatusColors.warning
val StatusSuccess = StatusColors.success
val StatusInfo = StatusColors.neutral
