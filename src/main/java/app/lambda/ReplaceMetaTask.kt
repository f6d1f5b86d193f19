package app.lambda

import app.tsd.store.Caps
import app.tsd.store.MetaEntity
import java.util.concurrent.Callable

/** Writes [meta] through the owner's meta writer inside one transaction. */
class ReplaceMetaTask(private val owner: Caps, private val kind: Int, private val meta: MetaEntity) : Callable<Unit> {
    override fun call() {
        owner.a.beginTransaction()
        try {
            owner.b.insert(meta)
            owner.a.setTransactionSuccessful()
        } finally {
            owner.a.endTransaction()
        }
    }
}
