/*
 * Holds the step counter and the pending result for appending events. When resumed, it records the
 * result, sets the sign bit of label and passes itself back into appendEvents so the same frame
 * carries on.
 */
package app.stocktake;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Continuation for {@link StocktakeRepository#appendEvents}.
 */
public final class ResumeStateF extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;
  /**
   * The lock and the event list are saved in the frame so the same Mutex and batch are at hand
   * after resuming.
   */
  public Mutex mutex;
  public List events;

  public ResumeStateF(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.appendEvents(null, this);
  }

  public final StocktakeRepository repository;
}
