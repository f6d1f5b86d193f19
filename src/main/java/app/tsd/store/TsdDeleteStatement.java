/*
 * Supplies the SQL for a Room shared statement, chosen once by kind. Kind 0 updates one line's
 * state, code and eventsJson. Kinds 1 and 2 delete sessions and lines of other identities, and the
 * remaining kinds delete product, barcode, stock or meta rows either by exact scope or when the
 * scope lies outside a prefix.
 */
package app.tsd.store;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class TsdDeleteStatement extends SharedSQLiteStatement {
    public final int kind;

    public TsdDeleteStatement(RoomDatabase appDatabase, int kind) {
        super(appDatabase);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "UPDATE tsd_lines SET state = ?, code = ?, eventsJson = ? WHERE lineOpId = ?";
            case 1:
                return "DELETE FROM tsd_sessions WHERE identity != ?";
            case 2:
                // Lines whose state is 'pending' are kept even when their identity differs.
                return "DELETE FROM tsd_lines WHERE identity != ? AND state != 'pending'";
            case 3:
                // Both placeholders must carry the same prefix. For example, with 'w1' a scope of
                // 'w1:a' is kept, because its first two characters equal 'w1', while 'w2:a' is
                // deleted.
                return "DELETE FROM tsd_barcodes WHERE substr(scope, 1, length(?)) != ?";
            case 4:
                return "DELETE FROM tsd_stock WHERE substr(scope, 1, length(?)) != ?";
            case 5:
                return "DELETE FROM tsd_meta WHERE substr(scope, 1, length(?)) != ?";
            case 6:
                return "DELETE FROM tsd_products WHERE scope = ?";
            case 7:
                return "DELETE FROM tsd_barcodes WHERE scope = ?";
            case 8:
                return "DELETE FROM tsd_stock WHERE scope = ?";
            case 9:
                return "DELETE FROM tsd_meta WHERE scope = ?";
            default:
                return "DELETE FROM tsd_products WHERE substr(scope, 1, length(?)) != ?";
        }
    }
}
