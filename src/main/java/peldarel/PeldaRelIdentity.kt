package peldarel

/** This device as it signs its tickets: the stored device id and the model name. */
data class PeldaRelIdentity(val deviceId: String, val deviceName: String)
