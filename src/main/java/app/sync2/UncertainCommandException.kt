package app.sync2

/** A financial command was refused while another one for the same entity is still uncertain. */
class UncertainCommandException(message: String) : IllegalStateException(message)
