package app.orders2;

import app.collections.ListBuilder;
import java.util.Set;

public abstract class RoleScopes {
    /**
     * The two sets share orders and pos; their union holds six scopes.
     */
    public static final Set posScopes = ListBuilder.setOf("orders", "pos", "courier", "expo");
    public static final Set financeScopes = ListBuilder.setOf("orders", "pos", "finance", "returns");
}
