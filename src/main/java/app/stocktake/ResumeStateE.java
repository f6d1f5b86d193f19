/*
 * Suspend frame for RemoteApi.createTask. Resuming records the result, ORs Integer.MIN_VALUE into
 * label and calls createTask with this frame, so the request continues at its recorded step.
 */
package app.stocktake;

import app.picking.RemoteApi;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.serialization.json.JsonObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateE extends ContinuationImpl {
  public int label;
  public Object result;

  public ResumeStateE(RemoteApi outer, Continuation completion) {
    super(completion);
    this.api = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return api.createTask(null, null, this);
  }

  public final RemoteApi api;
  /**
   * Target API, path, JSON body and query saved in the frame so they are still available when the
   * call resumes.
   */
  public RemoteApi remoteApi;
  public String path;
  public JsonObject body;
  public String query;
}
