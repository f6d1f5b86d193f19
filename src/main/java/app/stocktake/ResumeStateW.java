/*
 * Suspend frame for StocktakeRepository.recordZoneCount. Resuming keeps the result, marks label
 * with the sign bit and re-enters recordZoneCount with this frame.
 */
package app.stocktake;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeStateW extends ContinuationImpl {
  public int label;
  public Object result;
  public StocktakeRepository self;
  /**
   * State, zone, cell and quantity saved in the frame so the count can be finished after a
   * suspension.
   */
  public StocktakeState state;
  public String zone;
  public String cell;
  public double quantity;

  public ResumeStateW(StocktakeRepository outer, Continuation completion) {
    super(completion);
    this.repository = outer;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object o) {
    this.result = o;
    this.label |= Integer.MIN_VALUE;
    return repository.recordZoneCount((String) null, 0.0, this);
  }

  public final StocktakeRepository repository;
}
