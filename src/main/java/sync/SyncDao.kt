package sync

/** The journal database's data access object, as [com.lanmevia.sync.room.SyncDatabase] hands it out. */
interface SyncDao
