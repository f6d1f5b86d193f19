package app.orders2

/** Which of a brand's buckets a bucket name stands for. */
enum class BucketKind { DATA, ORDERS }
