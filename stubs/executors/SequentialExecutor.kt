// Stand-in for the camera library's SequentialExecutor under another name: not the real library.
package executors

typealias SequentialExecutor = concurrent.SequentialExecutor
