/*
 * Suspend frame for RemoteApi.requestWithUser. When resumed, it stores the incoming result, sets
 * the sign bit of label and calls requestWithUser again with itself as the continuation, so work
 * continues from the step that label records.
 */
package app.stocktake;

import app.picking.RemoteApi;
import java.util.Map;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateA extends ContinuationImpl {
  public int label;
  public Object result;

  public ResumeStateA(RemoteApi outer, Continuation completion) {
    super(completion);
    this.api = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return api.requestWithUser(null, null, this);
  }

  public final RemoteApi api;
  /**
   * Request pieces saved in the frame so they are still available after the call resumes.
   */
  public String method;
  public Pair[] extra;
  public String body;
  public Pair[] args;
  public Map headers;
}
