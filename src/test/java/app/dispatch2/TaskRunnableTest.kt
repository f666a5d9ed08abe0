package app.dispatch2

import com.google.firebase.abt.FirebaseABTesting
import android.graphics.*
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.impl.CameraMetadataNative
import android.os.*
import android.util.*
import android.view.*
import app.filecache.*
import appevents.*
import audio.*
import camera2.*
import cameracore.*
import com.facebook.react.bridge.*
import com.findo.*
import crash.*
import crashshield.CrashShieldHandler
import events.*
import com.google.firebase.inappmessaging.internal.AbtIntegrationHelper
import extractors.*
import fonts.*
import androidx.concurrent.futures.CallbackToFutureAdapter
import futures.*
import graph.*
import loading.*
import media.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.Shadows.*
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers
import player.*
import playback.*
import proto.*
import relay.*
import renderers.*
import results.*
import source.*
import surface.*
import video.*
import viewproviders.*
import viewtags.*
import kotlin.concurrent.*

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private fun run(target: Any?, kind: Int, arg: Any?) = TaskRunnable(target, kind, arg).run()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun prefs(name: String) = ctx.getSharedPreferences(name, 0)

    @After
    fun cleanUp() {
        CrashShieldHandler.crashing.clear()
        EventQueue.scheduledFlush?.cancel(false)
        EventQueue.scheduledFlush = null
        EventQueue.flush(FlushCause.EXPLICIT)
        EventQueue.flushLog.clear()
    }

    @Test
    fun surfaceRequestReachesTheTextureViewButStaleHandleKeepsTheNewer() {
        val view = SceneView(ctx)
        val p = view.implementation
        val (old, h) = SurfaceHandle(Size(640, 480)) to SurfaceHandle(Size(640, 480))
        var released = 0
        thread { view.surfaceProvider.onSurfaceRequested(old) }.join()
        idle()
        assertSame(old, p.pendingRequest)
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
        assertTrue(v.getTag(0x7f0b0001) is Long && v.getTag(0x7f0b0002) == null)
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
        assertEquals(listOf(1, 2), got)
    }

    @Test
    fun playbackUpdateAppliedOnceAllAcksArriveAndMessageDelivered() {
        val p = PlayerCore().apply { pendingAcks = 2 }
        val children = arrayOf(MediaTimeline(MediaTimeline.Period("p0", 9_000_000, 500_000)), MediaTimeline())
        repeat(children.size) { p.sourceSnapshots.add(SourceSnapshot(MediaTimeline.EMPTY)) }
        val snap = PlaybackSnapshot(CombinedTimeline(children), PeriodId("p0"), 2_000_000, 0)
        run(p, 7, PlaybackUpdate(snap).apply { operationAcks = 1; positionDiscontinuity = true; discontinuityReason = 4 })
        assertNotSame(snap, p.playbackInfo)
        run(p, 7, PlaybackUpdate(snap).apply { operationAcks = 1 })
        assertSame(children[1], p.sourceSnapshots[1].timeline)
        assertEquals(4 to 2_500_000L, p.lastDiscontinuityReason to p.lastDiscontinuityWindowStartPositionUs)
        val got = ArrayList<Any?>()
        run(null, 8, QueuedMessage({ type, payload -> got.add(type to payload) }, 3, "x"))
        assertEquals(listOf(3 to "x"), got)
    }

    @Test
    fun fontDelivered() {
        var got: Typeface? = null
        run(object : FontCallback() {
            override fun onFontRetrieved(typeface: Typeface) { got = typeface }
        }, 11, Typeface.DEFAULT)
        assertSame(Typeface.DEFAULT, got)
    }

    @Test
    fun seekMapSet() {
        val period = ProgressivePeriod(object : ProgressivePeriod.Listener {
            override fun onSourceInfoRefreshed(isSeekable: Boolean, isLive: Boolean, durationUs: Long) {}
            override fun onPrepared(period: ProgressivePeriod) {}
        })
        val vod = UnseekableIndex(5_000_000)
        run(period, 12, vod)
        assertSame(vod, period.seekIndex)
    }

    @Test
    fun resultDeliveredAndRequestCallbacksRunBeforeBatchCallbacks() {
        val d = RequestDispatcher()
        run(d, 13, DeliveryResult("v"))
        assertEquals("v", d.delivered.single().value)
        val order = ArrayList<String>()
        val batch = RequestBatch().apply { addCallback { order.add("batch") } }
        run(arrayListOf(Pair(ResponseCallback { order.add("request") }, ApiResponse())), 14, batch)
        assertEquals(listOf("request", "batch"), order)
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
    fun relaysReportDisabledRenderersAndVideoSizeAndPostTheAudioTrackEvent() {
        val p = PlayerCore().apply { analyticsCollector.periodTracker.readingPeriod = PeriodId("p") }
        val (stats, got) = DecoderStats() to ArrayList<Any>()
        p.analyticsCollector.listeners.add(object : AnalyticsListener {
            override fun onAudioDisabled() { got.add("audio") }
            override fun onVideoDisabled(eventTime: EventTime, counters: DecoderStats) { got.add(counters) }
        })
        run(EventRelay(null, PlayerListener(p)), 9, stats)
        run(VideoEventRelay(PlayerListener(p)), 18, VideoDimensions(1280, 720))
        run(VideoEventRelay(PlayerListener(p)), 19, stats)
        assertEquals(listOf("audio", stats, VideoDimensions(1280, 720)), got + p.videoSize!!)
        val cfg = AudioTrackConfig()
        run(RendererHolder(AudioRendererImpl(EventRelay(Handler(Looper.getMainLooper()), PlayerListener(p)))), 10, cfg)
        assertNull(p.audioTrackConfig)
        idle()
        assertSame(cfg, p.audioTrackConfig)
    }

    @Test
    fun appEventsQueuedWithOneFlushScheduledAndFlushedPast100() {
        val pair = AppTokenPair(null, "queued")
        run(pair, 20, LoggedEvent("e", null))
        val flush = EventQueue.scheduledFlush!!
        repeat(99) { run(pair, 20, LoggedEvent("e", null)) }
        assertSame(flush, EventQueue.scheduledFlush)
        run(pair, 20, LoggedEvent("e", null))
        assertEquals(FlushCause.EVENT_THRESHOLD to 101, EventQueue.flushLog.single().let { it.first to it.third.size })
    }

    @Test
    fun sessionEventsPersistedUnlessTheQueueIsCrashGuarded() {
        val pair = AppTokenPair("t", "persisted")
        CrashShieldHandler.handleThrowable(IllegalStateException(), EventQueue::class.java)
        run(pair, 21, SessionEvents().apply { add(LoggedEvent("a", null)) })
        assertNull(EventStore.stored[pair])
        CrashShieldHandler.crashing.clear()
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
        assertEquals(1, EventQueue.collection.getSession(logger.tokenPair)!!.accumulatedCount())
    }

    @Test
    fun experimentMadeActiveOrAbtErrorLogged() {
        val payload = ExperimentPayload("exp1", "v2", "purchase", 1_700_000_000_000, 1000, 60000)
        val (ab, noAnalytics) = FirebaseABTesting(Any()) to FirebaseABTesting(null)
        run(AbtIntegrationHelper(ab), 23, payload)
        run(AbtIntegrationHelper(noAnalytics), 23, payload)
        assertEquals("", ab.activeExperiments.single().triggerEventName)
        assertTrue(noAnalytics.activeExperiments.isEmpty() && ShadowLog.getLogsForTag("FIAM.Headless").any { it.type == Log.ERROR })
    }

    @Test
    fun sessionUpdatesCompleteOnTheirCaptureResultsAndCaptureCallbackRemoved() {
        val c = CameraControl { it.run() }
        val (first, second) = List(2) { CallbackToFutureAdapter.getFuture { run(c, 24, it); "update" } }
        fun capture(tag: Long?) = run(c.resultDispatcher, 26, ShadowTotalCaptureResult.newTotalCaptureResult().also { ReflectionHelpers.setField(it, "mRequest",
            CaptureRequest.Builder(CameraMetadataNative(), false, -1, "0", null).apply { setTag(tag) }.build()) })
        capture(null); capture(1L)
        assertTrue(first.isDone && !second.isDone)
        capture(2L)
        assertTrue(second.isDone && c.resultDispatcher.listeners.isEmpty())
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
    fun useCaseMadeInactiveAndCaptureRequestSubmitted() {
        val cam = CameraImpl()
        val states = cam.attachState.useCaseStates
        listOf("preview", "video").forEach { states[it] = UseCaseState(true, true) }
        run(cam, 28, "preview")
        assertFalse(states["preview"]!!.active)
        assertEquals(listOf("video"), cam.sessionUseCases)
        val r = CaptureRequester()
        run(r, -1, CaptureRequestCallback { _, _ -> })
        assertEquals(1, r.pending.size)
    }
}
