// Stand-in for Firebase A/B Testing's client and experiment info: not the real library.
package com.google.firebase.abt

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AbtExperimentInfo(
    @JvmField val experimentId: String,
    @JvmField val variantId: String,
    @JvmField val triggerEventName: String,
    @JvmField val experimentStartTime: Date,
    @JvmField val triggerTimeoutInMillis: Long,
    @JvmField val timeToLiveInMillis: Long
) {
    fun toStringMap() = hashMapOf(
        "experimentId" to experimentId,
        "variantId" to variantId,
        "triggerEvent" to triggerEventName,
        "experimentStartTime" to dateFormat().format(experimentStartTime),
        "triggerTimeoutMillis" to triggerTimeoutInMillis.toString(),
        "timeToLiveMillis" to timeToLiveInMillis.toString()
    )

    companion object {
        private val REQUIRED = listOf("experimentId", "experimentStartTime", "timeToLiveMillis", "triggerTimeoutMillis", "variantId")

        private fun dateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

        @JvmStatic
        fun validateMap(map: Map<String, String>) {
            val missing = REQUIRED.filter { it !in map }
            if (missing.isNotEmpty()) throw AbtException("The following keys are missing from the experiment info map: $missing")
        }

        @JvmStatic
        fun fromMap(map: Map<String, String>): AbtExperimentInfo {
            validateMap(map)
            try {
                return AbtExperimentInfo(
                    map["experimentId"]!!, map["variantId"]!!, map["triggerEvent"] ?: "",
                    dateFormat().parse(map["experimentStartTime"]!!)!!,
                    map["triggerTimeoutMillis"]!!.toLong(), map["timeToLiveMillis"]!!.toLong()
                )
            } catch (e: ParseException) {
                throw AbtException("Could not process experiment: parsing experiment start time failed.", e)
            } catch (e: NumberFormatException) {
                throw AbtException("Could not process experiment: one of the durations could not be converted into a long.", e)
            }
        }
    }
}

class FirebaseABTesting(private val analyticsConnector: Any?) {
    @JvmField
    val activeExperiments: MutableList<AbtExperimentInfo> = ArrayList()

    fun checkAnalytics() {
        if (analyticsConnector == null) throw AbtException("The Analytics SDK is not available. Please check that it is included in your app dependencies.")
    }

    /**
     * Only keeps experiments in this list, skips repeated ids and makes no Analytics check; the
     * library records each with Analytics as a conditional user property.
     */
    @Synchronized
    fun addExperiments(experiments: List<AbtExperimentInfo>) {
        for (e in experiments) if (activeExperiments.none { it.experimentId == e.experimentId }) activeExperiments.add(e)
    }
}
