package app.orders2

/** The registry's hold on its P2P manager; [kind] tags the holder as the manager's wrappers do. */
internal class P2PConnection(val kind: Int, val manager: Any)
