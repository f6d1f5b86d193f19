package app.orders2;

import app.camera.JsonConfigBuilders;
import app.collections.EmptyList;
import app.collections.ListUtils;
import app.collections.MapUtils;
import app.collections.SetOps;
import app.json.Json;
import app.json.JsonObject;
import app.json.JsonPrimitive;
import app.strings.StringUtils;
import app.util.Pair;
import java.util.Map;

public abstract class RolePermissions {
    static {
        // The combined scope set is computed but not kept
        SetOps.union(RoleScopes.posScopes, (Iterable) RoleScopes.financeScopes);
    }

    /**
     * Maps each role name to its scope list. Roles bound to EmptyList, such as master or phone,
     * get no scopes; admin alone has all of orders, pos, expo, courier and returns, and only
     * accountant has finance.
     */
    public static final Map rolePermissions = MapUtils.mapOf(new Pair("manager", ListUtils.listOf("orders", "pos", "expo", "courier")), new Pair("waiter", ListUtils.listOf("orders", "pos", "expo")), new Pair("cook", ListUtils.listOf("orders")), new Pair("courier", ListUtils.listOf("courier")), new Pair("master", EmptyList.INSTANCE), new Pair("admin", ListUtils.listOf("orders", "pos", "expo", "courier", "returns")), new Pair("cashier", ListUtils.listOf("pos", "orders", "returns")), new Pair("seller", ListUtils.listOf("pos", "orders", "returns")), new Pair("host", ListUtils.listOf("orders")), new Pair("bartender", ListUtils.listOf("pos", "orders")), new Pair("accountant", ListUtils.listOf("finance")), new Pair("purchaser", EmptyList.INSTANCE), new Pair("stockman", EmptyList.INSTANCE), new Pair("hr", EmptyList.INSTANCE), new Pair("marketer", EmptyList.INSTANCE), new Pair("payroll-clerk", EmptyList.INSTANCE), new Pair("reputation-manager", ListUtils.listOf("orders")), new Pair("kb-editor", EmptyList.INSTANCE), new Pair("line-server", ListUtils.listOf("expo", "orders", "pos", "returns")), new Pair("consultant", ListUtils.listOf("orders")), new Pair("blog-author", EmptyList.INSTANCE), new Pair("b2b-sales", ListUtils.listOf("orders")), new Pair("receptionist", ListUtils.listOf("orders", "pos")), new Pair("housekeeper", EmptyList.INSTANCE), new Pair("housekeeping-supervisor", EmptyList.INSTANCE), new Pair("night-auditor", ListUtils.listOf("pos", "orders")), new Pair("doctor", EmptyList.INSTANCE), new Pair("instructor", EmptyList.INSTANCE), new Pair("teacher", EmptyList.INSTANCE), new Pair("school-admin", ListUtils.listOf("orders", "pos")), new Pair("support", ListUtils.listOf("orders")), new Pair("tech", EmptyList.INSTANCE), new Pair("pickup-operator", ListUtils.listOf("orders", "pos")), new Pair("phone", EmptyList.INSTANCE));

    public static final Json roleSet = JsonConfigBuilders.buildJsonConfig(ConfigLambda.CONFIG_18);

    /**
     * Returns the trimmed string at key, or an empty string when the key is missing, holds a
     * non-primitive, or holds a non-string primitive. Example: "  waiter " becomes "waiter".
     */
    public static final String readStringOrEmpty(String key, JsonObject json) {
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
            return StringUtils.trim(content).toString();
        }
        return "";
    }
}
