package app.stocktake;

import app.picking.RemoteApi;
import app.tsd.TsdApiClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateFf extends ContinuationImpl {
  public int label;
  public Object result;

  public ResumeStateFf(RemoteApi outer, Continuation completion) {
    super(completion);
    this.api = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    // The null warehouse id is a placeholder; fetchTasks takes client and sessionId back from this frame
    // when resumed.
    return api.fetchTasks((String) null, this);
  }

  public final RemoteApi api;
  public TsdApiClient client;
  public String sessionId;
}
