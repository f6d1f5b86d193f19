package app.disk

import app.pos.TicketLine
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** W6: a ticket draft kept in filesDir/pos-drafts survives a restart; a corrupt file is set aside; a bare draft is not kept. */
class DraftRestartTest {
    @Test
    fun draftSurvivesRestart() = runBlocking {
        val dir = Files.createTempDirectory("pos-drafts").toFile()
        val line = TicketLine("l1", "soup", "Soup", quantity = 2.0, itemPrice = 7.5, variants = mapOf("size" to "big"), note = "no salt")
        val draft = TicketDraft("u-anna", "loc-1", tableId = "T5", lines = listOf(line), orderNotes = "window", savedAtMs = 2000L, guests = 3)
        DraftStore(dir).saveDraft(draft)
        DraftStore(dir).saveDraft(TicketDraft("u-anna", "loc-2", savedAtMs = 1000L, guests = 2))
        DraftStore(dir).saveDraft(TicketDraft("u-bob", "loc-1", savedAtMs = 3000L, guests = 1))
        DraftStore(dir).saveDraft(TicketDraft("u-anna", "loc-4", savedAtMs = 4000L))
        File(dir, "u-anna__loc-3.json").writeText("{not json")

        // A new store over the same directory, as after the app restarts.
        val restarted = DraftStore(dir)
        assertEquals(draft, restarted.loadLatest("u-anna"))
        assertTrue(File(dir, "u-anna__loc-3.broken").exists())

        restarted.deleteDraft("u-anna", "loc-1")
        assertEquals("loc-2", DraftStore(dir).loadLatest("u-anna")?.locationId)
        DraftStore(dir).deleteAll()
        assertNull(DraftStore(dir).loadLatest("u-bob"))
    }
}
