/*
 * Coroutine body that requests the camera permission through an activity result launcher when the
 * Compose state says it is not yet granted. granted must hold a non-null Boolean, or the cast
 * throws. The body never suspends; create copies the launcher and state into a new instance for
 * each start, and invoke builds and runs it.
 */
package app.receiving;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CameraPermissionAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final androidx.compose.runtime.MutableState granted;
    public final androidx.activity.result.ActivityResultLauncher requester;

    public CameraPermissionAction(androidx.activity.result.ActivityResultLauncher requester, androidx.compose.runtime.MutableState granted, Continuation continuation) {
        super(2, continuation);
        this.requester = requester;
        this.granted = granted;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraPermissionAction(this.requester, this.granted, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CameraPermissionAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Ask for the camera only while it is not granted yet
        if (!((Boolean) this.granted.getValue()).booleanValue()) {
            // launch only starts the request, and the answer arrives later through the launcher's
            // callback, so granted is not changed here.
            this.requester.launch("android.permission.CAMERA");
        }
        return Unit.INSTANCE;
    }
}
