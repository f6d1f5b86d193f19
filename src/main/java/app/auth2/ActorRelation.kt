package app.auth2

/** Temporary storage credentials; [expiration] in epoch seconds. */
data class ActorRelation(
    val expiration: Long,
    val actorSymbol: String,
    val groupIdentifier: String,
    val certificationToken: String,
)
