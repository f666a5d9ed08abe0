// Stand-in for the Facebook SDK's CrashShieldHandler under another name: not the real library.
package crashguard

typealias CrashGuard = crashshield.CrashShieldHandler
