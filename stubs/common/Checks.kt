package common

typealias Checks = checks.Checks
