/*
 * Keeps CatalogRepository.uploadPhoto's locals between suspensions, including the cell code, the
 * photo and an int. invokeSuspend stores the resumed value and sets label's sign bit, so
 * uploadPhoto continues from these fields rather than its null arguments.
 */
package app.scan2;

import java.io.Serializable;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionContinuation extends ContinuationImpl {
    public Object result;
    public Object L$0;
    public String cellCode;
    public Object L$1;
    public Serializable photo;
    public int label;
    public int I$0;
    public final CatalogRepository repository;

    public SessionContinuation(CatalogRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.repository.uploadPhoto((String)null, (byte[])null, this);
    }
}
