/*
 * Turns HTTP responses into JSON objects or errors. parseResponse reads a body as a JSON object.
 * throwServiceError pulls an error type and message from a failed body and always throws
 * ServiceErrorException. Both read the body with string(), which consumes it, so it cannot be read
 * a second time. The static block sets up the shared Json instance both methods use.
 */
package app.auth2;

import kotlin.ResultKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class AuthResponses {
    public static final MediaType jsonMediaType;
    public static final Json jsonFormat;

    public static final JsonObject parseResponse(Response $this$parseResponse) {
        try {
            Object result;
            // Any failure in this block is caught and kept as a Result failure instead of being
            // thrown: reading the body, bad JSON, or valid JSON that is not an object, such as [1]
            // or 42.
            try {
                Json json = jsonFormat;
                ResponseBody body = $this$parseResponse.body();
                String string;
                if (body != null) {
                    string = body.string();
                } else {
                    string = null;
                }
                // A missing body is parsed as the empty string, which fails, so a response without
                // a body also ends as InvalidResponse.
                result = JsonElementKt.getJsonObject(json.parseToJsonElement(string == null ? "" : string));
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            // All of those failures become a single InvalidResponse error, and the original cause
            // is not kept.
            if (result instanceof kotlin.Result.Failure) {
                throw new ServiceErrorException("InvalidResponse", "Malformed JSON response body");
            }
            return (JsonObject) result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static final void throwServiceError(Response $this$throwServiceError) {
        try {
            String errorMessage = null;
            // The body is read outside the parse try. An I/O error while reading it therefore
            // propagates as is, instead of falling back to the status code.
            ResponseBody body = $this$throwServiceError.body();
            String string;
            if (body != null) {
                string = body.string();
            } else {
                string = null;
            }
            Object result;
            try {
                String text = string == null ? "" : string;
                result = JsonElementKt.getJsonObject(jsonFormat.parseToJsonElement(text));
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            // An unparseable or non-object body gives a null object, which leaves both the type
            // and the message null.
            JsonObject obj = (JsonObject) (result instanceof kotlin.Result.Failure ? null : result);
            JsonElement typeElement;
            if (obj != null) {
                typeElement = obj.get("__type");
            } else {
                typeElement = null;
            }
            JsonPrimitive typePrimitive = typeElement instanceof JsonPrimitive ? (JsonPrimitive) typeElement : null;
            String raw;
            String errorType;
            if (typePrimitive != null && (raw = typePrimitive.getContent()) != null) {
                // Keeps the part after the last '#', so "svc#Denied" becomes "Denied". A value
                // with no '#' is kept whole.
                errorType = kotlin.text.StringsKt.substringAfterLast(raw, '#', raw);
            } else {
                errorType = null;
            }
            JsonElement messageElement;
            // "message" is tried first, and "Message" is used only when that key is absent. A
            // "message" that is present but not a primitive yields no message and no fallback.
            if (obj == null || (messageElement = obj.get("message")) == null) {
                messageElement = obj != null ? obj.get("Message") : null;
            }
            JsonPrimitive messagePrimitive = messageElement instanceof JsonPrimitive ? (JsonPrimitive) messageElement : null;
            if (messagePrimitive != null) {
                errorMessage = messagePrimitive.getContent();
            }

            // Without an error type or message in the body, the HTTP status stands in for both.
            int statusCode = $this$throwServiceError.code();
            // For example, a 503 with an empty body throws ServiceErrorException("HTTP 503", "HTTP
            // 503"). A body with only a type keeps that type and uses "HTTP 503" as the message.
            String type = errorType == null ? "HTTP " + statusCode : errorType;
            String message = errorMessage == null ? "HTTP " + statusCode : errorMessage;
            throw new ServiceErrorException(type, message);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    static {
        // MediaType.get throws on a malformed string, which would make class initialization fail.
        MediaType mediaType = MediaType.get("application/x-amz-json-1.1");
        jsonMediaType = mediaType;
        jsonFormat = Json.Default;
    }
}
