/*
 * Coroutine body that requests the camera permission when permissionState holds false. invoke
 * builds a fresh copy through create, bound to the new completion, and runs it at once with Unit;
 * invokeSuspend rethrows a failed result, checks the state and, if false, launches the request
 * through the launcher. It finishes in one step and returns Unit without suspending.
 */
package app.scan2;

import androidx.compose.runtime.MutableState;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CameraPermissionCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActivityResultLauncher launcher;
    public final MutableState permissionState;

    public CameraPermissionCheck(ActivityResultLauncher launcher, MutableState permissionState, Continuation completion) {
        super(2, completion);
        this.launcher = launcher;
        this.permissionState = permissionState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return (Continuation)(new CameraPermissionCheck(this.launcher, this.permissionState, completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CameraPermissionCheck)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The state must hold a non-null Boolean, since null fails on unboxing.
        if (!(Boolean)this.permissionState.getValue()) {
            this.launcher.launch("android.permission.CAMERA");
        }

        return Unit.INSTANCE;
    }
}
