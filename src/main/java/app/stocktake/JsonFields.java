/*
 * Null-tolerant readers that pull one primitive field out of a kotlinx.serialization JsonObject as
 * a String, Double or Boolean, plus a shared Json instance. Each reader returns null when the
 * field is absent or holds an object or array instead of a primitive.
 */
package app.stocktake;

import kotlinx.serialization.json.JsonKt;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JsonFields {
  /**
   * Built from Json.Default with the settings FieldSelector supplies, created once when the class
   * loads and shared by all callers.
   */
  public static final Json jsonConfig = JsonKt.Json(Json.Default, FieldSelector.INSTANCE.getJsonConfig());

  /**
   * Извлекает поле-строку из JSON-объекта.
   *
   * @param key Имя поля
   * @param item Объект с полями
   * @return Значение поля как строка или null (также для пустой строки)
   */
  @Nullable
  public static final String getStringOrNull(@Nullable String key, @Nullable JsonObject item) {
    String result;
    if (item != null) {
      JsonElement element = item.get(key);
      if (element != null) {
        JsonPrimitive primitive = element instanceof JsonPrimitive ? (JsonPrimitive)element : null;
        if (primitive != null) {
          String content = JsonElementKt.getContentOrNull(primitive);
          // Example: {"a":""} gives null for "a", the same as a missing field; a JSON null literal
          // also gives null, because getContentOrNull returns null for it.
          result = content != null && content.length() > 0 ? content : null;
          return result;
        }
      }
    }

    result = null;
    return result;
  }

  @Nullable
  public static final Double getDoubleOrNull(@NotNull String key, @NotNull JsonObject item) {
    JsonElement element = (JsonElement)item.get(key);
    JsonPrimitive primitive = element instanceof JsonPrimitive ? (JsonPrimitive)element : null;
    Double value = null;
    if (primitive != null) {
      Double parsed = StringsKt.toDoubleOrNull(primitive.getContent());
      value = parsed;
    }

    return value;
  }

  @Nullable
  public static final Boolean getBooleanOrNull(@Nullable String key, @Nullable JsonObject item) {
    Boolean result;
    if (item != null) {
      JsonElement element = item.get(key);
      JsonPrimitive primitive = element instanceof JsonPrimitive ? (JsonPrimitive)element : null;
      // Content that is not a boolean, such as a number, yields null instead of throwing.
      Boolean value = primitive != null ? JsonElementKt.getBooleanOrNull(primitive) : null;
      result = value;
    } else {
      result = null;
    }

    return result;
  }
}
