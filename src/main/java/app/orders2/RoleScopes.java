/*
 * Two fixed scope sets sharing orders and pos; finance and returns appear only in financeScopes.
 */
package app.orders2;

import java.util.Set;

public abstract class RoleScopes {
    public static final Set posScopes = kotlin.collections.SetsKt.setOf("orders", "pos", "courier", "expo");
    public static final Set financeScopes = kotlin.collections.SetsKt.setOf("orders", "pos", "finance", "returns");
}
