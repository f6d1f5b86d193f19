package A0

import androidx.compose.runtime.snapshots.SnapshotStateMap

typealias z_2<K, V> = SnapshotStateMap<K, V>
