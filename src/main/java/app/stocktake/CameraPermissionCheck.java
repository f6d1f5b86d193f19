/*
 * Coroutine body that asks for the camera permission through an ActivityResultLauncher, but only
 * while the shared Compose state says the permission has not been granted. create binds the same
 * launcher and state to a new completion. invoke builds such a copy and runs it straight away.
 */
package app.stocktake;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraPermissionCheck extends SuspendLambda implements Function2<Object, Object, Object> {
  public CameraPermissionCheck(ActivityResultLauncher requester, MutableState permissionGranted, Continuation completion) {
    // Arity 2 matches the (scope, completion) pair that invoke receives.
    super(2, completion);
    this.requester = requester;
    this.permissionGranted = permissionGranted;
  }

  @Override
  @NotNull
  public final Continuation create(Object value, @NotNull Continuation completion) {
    return new CameraPermissionCheck(requester, permissionGranted, completion);
  }

  @Override
  public final Object invoke(Object scope, Object completion) {
    CameraPermissionCheck check = (CameraPermissionCheck)this.create((CoroutineScope) scope, (Continuation) completion);
    Unit unit = Unit.INSTANCE;
    check.invokeSuspend(unit);
    return unit;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object $result) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows any failure carried in the resume value before the state is read.
    kotlin.ResultKt.throwOnFailure($result);
    // When the permission is already granted the body does nothing; in both cases it finishes
    // without suspending and returns Unit.
    if (!(Boolean) permissionGranted.getValue()) {
      requester.launch("android.permission.CAMERA");
    }

    return Unit.INSTANCE;
  }

  public final ActivityResultLauncher requester;
  public final MutableState permissionGranted;
}
