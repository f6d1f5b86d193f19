package app.orders

import java.io.IOException

/** A write refused before it reached storage, such as an untrusted writer ("writer_untrusted"). */
class PaymentIOException(message: String) : IOException(message)
