package util
typealias Checks = checks.Checks
