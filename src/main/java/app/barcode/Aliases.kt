// The camera scanner's types under the names the ScanTracker pipeline uses.
package app.barcode

/** The scan mode (SINGLE, CONTINUOUS, MULTI). */
typealias AiValue = ScanMode

/** A code's box: left, top, right, bottom. */
typealias PriceEntry = FrameBox
