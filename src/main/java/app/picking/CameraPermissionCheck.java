/*
 * Runs once as a coroutine body and asks for the camera permission only when the shared granted
 * state reads false. invoke builds a fresh copy through create, bound to the supplied
 * continuation, then runs invokeSuspend directly and always returns Unit. invokeSuspend first
 * rethrows any failure carried in its incoming result, then checks granted, and never suspends.
 */
package app.picking;


public final class CameraPermissionCheck extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final androidx.activity.result.ActivityResultLauncher requester;
    public final androidx.compose.runtime.MutableState granted;

    public CameraPermissionCheck(androidx.activity.result.ActivityResultLauncher requester, androidx.compose.runtime.MutableState granted, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.requester = requester;
        this.granted = granted;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // create copies the same launcher and state references, so every run reads and triggers
        // the same objects.
        return new CameraPermissionCheck(this.requester, this.granted, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CameraPermissionCheck camerapermissioncheck = (CameraPermissionCheck) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        camerapermissioncheck.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutinesingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        if (!((Boolean) this.granted.getValue()).booleanValue()) {
            // The launcher is given the Android camera permission string; nothing is launched
            // while granted holds true.
            this.requester.launch("android.permission.CAMERA");
        }
        return kotlin.Unit.INSTANCE;
    }
}
