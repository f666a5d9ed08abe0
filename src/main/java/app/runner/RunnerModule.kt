package app.runner

class RunnerModule(@JvmField val registry: Any?, @JvmField val provider: Any?)
