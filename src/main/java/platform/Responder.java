package platform;

public interface Responder {
    /**
     * Returns Object; LazyValue passes the result on without casting it.
     */
    Object execute(Ka.c_2 block);
}
