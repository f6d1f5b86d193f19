package barcode.gs1

import app.draw.ScanEvent
import org.junit.Assert.assertEquals
import org.junit.Test

/** T15 GS1 parsing: a GS1 DataMatrix marking code splits into its elements; a malformed one is reported. */
class Gs1ParseTest {

    private fun parse(raw: String) =
        ScanEvent(raw, BarcodeSymbology.GS1_DATAMATRIX, InputSource.CAMERA, 0L).parse(ParseOptions())!!

    @Test
    fun dataMatrixSplitsIntoElements() {
        val r = parse("0104600439931256215Abc1de\u001D91EE06\u001D92dGVzdGNyeXB0bw==")
        assertEquals(ElementType.MARKING, r.kind)
        assertEquals("04600439931256", r.gtin)
        assertEquals("5Abc1de", r.serial)
        assertEquals("EE06", r.cryptoKey)
        assertEquals("dGVzdGNyeXB0bw==", r.crypto)
    }

    @Test
    fun malformedParenthesizedStringIsReported() {
        val r = parse("(01)0460043993125(17)991332")
        assertEquals(ElementType.INVALID, r.kind)
        assertEquals("gs1-format", r.error)
    }
}
