package support

typealias VideoLogger = logging.VideoLogger
