/*
 * Runs one of 29 small, unrelated actions chosen by an integer code, so a single Runnable type can
 * carry camera, surface, media-player, request, referrer, analytics and experiment work onto
 * whatever thread or executor runs it. The constructor only stores the target object, the code and
 * an argument. run() switches on the code once, and each branch casts target and arg to the types
 * it expects, so a wrong pairing fails with a ClassCastException only when the task runs. Codes 0
 * to 28 have their own branches and every other value falls to the capture-request branch. Code 20
 * delegates to logAppEvent, which adds the event to a shared session collection and then either
 * schedules a delayed flush or flushes at once.
 */
package app.dispatch2

import com.google.firebase.abt.AbtExperimentInfo

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.Surface
import android.view.View

import androidx.media3.exoplayer.ExoPlaybackException

import appevents.AppTokenPair
import appevents.EventQueue
import appevents.EventStore
import appevents.EventsLogger
import appevents.FlushCause
import appevents.FlushMode
import appevents.LoggedEvent
import appevents.SessionEvents

import audio.AudioEventTask
import audio.AudioRendererImpl
import audio.AudioTrackConfig

import camera2.CameraControl
import camera2.CameraImpl
import camera2.CaptureResultListener

import cameracore.CameraCallback
import cameracore.CaptureRequestCallback
import cameracore.CaptureRequester

import capture.ResultDispatcher

import com.android.installreferrer.api.InstallReferrerClient
import com.appsflyer.SingleInstallBroadcastReceiver
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.findo.MainActivity
import com.google.android.gms.internal.measurement.I1_2
import com.google.firebase.abt.AbtException

import androidx.camera.core.impl.utils.futures.Futures

import crashshield.CrashShieldHandler

import events.EventDispatcher
import events.PendingEvent

import com.google.firebase.inappmessaging.internal.AbtIntegrationHelper

import extractors.UnseekableIndex

import fonts.FontCallback


import graph.ApiResponse
import graph.RequestBatch
import graph.RequestDispatcher
import graph.ResponseCallback

import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.HashSet
import java.util.concurrent.TimeUnit

import listenerevents.ListenerEvent

import loading.TaskLoader

import logging.DebugLog

import media.MediaTimeline
import media.VideoDimensions

import playback.PlaybackUpdate

import player.CombinedTimeline
import player.DecoderStats
import player.PlaybackSnapshot
import player.PlayerCore
import player.PlayerListener
import player.QueuedMessage
import player.VideoSizeEvent

import proto.ExperimentPayload

import referrers.ReferrerReceiver

import relay.EventRelay

import renderers.RendererHolder

import resolvers.SessionUpdateResolver

import results.DeliveryResult

import scene.SceneHolder

import seeking.SeekIndex

import settings.LoggerSettings

import source.PeriodId
import source.ProgressivePeriod

import surface.SurfaceHandle

import app.filecache.MultiTypeHolder

import checks.Checks

import video.VideoEventRelay

import viewproviders.ViewProvider

import viewtags.ViewTagger

/**
 * Runs one of several small tasks, chosen by [method], on [target] with [arg].
 */
class TaskRunnable : Runnable {

    /**
     * Object the selected action works on. Its required type depends on method, for example a
     * SceneHolder for code 0, a CameraImpl for code 28 and a plain String for code 17.
     */
    val target: Any?
    val method: Int
    /**
     * Second operand of the action, usually the payload. In code 17 it is the activity while
     * target holds the referrer text.
     */
    val arg: Any?

    constructor(target: Any?, method: Int, arg: Any?) {
        // All three values are stored as given without checks, so an invalid code or type pairing
        // is only detected later in run().
        this.target = target
        this.method = method
        this.arg = arg
    }

    override fun run() {
        // Each branch casts on entry, so the code must match the types stored in target and arg.
        when (method) {

            0 -> {
                // Hands the surface request to the scene view's surface provider, which decides
                // how to satisfy it.
                val sceneView = (target as SceneHolder).view as SceneView
                sceneView.surfaceProvider.onSurfaceRequested(arg as SurfaceHandle)
            }

            1 -> {
                val videoProvider = target as TextureSurfaceProvider
                val currentRequest = videoProvider.pendingRequest
                // Identity comparison means the pending request and resolution are cleared only if
                // arg is the very request still pending. A newer request that replaced it is left
                // alone.
                if (currentRequest != null && currentRequest === arg as SurfaceHandle) {
                    videoProvider.pendingRequest = null
                    videoProvider.pendingResolution = null
                }
                // The release handle is released whether or not the request matched, then nulled
                // so this path cannot release it twice.
                videoProvider.releaseHandle?.let {
                    it.release()
                    videoProvider.releaseHandle = null
                }
            }

            2 -> {
                val tagger = target as ViewTagger
                @Suppress("UNCHECKED_CAST")
                val surfaceViews = arg as Array<View>

                // A tag id of -1 disables that step. nanoTime is read per view, so the views can
                // get slightly different timestamps. If both ids are equal and not -1, the later
                // clearing loop wins and the tag ends up null.
                if (tagger.timestampTagId != -1) {
                    for (surfaceView in surfaceViews) {
                        surfaceView.setTag(tagger.timestampTagId, System.nanoTime())
                    }
                }

                if (tagger.clearTagId != -1) {
                    for (surfaceView in surfaceViews) {
                        surfaceView.setTag(tagger.clearTagId, null)
                    }
                }
            }

            3 -> {
                val loader = target as TaskLoader
                val bindTask = arg as Runnable
                // finally guarantees loader.finish() runs even when the bind task throws, while
                // the exception itself still propagates.
                try {
                    bindTask.run()
                } finally {
                    loader.finish()
                }
            }

            4 -> {
                val dispatcher = target as EventDispatcher
                // Codes 4 and 5 each change one input of the dispatcher and then flush. A null arg
                // is accepted and clears the stored value.
                dispatcher.ready = arg as Boolean?
                dispatcher.flush()
            }

            5 -> {
                val dispatcher = target as EventDispatcher
                dispatcher.reactContext = arg as ReactContext?
                dispatcher.flush()
            }

            6 -> {
                val manager = target as EventDispatcher
                val deepLinkEvent = arg as PendingEvent
                // The handler lookup and dispatch attempt happen under the handlers lock. The
                // event is queued for later when no handler is registered under its name or
                // tryDispatch returns false.
                synchronized(manager.handlers) {
                    if (!manager.handlers.containsKey(deepLinkEvent.name) || !manager.tryDispatch(deepLinkEvent)) {
                        manager.pendingEvents.add(deepLinkEvent)
                    }
                }
            }

            7 -> {
                val player = target as PlayerCore
                val playerInfo = arg as PlaybackUpdate
                // Acknowledged operations are subtracted first, and the update is applied only
                // once the count reaches zero. For example, 3 pending minus 1 ack leaves 2, so
                // only the discontinuity flag below is recorded.
                player.pendingAcks -= playerInfo.operationAcks

                // The position stays unset unless a discontinuity is found below.
                var discontinuityWindowStartPositionUs = MediaTimeline.TIME_UNSET
                var hasDiscontinuity = false

                // Flag and reason persist across updates until a zero-ack update consumes them. A
                // later reason overwrites an earlier one.
                if (playerInfo.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = playerInfo.discontinuityReason
                    player.pendingDiscontinuity = true
                }

                if (player.pendingAcks == 0) {
                    val timeline = (playerInfo.playbackInfo as PlaybackSnapshot).timeline

                    // Going from a non-empty to an empty timeline resets the masking index to -1
                    // and the masking position to 0.
                    if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingPositionMs = 0L
                    }

                    // A non-empty timeline is treated as combined. Its child count must equal the
                    // number of source snapshots, otherwise checkState throws, and each snapshot
                    // receives the child at the same index.
                    if (!timeline.isEmpty()) {
                        val timelines =
                            Arrays.asList(*(timeline as CombinedTimeline).timelines)
                        Checks.checkState(timelines.size == player.sourceSnapshots.size)
                        for (i in timelines.indices) {
                            player.sourceSnapshots[i].timeline = timelines[i]
                        }
                    }

                    if (player.pendingDiscontinuity) {
                        // A pending discontinuity counts only if the period id changed or the
                        // start position differs from the current position.
                        hasDiscontinuity =
                            (playerInfo.playbackInfo as PlaybackSnapshot).periodId != player.playbackInfo.periodId ||
                                (playerInfo.playbackInfo as PlaybackSnapshot).discontinuityStartPositionUs !=
                                player.playbackInfo.positionUs

                        if (hasDiscontinuity) {
                            // For a non-ad period, getPeriodByUid fills the shared player.period
                            // and the period's offset in its window is added. For example, a start
                            // of 2,000,000 µs plus an offset of 500,000 µs gives 2,500,000 µs.
                            // Otherwise the raw start position is used.
                            discontinuityWindowStartPositionUs = if (!timeline.isEmpty() &&
                                !(playerInfo.playbackInfo as PlaybackSnapshot).periodId.isAd()
                            ) {
                                val discontinuityPeriodId = (playerInfo.playbackInfo as PlaybackSnapshot).periodId
                                val discontinuityStartPositionUs =
                                    (playerInfo.playbackInfo as PlaybackSnapshot).discontinuityStartPositionUs
                                timeline.getPeriodByUid(
                                    discontinuityPeriodId.periodUid,
                                    player.period
                                )
                                discontinuityStartPositionUs + player.period.positionInWindowUs
                            } else {
                                (playerInfo.playbackInfo as PlaybackSnapshot).discontinuityStartPositionUs
                            }
                        }
                    }

                    // The flag is cleared before the update so the next batch starts fresh. The
                    // update runs even without a discontinuity, passing TIME_UNSET as the position
                    // in that case.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackInfo(
                        playerInfo.playbackInfo as PlaybackSnapshot,
                        1,
                        hasDiscontinuity,
                        player.pendingDiscontinuityReason,
                        discontinuityWindowStartPositionUs,
                        -1,
                        false
                    )
                }
            }

            8 -> {
                val message = arg as QueuedMessage
                try {
                    // Acquires and releases the message's monitor before delivery
                    synchronized(message) {}
                    try {
                        // The message is marked processed in finally, even when delivery throws. A
                        // playback exception is then logged and rethrown wrapped in a
                        // RuntimeException.
                        message.recipient.handleMessage(message.messageType, message.payload)
                    } finally {
                        message.markProcessed(true)
                    }
                } catch (e: ExoPlaybackException) {
                    Checks.logError(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    throw RuntimeException(e)
                }
            }

            9 -> {
                val relay = target as EventRelay
                val stats = arg as DecoderStats
                // Acquires and releases the stats object's monitor before reporting
                synchronized(stats) {}
                // Reports an event stamped with the period currently being read by the analytics
                // collector.
                val listener = relay.listener as PlayerListener
                val analyticsCollector = listener.player.analyticsCollector
                analyticsCollector.sendEvent(
                    analyticsCollector.createEventTime(analyticsCollector.periodTracker.readingPeriod as PeriodId),
                    1013,
                    ListenerEvent(28)
                )
            }

            10 -> {
                val trackInfo = arg as AudioTrackConfig
                val renderer = (target as RendererHolder).renderer as AudioRendererImpl
                val eventRelay = renderer.eventRelay
                // When the relay has no handler, the track configuration event is silently dropped
                // instead of posted.
                val handler = eventRelay.handler as Handler?
                handler?.post(AudioEventTask(2, eventRelay, trackInfo))
            }

            11 -> {
                val callback = target as FontCallback
                val typeface = arg as Typeface
                // Delivers the typeface on the thread running this task.
                callback.onFontRetrieved(typeface)
            }

            12 -> {
                val period = target as ProgressivePeriod
                val seekMap = arg as SeekIndex
                // When stream headers are present, the provided seek map is replaced by an
                // unseekable index of unknown duration. The duration is still taken from the
                // provided seek map.
                period.seekIndex =
                    if (period.streamHeaders == null) seekMap else UnseekableIndex(MediaTimeline.TIME_UNSET)
                period.durationUs = seekMap.getDurationUs()
                // Live only when the length is unknown and the seek map has no duration either.
                // dataType follows from this flag.
                period.isLive =
                    !period.isLengthKnown && seekMap.getDurationUs() == MediaTimeline.TIME_UNSET
                period.dataType = if (period.isLive) 7 else 1
                // An already prepared period reports the refreshed source info. Otherwise
                // preparation may now be able to complete.
                if (period.prepared) {
                    period.callback.onSourceInfoRefreshed(
                        seekMap.isSeekable(), period.isLive, period.durationUs
                    )
                } else {
                    period.maybeFinishPrepare()
                }
            }

            13 -> {
                val dispatcher = target as RequestDispatcher
                // Hands the delivery result to the dispatcher, which handles it.
                dispatcher.deliver(arg as DeliveryResult)
            }

            14 -> {
                val batch = arg as RequestBatch
                // Every per-request callback receives its own response first, in list order, and
                // only afterwards do the batch-level callbacks run.
                for (item in target as ArrayList<*>) {
                    val pair = item as Pair<*, *>
                    val listener = pair.first as ResponseCallback
                    val response = pair.second as ApiResponse
                    listener.onCompleted(response)
                }
                for (listener in batch.callbacks) {
                    listener.onBatchCompleted(batch)
                }
            }

            15 -> {
                val provider = target as ViewProvider
                // Throws unless called on the UI thread, so current is replaced only from that
                // thread.
                UiThreadUtil.assertOnUiThread()
                provider.current = MultiTypeHolder(28)
            }

            16 -> {
                val activity = target as MainActivity
                val client: InstallReferrerClient = arg as InstallReferrerClient
                // Starts the install-referrer connection with a listener built from the client and
                // the activity.
                client.startConnection(
                    I1_2(client, 27, activity)
                )
            }

            17 -> {
                val referrerUrl = target as String
                val activity = arg as MainActivity

                // Hands the referrer to the receivers as if it had been broadcast
                val intent = Intent("com.android.vending.INSTALL_REFERRER")
                intent.putExtra("referrer", referrerUrl)
                // Both receivers are invoked directly and synchronously on this thread with the
                // application context and the same intent, without any system broadcast.
                ReferrerReceiver().onReceive(activity.applicationContext, intent)
                SingleInstallBroadcastReceiver().onReceive(
                    activity.applicationContext,
                    intent
                )
            }

            18 -> {
                val listener = (target as VideoEventRelay).videoListener as PlayerListener
                val videoSize = arg as VideoDimensions
                // The size is stored before notifying, so listeners that read the player see the
                // new value.
                listener.player.videoSize = videoSize
                val event = VideoSizeEvent(videoSize)
                listener.player.listeners.notifyListeners(
                    25,
                    event
                )
            }

            19 -> {
                val relay = target as VideoEventRelay
                val stats = arg as DecoderStats
                // Acquires and releases the stats object's monitor before reporting
                synchronized(stats) {}
                val listener = relay.videoListener as PlayerListener
                val analyticsCollector = listener.player.analyticsCollector
                val eventTime =
                    analyticsCollector.createEventTime(analyticsCollector.periodTracker.readingPeriod as PeriodId)
                // The stats are wrapped in a CallbackTask that is delivered with the same event
                // time used for stamping.
                analyticsCollector.sendEvent(
                    eventTime,
                    1020,
                    CallbackTask(eventTime, 8, stats)
                )
            }

            20 -> {
                // Code 20 queues a single app event.
                logAppEvent()
            }

            21 -> {
                val tokenPair = target as AppTokenPair
                val sessionEvents = arg as SessionEvents
                // If the crash guard has already flagged EventQueue, persisting is skipped
                // entirely. Any throwable is passed to the guard rather than propagated.
                if (!CrashShieldHandler.isObjectCrashing(EventQueue::class.java)) {
                    try {
                        EventStore.persist(tokenPair, sessionEvents)
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, EventQueue::class.java)
                    }
                }
            }

            22 -> {
                val context = target as Context
                val logger = arg as EventsLogger
                val params = Bundle()
                // frameworkClasses and keys are parallel arrays of equal length. Index i of one
                // must describe index i of the other.
                val frameworkClasses = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val keys = arrayOf(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included"
                )
                // One bit per library found on the class path
                var bitmask = 0
                // Bit i is set only if class i loads. For example, if only the first and tenth
                // classes are found, the mask is 1 + 512 = 513.
                for (i in frameworkClasses.indices) {
                    try {
                        Class.forName(frameworkClasses[i])
                        params.putInt(keys[i], 1)
                        bitmask = bitmask or (1 shl i)
                    } catch (e: ClassNotFoundException) {
                    }
                }
                val prefs = context.getSharedPreferences(
                    "com.facebook.sdk.appEventPreferences",
                    Context.MODE_PRIVATE
                )
                // The initialize event is sent only when the mask differs from the stored one,
                // which defaults to 0. If no class is found, nothing is logged on first run.
                // apply() writes the preference asynchronously.
                if (prefs.getInt("kitsBitmask", 0) != bitmask) {
                    prefs.edit().putInt("kitsBitmask", bitmask)
                        .apply()
                    logger.logSdkEvent(params, "fb_sdk_initialize")
                }
            }

            23 -> {
                val payload = arg as ExperimentPayload
                val integrationHelper = target as AbtIntegrationHelper
                try {
                    DebugLog.debug(
                        "Updating active experiment: " + payload.toString()
                    )

                    val abTesting = integrationHelper.abTesting

                    // The start time is converted from epoch milliseconds to a Date.
                    val experimentInfo = AbtExperimentInfo(
                        payload.getExperimentId(),
                        payload.getVariantId(),
                        payload.getTriggerEvent(),
                        Date(payload.getStartTimeMillis()),
                        payload.getTriggerTimeoutMillis(),
                        payload.getTimeToLiveMillis()
                    )

                    // Any AbtException from these calls is caught below and logged under the
                    // FIAM.Headless tag rather than rethrown.
                    abTesting.checkAnalytics()
                    AbtExperimentInfo.validateMap(
                        experimentInfo.toStringMap()
                    )

                    val activeExperiments = ArrayList<AbtExperimentInfo>()
                    // A fresh map is built and its triggerEvent entry removed before rebuilding
                    // the info, while the validated map above still contained it.
                    val experimentMap = experimentInfo.toStringMap()
                    experimentMap.remove("triggerEvent")
                    activeExperiments.add(
                        AbtExperimentInfo.fromMap(experimentMap)
                    )

                    // Registers a list holding exactly one experiment.
                    abTesting.addExperiments(activeExperiments)
                } catch (abtException: AbtException) {
                    Log.e(
                        "FIAM.Headless",
                        """
Unable to set experiment as active with ABT, missing analytics?
${abtException.message}
                            """.trimIndent()
                    )
                }
            }

            24 -> {
                val cameraControl = target as CameraControl
                // The session config update runs first, and its id lets the resolver complete when
                // that update takes effect. The result, or failure, is forwarded to the caller's
                // completer.
                val sessionUpdateId = cameraControl.updateSessionConfig()
                val completer = arg as Completer
                Futures.propagate(
                    CallbackToFutureAdapter.getFuture(SessionUpdateResolver(cameraControl, sessionUpdateId)),
                    completer
                )
            }

            25 -> {
                val sessionCallbacks = (target as CameraControl).sessionCallbacks
                val callback = arg as CameraCallback
                // The callback is removed from both the callback set and the executor map so
                // neither keeps a reference.
                sessionCallbacks.callbacks.remove(callback)
                sessionCallbacks.executors.remove(callback)
            }

            26 -> {
                val listeners = (target as ResultDispatcher).listeners
                val toBeRemove = HashSet<CaptureResultListener>()

                for (listener in listeners) {
                    // Listeners that return true are collected and removed after the loop, which
                    // avoids changing the collection while iterating it. Listeners that return
                    // false keep receiving results.
                    if (listener.onCaptureResult(arg as TotalCaptureResult)) {
                        toBeRemove.add(listener)
                    }
                }

                if (!toBeRemove.isEmpty()) {
                    listeners.removeAll(toBeRemove)
                }
            }

            27 -> {
                val surface = target as Surface
                val surfaceTexture = arg as SurfaceTexture
                // The surface is released before its backing texture.
                surface.release()
                surfaceTexture.release()
            }

            28 -> {
                val camera = target as CameraImpl
                val useCaseId = arg as String
                camera.debugLog("Use case $useCaseId INACTIVE", null)
                val useCases = camera.attachState.useCaseStates

                // Detached use cases are dropped once they are no longer active
                useCases.takeIf { it.containsKey(useCaseId) }?.let {
                    // Marks the use case inactive and drops its entry only if it is also detached.
                    // Unknown ids are ignored, but the capture session is still updated.
                    it[useCaseId]!!.active = false
                    if (!it[useCaseId]!!.attached) {
                        useCases.remove(useCaseId)
                    }
                }

                camera.updateCaptureSession()
            }

            else -> {
                // Any code not matched above, including negative values, submits the request with
                // the given callback.
                val requestCallback = arg as CaptureRequestCallback
                val request = target as CaptureRequester
                request.submit(requestCallback)
            }
        }
    }

    /**
     * Adds one event to the shared collection and decides whether to flush now or later.
     */
    private fun logAppEvent() {
        val tokenPair = target as AppTokenPair
        val event = arg as LoggedEvent
        // Failures are passed to the crash guard instead of propagating
        if (!CrashShieldHandler.isObjectCrashing(EventQueue::class.java)) {
            try {
                val collection = EventQueue.collection
                synchronized(collection) {
                    // The add happens under the collection lock. If no session exists for the
                    // token pair, the event is dropped.
                    collection.getSession(tokenPair)?.add(event)
                }
                // An immediate flush happens only when flush mode is not explicit-only and more
                // than 100 events are queued. For example, 101 events in automatic mode flush at
                // once with EVENT_THRESHOLD.
                if (LoggerSettings.getFlushMode() == FlushMode.EXPLICIT_ONLY || EventQueue.collection.eventCount() <= 100) {
                    // At most one delayed flush is pending, and it runs 15 seconds after it is
                    // first scheduled.
                    if (EventQueue.scheduledFlush == null) {
                        EventQueue.scheduledFlush = EventQueue.executor
                            .schedule(
                                EventQueue.flushRunnable,
                                15L,
                                TimeUnit.SECONDS
                            )
                    }
                } else {
                    EventQueue.flush(FlushCause.EVENT_THRESHOLD)
                }
            } catch (th: Throwable) {
                CrashShieldHandler.handleThrowable(th, EventQueue::class.java)
            }
        }
    }

}
