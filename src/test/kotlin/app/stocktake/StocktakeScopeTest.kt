package app.stocktake

import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** T4 stocktake start: the scope payload sent when a stocktake is opened. */
class StocktakeScopeTest {

    @Test
    fun fullScopeNeverCarriesIds() {
        val payload = StocktakeScope("full", listOf("c1")).toPayload()
        assertEquals(JsonPrimitive("full"), payload["scope"])
        assertFalse(payload.containsKey("ids"))
    }

    @Test
    fun cellsScopeCarriesItsIds() {
        val payload = StocktakeScope("cells", listOf("A-01", "A-02")).toPayload()
        assertEquals(JsonPrimitive("stocktake-scope"), payload["type"])
        assertEquals("[\"A-01\",\"A-02\"]", payload["ids"].toString())
    }
}
