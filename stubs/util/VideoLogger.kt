package util

typealias VideoLogger = logging.VideoLogger
