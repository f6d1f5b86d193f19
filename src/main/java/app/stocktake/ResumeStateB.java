package app.stocktake;

import app.picking.RemoteApi;
import app.tsd.TsdApiClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateB extends ContinuationImpl {
  public int label;
  public Object result;

  public ResumeStateB(RemoteApi outer, Continuation completion) {
    super(completion);
    this.api = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    // The null warehouse and session ids are placeholders; getSession resumes from the fields of this frame,
    // flagged by the sign bit.
    return api.getSession((String) null, (String) null, this);
  }

  public final RemoteApi api;
  public TsdApiClient client;
  public String code;
}
