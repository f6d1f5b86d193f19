package app.logging

/** smithy-kotlin's log levels (Error, Warning, Info, Debug, Trace), which the SLF4J adapters switch on. */
typealias LogLevel = aws.smithy.kotlin.runtime.telemetry.logging.LogLevel
