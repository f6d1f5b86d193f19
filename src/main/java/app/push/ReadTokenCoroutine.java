/*
 * Coroutine body that reads the current push token from the HMS SDK by reflection, using the
 * provider's app id and the "HCM" scope. It returns the token as a String, or null. A thrown
 * failure is logged and gives null, as do a non-String result and a blank token.
 */
package app.push;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class ReadTokenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final HmsPushProvider this$0;

    public ReadTokenCoroutine(HmsPushProvider hmsPushProvider, Continuation continuation) {
        super(2, continuation);
        this.this$0 = hmsPushProvider;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ReadTokenCoroutine readTokenCoroutine = new ReadTokenCoroutine(this.this$0, continuation);
        readTokenCoroutine.L$0 = obj;
        return readTokenCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadTokenCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The scope is stored by create but never used here.
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        HmsPushProvider hmsPushProvider = this.this$0;
        Object token;
        try {
            // The HMS SDK is reached through reflection.
            Object instance = hmsPushProvider.getHmsInstanceId();
            Object value = instance.getClass().getMethod("getToken", String.class, String.class).invoke(instance, hmsPushProvider.getAppId(), "HCM");
            // A non-String return value, including null, becomes null rather than causing a cast
            // error.
            token = value instanceof String ? (String) value : null;
        } catch (Throwable th) {
            token = ResultKt.createFailure(th);
        }
        // Only the failure case is logged; a null or blank token returns null without a log entry.
        if (token instanceof Result.Failure) {
            logging.Logger2.INSTANCE.log(new Object[0]);
        }
        String str = (String) (!(token instanceof Result.Failure) ? token : null);
        // Blank means empty or only whitespace. For example, "  " returns null just as a failure
        // does, so callers never get a blank token.
        if (str == null || StringsKt.isBlank(str)) {
            return null;
        }
        return str;
    }
}
