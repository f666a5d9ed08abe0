package crash
typealias CrashGuard = crashshield.CrashShieldHandler
