// Stand-in for the androidx/media3 preconditions (Preconditions, Assertions) under another name: not the real library.
package common

typealias Checks = checks.Checks
