// Stand-in for Firebase In-App Messaging's ExperimentPayload message: not the real library.
package proto

class ExperimentPayload(
    private val experimentId: String,
    private val variantId: String,
    private val triggerEvent: String,
    private val startTimeMillis: Long,
    private val triggerTimeoutMillis: Long,
    private val timeToLiveMillis: Long
) {
    fun getExperimentId() = experimentId

    fun getVariantId() = variantId

    fun getTriggerEvent() = triggerEvent

    fun getStartTimeMillis() = startTimeMillis

    fun getTriggerTimeoutMillis() = triggerTimeoutMillis

    fun getTimeToLiveMillis() = timeToLiveMillis

    override fun toString() = "ExperimentPayload(experimentId=$experimentId, variantId=$variantId, triggerEvent=$triggerEvent)"
}
