package crashguard

typealias CrashGuard = crashshield.CrashShieldHandler
