package app.legacy.sync

import app.sync2.CommandActor
import app.sync2.CommandDevice
import app.sync2.FileCommandStore
import app.sync2.SyncEngine2
import app.sync2.SyncPolicy
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import v6.RequestSource

/** W16: v6 offline orders and broken files move into the command journal once. */
class LegacyMigrationTest {
    private val actor = CommandActor("lanmevia:aws", "demo", "o-1", "u-1", null, null)

    @Test
    fun migratesPendingRequestsAndBrokenFiles() = runBlocking {
        val dir = Files.createTempDirectory("offline-orders").toFile()
        File(dir, "ab12.json").writeText(
            """{"id":"ab12","brand":"demo","payloadJson":"{\"table\":3}","orderIdVer":1700000000000,
               "meta":{"cloud":"lanmevia:aws","brand":"demo","ownerId":"o-1","sub":"u-1"}}"""
        )
        File(dir, "ab12.payment.json").writeText(
            """{"id":"ab12","brand":"demo","payloadJson":"{}","paymentJson":"{\"paymentMethod\":\"cash\"}",
               "isPayment":true,"orderIdVer":1700000000001}"""
        )
        File(dir, "cd34.json").writeText("{not json")
        val engine = SyncEngine2(
            FileCommandStore(File(dir, "journal.json")), CommandDevice("inst-1", "waiter", "1"), { actor }, SyncPolicy(),
        )
        val result = LegacyMigration.syncPending(RequestSource(dir), engine)
        assertEquals(MigrationResult(migrated = 2, skipped = 0, failed = 0, readFailed = 0), result)
        // The unreadable file was set aside and is imported as a quarantined create.
        assertEquals(1, LegacyMigration.recoverBrokenFiles(dir, engine))
        assertTrue(File(dir, "cd34.broken.in-journal").exists())

        val records = engine.visibleEntries()
        assertEquals(listOf("order.create", "order.payment.add", "order.create"), records.map { it.type })
        assertTrue(records[0].payloadJson.contains("\"chainId\":\"legacy_AB12\""))
        assertEquals("order:AB12", records[1].entity)
        assertTrue(records[1].financial)
        assertTrue(records[2].isQuarantined)
        // A second run finds nothing left to import.
        assertEquals(MigrationResult(0, 0, 0, 0), LegacyMigration.syncPending(RequestSource(dir), engine))
        assertEquals(3, engine.visibleEntries().size)
    }
}
