package app.stock

/** What taking a stock task led to. */
interface TaskResult
