package jobs

/** The print queue under the names the print screen uses. */
typealias JobQueue = app.queue.SyncQueue
typealias JobStatus = app.queue.PrintJobStatus
typealias PrintDestination = app.queue.PrintSink
typealias DeviceDestination = app.queue.Device
typealias PcQueueDestination = app.queue.PcQueueSink
