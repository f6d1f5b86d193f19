/*
 * Wraps the system wall-clock reading in a function value that ScannerController stores and later
 * calls as its clock.
 */
package app.barcode2

val CurrentTimeMillisReference: () -> Long = System::currentTimeMillis
