/*
 * Coroutine body that requests the camera permission through the given launcher, but only while
 * the shared cameraGranted state reads false. It never suspends: invoke builds a fresh job bound
 * to the caller's continuation and runs it straight through, returning Unit.
 */
package app.items;

import java.util.List;

import androidx.compose.runtime.MutableState;


public final class CameraPermissionJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final androidx.activity.result.ActivityResultLauncher permissions;
    public final MutableState cameraGranted;

    public CameraPermissionJob(androidx.activity.result.ActivityResultLauncher permissions, MutableState cameraGranted, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.permissions = permissions;
        this.cameraGranted = cameraGranted;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new CameraPermissionJob(this.permissions, this.cameraGranted, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // create copies the launcher and state into a new job for this run and ignores the scope
        // it receives, so each launch starts from clean coroutine state.
        final CameraPermissionJob cameraPermissionJob = (CameraPermissionJob) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2);
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        cameraPermissionJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingleton = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failure result passed in on resume is rethrown here, before any request is made.
        kotlin.ResultKt.throwOnFailure(obj);

        // The state is read at run time, not at creation, so a grant recorded after the job was
        // built stops a repeat request.
        if (!((Boolean) this.cameraGranted.getValue()).booleanValue()) {

            this.permissions.launch("android.permission.CAMERA");
        }
        return kotlin.Unit.INSTANCE;
    }
}
