// Stand-in for the Facebook SDK's exception types: not the real library.
package com.facebook

open class FacebookException(message: String?) : RuntimeException(message)

class FacebookServiceException(@JvmField val requestError: FacebookRequestError, message: String?) : FacebookException(message)

class FacebookRequestError(val errorType: String?, val errorCode: Int, private val message: String?) {
    fun errorMessage(): String? = message
}
