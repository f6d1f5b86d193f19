package app.auth3

/** A request to open the signed-in account's command actor ([link.openActor]); no line reads what it carries. */
class AuthRequest
