package localcopy

import android.content.Context
import androidx.room.Room
import com.lanmevia.sync.store.room.LocalCopyDatabase

/** The one local copy database of the app, opened on first use. */
object LocalOrderDatabase {
    fun get(context: Context): LocalCopyDatabase = LocalCopyDatabase.instance ?: synchronized(LocalCopyDatabase.initLock) {
        LocalCopyDatabase.instance
            ?: Room.databaseBuilder(context.applicationContext, LocalCopyDatabase::class.java, "lanmevia_local_copy.db")
                .fallbackToDestructiveMigration()
                .build()
                .also { LocalCopyDatabase.instance = it }
    }
}
