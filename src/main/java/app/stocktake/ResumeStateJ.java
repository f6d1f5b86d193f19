/*
 * Suspend frame for StocktakeRepository.open. Resuming stores the result, sets the sign bit of
 * label and re-enters open with this frame, so the scope, name and online flag saved here are
 * reused.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateJ extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;
  public StocktakeScope scope;
  public String name;
  /**
   * Online flag saved with the scope and name so all three opening arguments survive a suspension.
   */
  public Boolean online;

  public ResumeStateJ(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.open((StocktakeScope) null, (String) null, (Boolean) null, this);
  }

  public final StocktakeRepository repository;
}
