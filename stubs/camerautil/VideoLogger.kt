package camerautil

typealias VideoLogger = logging.VideoLogger
