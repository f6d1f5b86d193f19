/*
 * Coroutine body that asks for the camera permission only when the cameraGranted state reads
 * false. It holds the launcher and the state, and create copies both into a fresh instance for
 * each run. invoke runs that instance at once with Unit, and the body returns Unit without
 * suspending.
 */
package app.tsd.ui;

import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RequestCameraPermission extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ androidx.compose.runtime.MutableState $cameraGranted;
    public final /* synthetic */ androidx.activity.result.ActivityResultLauncher $legacyPermissionRequester;

    public RequestCameraPermission(androidx.activity.result.ActivityResultLauncher permissionLauncher, androidx.compose.runtime.MutableState cameraGranted, Continuation continuation) {
        super(2, continuation);
        this.$legacyPermissionRequester = permissionLauncher;
        this.$cameraGranted = cameraGranted;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RequestCameraPermission(this.$legacyPermissionRequester, this.$cameraGranted, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RequestCameraPermission)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The state is read once, when the body runs. A true value launches nothing, so running
        // this again after a grant does nothing; a null value would throw NullPointerException on
        // unboxing.
        if (!(Boolean)this.$cameraGranted.getValue()) {
            // Launches the request with the platform's camera permission string. This body does
            // not update cameraGranted itself; any answer comes back through the launcher.
            this.$legacyPermissionRequester.launch("android.permission.CAMERA");
        }

        return Unit.INSTANCE;
    }
}
