package app.sync3

/** The photo upload [SetupLoader] takes out of the queue; [uploadId] is the queued item's id. */
class AppViewModel(var uploadId: String)
