package app.receiving

/** What a pending batch's accept step starts from; no file of the tree reads a field of it. */
class AcceptPrefill
