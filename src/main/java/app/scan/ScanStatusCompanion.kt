package app.scan

/** The companion that [ScanStatus] creates for itself; no caller reads through it. */
class ScanStatusCompanion
