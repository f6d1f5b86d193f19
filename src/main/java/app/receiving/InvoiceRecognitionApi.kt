package app.receiving

/** The receiving screen's link to the backend; [HttpInvoiceRecognitionApi] is the one the app builds. */
interface InvoiceRecognitionApi
