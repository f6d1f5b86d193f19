/*
 * Single-argument coroutine body that reads the current snapshot metadata from its SessionState
 * and returns that metadata's cells JSON, or null while no metadata is set. create copies the
 * owner into a fresh instance for a new completion, and invoke runs it at once. The body never
 * suspends, so the value itself is returned.
 */
package app.stocktake;

import app.obveren.SessionState;
import app.tsd.SnapshotMeta;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PermissionFlowCollector extends SuspendLambda implements Function1<Object, Object> {
  public PermissionFlowCollector(SessionState owner, Continuation completion) {
    super(1, completion);
    this.owner = owner;
  }

  @Override
  @NotNull
  public final Continuation create(@NotNull Continuation completion) {
    return new PermissionFlowCollector(owner, completion);
  }

  @Override
  public final Object invoke(Object completion) {
    return ((PermissionFlowCollector)this.create((Continuation)completion)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object $result) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    kotlin.ResultKt.throwOnFailure($result);
    // The value is read when the block runs, so each invocation sees whatever the meta state holds
    // at that moment.
    SnapshotMeta meta = (SnapshotMeta) owner.getMeta().getValue();
    return meta != null ? meta.getCellsJson() : null;
  }

  public final SessionState owner;
}
