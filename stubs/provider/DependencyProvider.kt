// Stand-in for the app platform's Provider: not the real library.
package provider

fun interface DependencyProvider { fun get(): Any? }
