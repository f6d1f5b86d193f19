package encoding

import java.util.Base64

/** Standard base64 with padding, as the LAN handshake frames carry binary fields. */
fun ByteArray.toBase64(): String = Base64.getEncoder().encodeToString(this)
