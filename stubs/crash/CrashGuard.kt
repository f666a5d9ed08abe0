// Stand-in for the Facebook SDK's CrashShieldHandler under another name: not the real library.
package crash

typealias CrashGuard = crashshield.CrashShieldHandler
