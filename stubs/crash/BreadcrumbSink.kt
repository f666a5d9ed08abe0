// Stand-in for the crash reporter's breadcrumb handler: not the real library.
package crash

class BreadcrumbSink(@JvmField val core: CrashCore)
