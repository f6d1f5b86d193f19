/*
 * Deletes one scope's rows whose key falls in a given list, using a single statement whose IN
 * clause gets one placeholder per key. The targets are buckets in tsd_products, buckets in
 * tsd_barcodes, or product ids in tsd_barcodes. call() builds the SQL text and compiles it on the
 * owner's database. It then binds the scope as parameter 1 and the keys from parameter 2 on, and
 * runs the delete inside a transaction.
 */
package app.tsd.store;


import java.util.List;
import java.util.concurrent.Callable;

public final class DeleteInTask implements Callable {
    /**
     * 0 targets tsd_products by bucket and 1 targets tsd_barcodes by bucket. Every other value,
     * negatives included, targets tsd_barcodes by productId.
     */
    public final int kind;
    public final Caps owner;
    /**
     * A raw List whose elements must match kind: Integer for kinds 0 and 1, String otherwise.
     * Another element type throws ClassCastException during binding.
     */
    public final List keys;
    public final String $scope;

    public DeleteInTask(Caps caps, List list, String str, int i) {
        this.kind = i;
        this.owner = caps;
        this.keys = list;
        this.$scope = str;
    }

    // Deletes the scope's rows whose bucket (kinds 0 and 1) or productId (other kinds) is in the key list.
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                List keys = this.keys;
                Caps caps = this.owner;
                // For three keys, appendPlaceholders adds "?,?,?", so the text ends "bucket IN
                // (?,?,?)" and the keys take parameters 2 to 4.
                StringBuilder phs = new StringBuilder("DELETE FROM tsd_products WHERE scope = ? AND bucket IN (");
                androidx.room.util.StringUtil.appendPlaceholders(phs, keys.size());
                phs.append(")");
                String sql = phs.toString();
                androidx.sqlite.db.SupportSQLiteStatement s2 = ((androidx.room.RoomDatabase) caps.a).compileStatement(sql);
                s2.bindString(1, this.$scope);
                // Key numbering starts at 2 because parameter 1 holds the scope.
                int idx = 2;
                // Each element is unboxed to int, so a null element throws here, before beginTransaction() or executeUpdateDelete()
                // runs.
                for (int bucketId : (List<Integer>) keys) {
                    s2.bindLong(idx, bucketId);
                    idx++;
                }
                androidx.room.RoomDatabase db2 = (androidx.room.RoomDatabase) caps.a;
                // All parameters are bound before beginTransaction() is called, so a bad key stops the task
                // before any delete runs.
                db2.beginTransaction();
                try {
                    // The deleted-row count is dropped; every branch returns kotlin.Unit.INSTANCE
                    // once the transaction ends.
                    s2.executeUpdateDelete();
                    db2.setTransactionSuccessful();
                } finally {
                    db2.endTransaction();
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                List keys2 = this.keys;
                Caps caps2 = this.owner;
                // Same steps as case 0, aimed at tsd_barcodes.
                StringBuilder phs2 = new StringBuilder("DELETE FROM tsd_barcodes WHERE scope = ? AND bucket IN (");
                androidx.room.util.StringUtil.appendPlaceholders(phs2, keys2.size());
                phs2.append(")");
                String sql2 = phs2.toString();
                androidx.sqlite.db.SupportSQLiteStatement s3 = ((androidx.room.RoomDatabase) caps2.a).compileStatement(sql2);
                s3.bindString(1, this.$scope);
                int idx2 = 2;
                for (int bucketId : (List<Integer>) keys2) {
                    s3.bindLong(idx2, bucketId);
                    idx2++;
                }
                androidx.room.RoomDatabase db3 = (androidx.room.RoomDatabase) caps2.a;
                db3.beginTransaction();
                try {
                    s3.executeUpdateDelete();
                    db3.setTransactionSuccessful();
                } finally {
                    db3.endTransaction();
                }
                return kotlin.Unit.INSTANCE;
            default:
                List ids = this.keys;
                Caps caps3 = this.owner;
                // Ids are bound with bindString, in list order, after the scope.
                StringBuilder phs3 = new StringBuilder("DELETE FROM tsd_barcodes WHERE scope = ? AND productId IN (");
                androidx.room.util.StringUtil.appendPlaceholders(phs3, ids.size());
                phs3.append(")");
                String sql3 = phs3.toString();
                androidx.sqlite.db.SupportSQLiteStatement s4 = ((androidx.room.RoomDatabase) caps3.a).compileStatement(sql3);
                s4.bindString(1, this.$scope);
                int index = 2;
                for (String id : (List<String>) ids) {
                    s4.bindString(index, id);
                    index++;
                }
                androidx.room.RoomDatabase db4 = (androidx.room.RoomDatabase) caps3.a;
                db4.beginTransaction();
                try {
                    s4.executeUpdateDelete();
                    db4.setTransactionSuccessful();
                } finally {
                    db4.endTransaction();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
