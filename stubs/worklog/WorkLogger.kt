package worklog

typealias WorkLogger = work.WorkLogger
