package app.storage

import java.io.File

/** The file that holds the durable print queue. */
class JobStore(val file: File)
