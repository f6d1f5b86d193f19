/*
 * Suspend frame for the static StocktakeScreensKt.runGuarded, so it holds no receiver. When
 * resumed, it stores the result, sets the sign bit of label and calls runGuarded with this frame,
 * reusing the session and error state saved here.
 */
package app.stocktake;

import app.core.StocktakeScreensKt;
import app.obveren.SessionState;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SuspendStateH1 extends ContinuationImpl {
  public int label;
  public Object result;

  public SuspendStateH1(Continuation completion) {
    super(completion);
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return StocktakeScreensKt.runGuarded((SessionState) null, (MutableState) null, null, this);
  }

  /**
   * Session and error state saved in the frame so both are available after the guarded call
   * resumes.
   */
  public SessionState session;
  public MutableState error;
}
