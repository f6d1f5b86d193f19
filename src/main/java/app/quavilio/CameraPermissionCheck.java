/*
 * A coroutine body that reads a Compose state holding whether camera permission is granted and,
 * when it is false, asks the launcher to request the Android camera permission. It never suspends,
 * so it finishes in one step and returns Unit.
 */
package app.quavilio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CameraPermissionCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final androidx.compose.runtime.MutableState $cameraPermissionState;
    public final androidx.activity.result.ActivityResultLauncher $notifier;

    public CameraPermissionCheck(androidx.activity.result.ActivityResultLauncher permissionNotifier, androidx.compose.runtime.MutableState cameraPermissionState, Continuation continuation) {
        super(2, continuation);
        this.$notifier = permissionNotifier;
        this.$cameraPermissionState = cameraPermissionState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraPermissionCheck(this.$notifier, this.$cameraPermissionState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invoke builds a fresh copy through create with the given continuation, then runs its
        // body at once with Unit as the start result.
        return ((CameraPermissionCheck) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows at once if the coroutine was resumed with a failure, before the state is read.
        ResultKt.throwOnFailure($result);
        androidx.activity.result.ActivityResultLauncher permissionNotifier = this.$notifier;
        Object value = this.$cameraPermissionState.getValue();
        // The state value is cast to Boolean, so it must hold a non-null Boolean; a true value
        // skips the launch.
        if (!((Boolean) value).booleanValue()) {
            permissionNotifier.launch("android.permission.CAMERA");
        }
        return Unit.INSTANCE;
    }
}
