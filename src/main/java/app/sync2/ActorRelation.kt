package app.sync2

/** How a record's actor relates to the current actor. */
enum class ActorRelation { LEGACY, OWN, SAME_ACCOUNT_OTHER_PERSON, OTHER_ACCOUNT }
