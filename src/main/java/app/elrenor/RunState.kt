package app.elrenor

/** A print operation the bridge ran before ([Deduped]) or refused ([Failed]). */
sealed interface RunState : OpResult
