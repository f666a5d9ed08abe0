package camerautil

typealias ThreadUtils = support.ThreadUtils
