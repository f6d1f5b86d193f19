/*
 * Works out how a record's recorded actor relates to the current actor, and from that decides
 * whether the record may be acted on and whether it is kept. Both isAllowed and keepsRecord route
 * every case through classify. Whether the record has a chain envelope changes the rules in
 * isAllowed.
 */
package app.sync2

internal object SessionClassifier {
    /**
     * Order matters: a missing recorded actor is checked first, so null for both gives LEGACY, not
     * OTHER_ACCOUNT.
     */
    fun classify(recorded: CommandActor?, current: CommandActor?): ActorRelation = when {
        recorded == null -> ActorRelation.LEGACY
        current == null -> ActorRelation.OTHER_ACCOUNT
        recorded.isSameAccount(current) && recorded.sub == current.sub -> ActorRelation.OWN
        recorded.isSameAccount(current) -> ActorRelation.SAME_ACCOUNT_OTHER_PERSON
        else -> ActorRelation.OTHER_ACCOUNT
    }

    /** Without a chain envelope, another person's record of the same account needs a grant
     *  and a route allowed by the policy; with one, any actor of the same account is enough. */
    fun isAllowed(record: CommandRecord, current: CommandActor?, policy: SyncPolicy): Boolean {
        if (!record.hasChainEnvelope) {
            return when (classify(record.actor, current)) {
                ActorRelation.OWN, ActorRelation.LEGACY -> true
                ActorRelation.SAME_ACCOUNT_OTHER_PERSON ->
                    (policy.delegatedTransport || policy.delegatedRoutes.any { record.route.startsWith(it) }) &&
                        record.actor?.grant?.isNotEmpty() == true
                ActorRelation.OTHER_ACCOUNT -> false
            }
        }
        // With a chain envelope, even OWN and LEGACY need a non-null current actor, unlike the
        // branch above.
        return when (classify(record.actor, current)) {
            ActorRelation.OWN, ActorRelation.LEGACY -> current != null
            ActorRelation.SAME_ACCOUNT_OTHER_PERSON -> current != null
            ActorRelation.OTHER_ACCOUNT -> false
        }
    }

    fun keepsRecord(record: CommandRecord, current: CommandActor?): Boolean =
        when (classify(record.actor, current)) {
            ActorRelation.OWN, ActorRelation.LEGACY -> true
            // Another person's record stays only with a chain envelope; no policy or grant is
            // checked here.
            ActorRelation.SAME_ACCOUNT_OTHER_PERSON -> record.hasChainEnvelope
            ActorRelation.OTHER_ACCOUNT -> false
        }
}
