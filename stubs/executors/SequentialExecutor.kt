package executors

typealias SequentialExecutor = concurrent.SequentialExecutor
