// Stand-in for Firebase A/B Testing's AbtException: not the real library.
package com.google.firebase.abt

class AbtException(message: String, cause: Exception? = null) : Exception(message, cause)
