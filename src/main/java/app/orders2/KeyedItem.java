package app.orders2;

/**
 * Implementations supply the key. Nothing here rules out null or duplicate keys.
 */
public interface KeyedItem {
   String getKey();
}
