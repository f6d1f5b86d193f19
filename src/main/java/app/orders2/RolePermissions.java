/*
 * Holds the static role-to-scope table and a lenient JSON configuration, plus a helper that reads
 * a string field from a parsed JSON object. rolePermissions answers which scope names a role name
 * grants, roleSet is the Json instance, and readStringOrEmpty turns any absent or non-string field
 * into an empty string so callers never get null.
 */
package app.orders2;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlin.Pair;
import java.util.Map;

public abstract class RolePermissions {
    static {
        // The combined scope set is computed but not kept
        kotlin.collections.CollectionsKt.union(RoleScopes.posScopes, (Iterable) RoleScopes.financeScopes);
    }

    /**
     * Keys are lowercase role names and values ordered scope lists; for example cashier maps to
     * pos, orders, returns, accountant only to finance, and master to an empty list. A role
     * missing from the map yields null from get, unlike the empty list of a known role with no
     * scopes.
     */
    public static final Map rolePermissions = kotlin.collections.MapsKt.mapOf(new Pair("manager", kotlin.collections.CollectionsKt.listOf("orders", "pos", "expo", "courier")), new Pair("waiter", kotlin.collections.CollectionsKt.listOf("orders", "pos", "expo")), new Pair("cook", kotlin.collections.CollectionsKt.listOf("orders")), new Pair("courier", kotlin.collections.CollectionsKt.listOf("courier")), new Pair("master", kotlin.collections.EmptyList.INSTANCE), new Pair("admin", kotlin.collections.CollectionsKt.listOf("orders", "pos", "expo", "courier", "returns")), new Pair("cashier", kotlin.collections.CollectionsKt.listOf("pos", "orders", "returns")), new Pair("seller", kotlin.collections.CollectionsKt.listOf("pos", "orders", "returns")), new Pair("host", kotlin.collections.CollectionsKt.listOf("orders")), new Pair("bartender", kotlin.collections.CollectionsKt.listOf("pos", "orders")), new Pair("accountant", kotlin.collections.CollectionsKt.listOf("finance")), new Pair("purchaser", kotlin.collections.EmptyList.INSTANCE), new Pair("stockman", kotlin.collections.EmptyList.INSTANCE), new Pair("hr", kotlin.collections.EmptyList.INSTANCE), new Pair("marketer", kotlin.collections.EmptyList.INSTANCE), new Pair("payroll-clerk", kotlin.collections.EmptyList.INSTANCE), new Pair("reputation-manager", kotlin.collections.CollectionsKt.listOf("orders")), new Pair("kb-editor", kotlin.collections.EmptyList.INSTANCE), new Pair("line-server", kotlin.collections.CollectionsKt.listOf("expo", "orders", "pos", "returns")), new Pair("consultant", kotlin.collections.CollectionsKt.listOf("orders")), new Pair("blog-author", kotlin.collections.EmptyList.INSTANCE), new Pair("b2b-sales", kotlin.collections.CollectionsKt.listOf("orders")), new Pair("receptionist", kotlin.collections.CollectionsKt.listOf("orders", "pos")), new Pair("housekeeper", kotlin.collections.EmptyList.INSTANCE), new Pair("housekeeping-supervisor", kotlin.collections.EmptyList.INSTANCE), new Pair("night-auditor", kotlin.collections.CollectionsKt.listOf("pos", "orders")), new Pair("doctor", kotlin.collections.EmptyList.INSTANCE), new Pair("instructor", kotlin.collections.EmptyList.INSTANCE), new Pair("teacher", kotlin.collections.EmptyList.INSTANCE), new Pair("school-admin", kotlin.collections.CollectionsKt.listOf("orders", "pos")), new Pair("support", kotlin.collections.CollectionsKt.listOf("orders")), new Pair("tech", kotlin.collections.EmptyList.INSTANCE), new Pair("pickup-operator", kotlin.collections.CollectionsKt.listOf("orders", "pos")), new Pair("phone", kotlin.collections.EmptyList.INSTANCE));

    /**
     * ignoreUnknownKeys lets objects with extra keys decode without error, and lenient accepts
     * input that strict JSON parsing rejects, such as unquoted strings.
     */
    public static final Json roleSet = kotlinx.serialization.json.JsonKt.Json(Json.Default, builder -> {
        builder.setIgnoreUnknownKeys(true);
        builder.setLenient(true);
        return kotlin.Unit.INSTANCE;
    });

    public static final String readStringOrEmpty(String key, JsonObject json) {
        // A missing key gives null, and objects or arrays fail the JsonPrimitive check; both end
        // as an empty string.
        Object element = json.get(key);
        if (!(element instanceof JsonPrimitive)) {
            element = null;
        }
        JsonPrimitive jsonPrimitive = (JsonPrimitive) element;
        // Only string primitives are read
        if (jsonPrimitive != null && !jsonPrimitive.isString()) {
            jsonPrimitive = null;
        }
        String content = jsonPrimitive == null ? null : jsonPrimitive.getContent();
        if (content != null) {
            // Surrounding whitespace is trimmed, so "  cook " yields "cook"; a number or JSON null
            // yields the empty string instead.
            return kotlin.text.StringsKt.trim((CharSequence) content).toString();
        }
        return "";
    }
}
