package app.dispatch2

import abtesting.ABTesting
import android.graphics.*
import android.os.*
import android.util.*
import android.view.*
import app.filecache.MultiTypeHolder
import appevents.*
import androidx.media3.exoplayer.ExoPlaybackException
import audio.*
import camera2.*
import cameracore.*
import com.facebook.react.bridge.ReactContext
import com.findo.MainActivity
import crash.CrashGuard
import events.*
import experiments.ExperimentListener
import extractors.UnseekableIndex
import fonts.FontCallback
import futures.FutureCallbacks
import graph.*
import loading.TaskLoader
import media.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTotalCaptureResult.newTotalCaptureResult
import player.*
import playback.PlaybackUpdate
import proto.ExperimentPayload
import relay.EventRelay
import renderers.RendererHolder
import results.DeliveryResult
import settings.LoggerSettings
import source.*
import surface.SurfaceHandle
import video.VideoEventRelay
import viewproviders.ViewProvider
import viewtags.ViewTagger
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private fun run(target: Any?, kind: Int, arg: Any?) = TaskRunnable(target, kind, arg).run()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun handle() = SurfaceHandle(Size(640, 480))
    private fun prefs(name: String) = ctx.getSharedPreferences(name, 0)
    private fun count(pair: AppTokenPair) = EventQueue.collection.getSession(pair)!!.accumulatedCount()

    @After
    fun cleanUp() {
        CrashGuard.crashing.clear()
        LoggerSettings.setFlushMode(FlushMode.AUTO)
        EventQueue.scheduledFlush?.cancel(false)
        EventQueue.scheduledFlush = null
        EventQueue.flush(FlushCause.EXPLICIT)
        EventQueue.flushLog.clear()
    }

    @Test
    fun surfaceRequestReachesTheTextureView() {
        val view = SceneView(ctx)
        val h = handle()
        thread { view.surfaceCallback.onSurfaceRequested(h) }.join()
        idle()
        assertSame(h, view.implementation.pendingRequest)
    }

    @Test
    fun cancelledRequestClearedButStaleHandleKeepsTheNewer() {
        val p = TextureSurfaceProvider()
        val (old, h) = handle() to handle()
        var released = 0
        p.onSurfaceRequested(old, null)
        p.onSurfaceRequested(h) { released++ }
        old.cancel()
        idle()
        assertSame(h, p.pendingRequest)
        h.cancel()
        idle()
        run(p, 1, h)
        assertNull(p.pendingRequest ?: p.pendingResolution)
        assertEquals(1, released)
    }

    @Test
    fun viewTagsStampedThenClearedUnlessIdIsMinusOne() {
        val v = View(ctx)
        v.setTag(0x7f0b0002, "old")
        run(ViewTagger(-1, -1), 2, arrayOf(v))
        assertEquals("old", v.getTag(0x7f0b0002))
        run(ViewTagger(0x7f0b0001, 0x7f0b0002), 2, arrayOf(v))
        assertTrue(v.getTag(0x7f0b0001) is Long)
        assertNull(v.getTag(0x7f0b0002))
    }

    @Test
    fun loaderFinishesEvenWhenTheBindTaskThrows() {
        val loader = TaskLoader()
        assertThrows(IllegalStateException::class.java) { run(loader, 3, Runnable { throw IllegalStateException() }) }
        assertTrue(loader.finished)
    }

    @Test
    fun eventsQueuedUntilReadyWithContext() {
        val d = EventDispatcher()
        val got = ArrayList<Any?>()
        d.handlers["a"] = EventHandler { got.add(it.payload) }
        run(d, 6, PendingEvent("a", 1))
        run(d, 4, true)
        assertTrue(got.isEmpty())
        run(d, 5, ReactContext(ctx))
        run(d, 6, PendingEvent("a", 2))
        run(d, 6, PendingEvent("b", 3))
        assertEquals(listOf<Any?>(1, 2), got)
        assertEquals("b", d.pendingEvents.single().name)
    }

    @Test
    fun playbackUpdateAppliedOnceAllAcksArrive() {
        val p = PlayerCore().apply { pendingAcks = 2 }
        val children = arrayOf(MediaTimeline(MediaTimeline.Period("p0", 9_000_000, 500_000)), MediaTimeline())
        children.forEach { p.sourceSnapshots.add(SourceSnapshot(it, MediaTimeline.EMPTY)) }
        val snap = PlaybackSnapshot(CombinedTimeline(children), PeriodId("p0"), 2_000_000, 0)
        run(p, 7, PlaybackUpdate(snap).apply { operationAcks = 1; positionDiscontinuity = true; discontinuityReason = 4 })
        assertNotSame(snap, p.playbackInfo)
        run(p, 7, PlaybackUpdate(snap).apply { operationAcks = 1 })
        assertSame(children[1], p.sourceSnapshots[1].timeline)
        assertEquals(4 to 2_500_000L, p.lastDiscontinuityReason to p.lastDiscontinuityWindowStartPositionUs)
        run(p, 7, PlaybackUpdate(PlaybackSnapshot(MediaTimeline.EMPTY, PeriodId("p0"), 0, 0)))
        assertEquals(-1, p.maskingWindowIndex)
    }

    @Test
    fun messageDeliveredAndAlwaysMarkedProcessed() {
        val got = ArrayList<Any?>()
        val m = QueuedMessage({ type, payload -> got.add(type to payload) }, 3, "x")
        run(null, 8, m)
        assertEquals(listOf(3 to "x"), got)
        val bad = QueuedMessage({ _, _ -> throw ExoPlaybackException("x", null, 1) }, 1, null)
        assertThrows(RuntimeException::class.java) { run(null, 8, bad) }
        assertTrue(m.isDelivered && bad.isProcessed)
    }

    @Test
    fun audioTrackEventPosted() {
        val p = PlayerCore()
        val cfg = AudioTrackConfig(2, 48000, 12, false, false, 4096)
        run(RendererHolder(AudioRendererImpl(EventRelay(Handler(Looper.getMainLooper()), PlayerListener(p)))), 10, cfg)
        assertNull(p.audioTrackConfig)
        idle()
        assertSame(cfg, p.audioTrackConfig)
    }

    @Test
    fun fontDelivered() {
        var got: Typeface? = null
        run(object : FontCallback() {
            override fun onFontRetrieved(typeface: Typeface) { got = typeface }
            override fun onFontRetrievalFailed(reason: Int) {}
        }, 11, Typeface.DEFAULT)
        assertSame(Typeface.DEFAULT, got)
    }

    @Test
    fun seekMapSet() {
        val calls = ArrayList<Any>()
        val period = ProgressivePeriod(object : ProgressivePeriod.Listener {
            override fun onSourceInfoRefreshed(isSeekable: Boolean, isLive: Boolean, durationUs: Long) { calls.add(isLive) }
            override fun onPrepared(period: ProgressivePeriod) { calls.add("prepared") }
        })
        val (vod, live) = UnseekableIndex(5_000_000) to UnseekableIndex(MediaTimeline.TIME_UNSET)
        run(period, 12, vod)
        assertSame(vod, period.seekIndex)
        period.streamHeaders = "icy"
        run(period, 12, live)
        assertNotSame(live, period.seekIndex)
        assertEquals(listOf("prepared", true), calls)
        assertEquals(7, period.dataType)
    }

    @Test
    fun resultDelivered() {
        val d = RequestDispatcher()
        run(d, 13, DeliveryResult("v", null))
        assertEquals("v", d.delivered.single().value)
    }

    @Test
    fun requestCallbacksRunBeforeBatchCallbacks() {
        val order = ArrayList<String>()
        val batch = RequestBatch().apply { addCallback { order.add("batch") } }
        val pairs = listOf("r1", "r2").map { Pair(ResponseCallback { _ -> order.add(it) }, ApiResponse(null, null)) }
        run(ArrayList(pairs), 14, batch)
        assertEquals(listOf("r1", "r2", "batch"), order)
    }

    @Test
    fun choreographerHolderInstalledOnUiThreadOnly() {
        val v = ViewProvider()
        var error: Throwable? = null
        thread { error = runCatching { run(v, 15, null) }.exceptionOrNull() }.join()
        assertTrue(error is AssertionError && v.current == null)
        run(v, 15, null)
        assertSame(Choreographer.getInstance(), (v.current as MultiTypeHolder).value)
    }

    @Test
    fun appStartSendsTheReferrerToBothReceivers() {
        prefs("install_referrer_stub").edit().putString("referrer", "utm_source=mail").commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        for (file in listOf("referrer_receiver", "appsflyer-data")) assertEquals("utm_source=mail", prefs(file).getString("referrer", null))
    }

    @Test
    fun relaysReportDisabledRenderersAndVideoSize() {
        val p = PlayerCore().apply { analyticsCollector.periodTracker.readingPeriod = PeriodId("p") }
        val (stats, got) = DecoderStats() to ArrayList<Any>()
        p.listeners.add(object : PlayerEventListener { override fun onVideoSizeChanged(videoSize: VideoDimensions) { got.add(videoSize) } })
        p.analyticsCollector.listeners.add(object : AnalyticsListener {
            override fun onAudioDisabled() { got.add("audio") }
            override fun onVideoDisabled(eventTime: EventTime, counters: DecoderStats) { got.add(counters) }
        })
        run(EventRelay(null, PlayerListener(p)), 9, stats)
        run(VideoEventRelay(null, PlayerListener(p)), 18, VideoDimensions(1280, 720))
        run(VideoEventRelay(null, PlayerListener(p)), 19, stats)
        assertEquals(listOf("audio", p.videoSize!!, stats), got)
        assertEquals(PeriodId("p"), p.analyticsCollector.eventTimes[1020]!!.mediaPeriodId)
    }

    @Test
    fun appEventsQueuedWithOneFlushScheduledAndFlushedPast100() {
        val pair = AppTokenPair(null, "queued")
        run(pair, 20, LoggedEvent("e", null))
        val flush = EventQueue.scheduledFlush!!
        repeat(99) { run(pair, 20, LoggedEvent("e", null)) }
        assertEquals(100, count(pair))
        assertSame(flush, EventQueue.scheduledFlush)
        run(pair, 20, LoggedEvent("e", null))
        assertEquals(FlushCause.EVENT_THRESHOLD to 101, EventQueue.flushLog.single().let { it.first to it.third.size })
        LoggerSettings.setFlushMode(FlushMode.EXPLICIT_ONLY)
        repeat(101) { run(pair, 20, LoggedEvent("e", null)) }
        assertEquals(1, EventQueue.flushLog.size)
    }

    @Test
    fun sessionEventsPersistedUnlessTheQueueIsCrashGuarded() {
        val pair = AppTokenPair("t", "persisted")
        CrashGuard.handle(IllegalStateException("earlier failure"), EventQueue::class.java)
        run(pair, 20, LoggedEvent("a", null))
        run(pair, 21, SessionEvents().apply { add(LoggedEvent("a", null)) })
        assertEquals(0, count(pair))
        assertNull(EventStore.stored[pair])
        CrashGuard.crashing.clear()
        run(pair, 21, SessionEvents().apply { add(LoggedEvent("b", null)) })
        assertEquals("b", EventStore.stored[pair]!!.single().name)
    }

    @Test
    fun changedLibraryBitmaskLoggedOnce() {
        val kits = prefs("com.facebook.sdk.appEventPreferences")
        kits.edit().putInt("kitsBitmask", 3).commit()
        val logger = EventsLogger("kits")
        run(ctx, 22, logger)
        run(ctx, 22, logger)
        EventQueue.executor.submit {}.get()
        assertEquals(1 shl 9, kits.getInt("kitsBitmask", -1)) // only the billing client stand-in is on the class path
        assertEquals(1, count(logger.tokenPair))
    }

    @Test
    fun experimentMadeActiveOrAbtErrorLogged() {
        val payload = ExperimentPayload("exp1", "v2", "purchase", 1_700_000_000_000, 1000, 60000)
        val (ab, noAnalytics) = ABTesting(Any()) to ABTesting(null)
        run(ExperimentListener(ab), 23, payload)
        run(ExperimentListener(noAnalytics), 23, payload)
        assertEquals("", ab.activeExperiments.single().triggerEventName)
        assertTrue(noAnalytics.activeExperiments.isEmpty())
        assertTrue(ShadowLog.getLogsForTag("FIAM.Headless").any { it.type == Log.ERROR })
    }

    @Test
    fun sessionUpdateCompletesOnItsCaptureResult() {
        val c = CameraControl { it.run() }
        val future = FutureCallbacks.getFuture { run(c, 24, it); "update" }
        run(c.resultDispatcher, 26, newTotalCaptureResult())
        assertFalse(future.isDone)
        c.appliedSessionUpdateId = c.currentSessionUpdateId
        run(c.resultDispatcher, 26, newTotalCaptureResult())
        assertTrue(future.isDone)
        assertTrue(c.resultDispatcher.listeners.isEmpty())
    }

    @Test
    fun captureCallbackRemoved() {
        val c = CameraControl { it.run() }
        val cb = object : CameraCallback() {}
        c.sessionCallbacks.addCaptureCallback({ it.run() }, cb)
        run(c, 25, cb)
        assertTrue(c.sessionCallbacks.callbacks.isEmpty() && c.sessionCallbacks.executors.isEmpty())
    }

    @Test
    fun surfaceReleasedBeforeItsTexture() {
        var surfaceValid: Boolean? = null
        lateinit var surface: Surface
        val texture = object : SurfaceTexture(0) { override fun release() { surfaceValid = surface.isValid } }
        surface = Surface(texture)
        run(surface, 27, texture)
        assertEquals(false, surfaceValid)
    }

    @Test
    fun useCaseMadeInactive() {
        val cam = CameraImpl()
        val states = cam.attachState.useCaseStates
        listOf("preview", "capture", "video").forEach { states[it] = UseCaseState(it != "capture", true) }
        run(cam, 28, "preview")
        run(cam, 28, "capture")
        assertFalse(states["preview"]!!.active || "capture" in states)
        assertEquals(listOf("video"), cam.sessionUseCases)
    }

    @Test
    fun captureRequestSubmitted() {
        val r = CaptureRequester()
        run(r, -1, CaptureRequestCallback { _, _ -> })
        assertEquals(1, r.pending.size)
    }
}
