// Stand-in for WorkManager's Logger (LogcatLogger) under another name: not the real library.
package worklog

typealias WorkLogger = work.WorkLogger
