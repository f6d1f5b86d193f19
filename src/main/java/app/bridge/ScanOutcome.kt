package app.bridge

/** Outcome of sending a label to the PC print bridge (POST /print). */
sealed interface ScanOutcome

/** 202: the bridge took the label into its print queue. */
data object MatchRecord : ScanOutcome

/** 2xx with "deduped": the bridge already had this opId. */
data object ApplyOutcome : ScanOutcome

/** 2xx: the bridge printed the label. */
data object ResolveResponse : ScanOutcome

/** 404 with a JSON body: the bridge has no printer for the label role. */
data object ActorResolver : ScanOutcome
