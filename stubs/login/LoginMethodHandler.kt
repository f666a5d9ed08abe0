// Stand-in for the Facebook SDK's login method handlers; the token server is a plain map of issued codes.
package login

import android.os.Bundle
import com.facebook.FacebookException
import com.facebook.FacebookRequestError
import com.facebook.FacebookServiceException

class LoginRequest(@JvmField val applicationId: String)

open class LoginMethodHandler(@JvmField val issuedCodes: Map<String, String>) {
    @JvmField var outcome: Any? = null

    fun exchangeCode(request: LoginRequest, values: Bundle): Bundle {
        val code = values.getString("code") ?: throw FacebookException("No access token found from result")
        val token = issuedCodes[code] ?: throw FacebookServiceException(FacebookRequestError("OAuthException", 100, "Invalid verification code format."), "Code exchange failed for " + request.applicationId)
        values.putString("access_token", token)
        return values
    }
}

open class WebLoginHandler(issuedCodes: Map<String, String>) : LoginMethodHandler(issuedCodes) {
    fun onComplete(request: LoginRequest, values: Bundle?, error: FacebookException?) { outcome = values?.getString("access_token") ?: error }
}

open class NativeAppLoginMethodHandler(issuedCodes: Map<String, String>) : LoginMethodHandler(issuedCodes) {
    fun handleSuccess(request: LoginRequest, extras: Bundle) { outcome = extras.getString("access_token") }
    fun handleError(request: LoginRequest, errorType: String?, errorMessage: String?, errorCode: String?) { outcome = listOf(errorType, errorMessage, errorCode) }
}
