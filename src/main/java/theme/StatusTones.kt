package theme

// The status colours under the names the stocktake session screen's headers use.
val StatusError = StatusColors.error
val StatusWarning = StatusColors.warning
val StatusSuccess = StatusColors.success
val StatusInfo = StatusColors.neutral

// ... and the names the pick-line card uses for its scan hints.
val SuccessColor = StatusColors.success
val WarningColor = StatusColors.warning
