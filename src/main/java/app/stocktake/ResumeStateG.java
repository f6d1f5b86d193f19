/*
 * Suspend frame for StocktakeRepository.loadEvents. On resume it stores the result, marks label
 * with the sign bit and re-enters loadEvents with itself as the continuation.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateG extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;
  /**
   * Lock saved in the frame so the same Mutex is available when loading resumes.
   */
  public Mutex mutex;

  public ResumeStateG(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.loadEvents(this);
  }

  public final StocktakeRepository repository;
}
