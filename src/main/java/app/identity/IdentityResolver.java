package app.identity;

public interface IdentityResolver {
    /**
     * Resolves from the given attributes; the continuation is passed on for resumption.
     */
    Object resolve(y4.b_2 attributes, kotlin.coroutines.Continuation continuation);
}
