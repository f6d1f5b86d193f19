package app.receiving

/** A step of the invoice photo recognition screen. */
interface RecognitionStep {
    object Initial : RecognitionStep
    object PermissionDenied : RecognitionStep
}
