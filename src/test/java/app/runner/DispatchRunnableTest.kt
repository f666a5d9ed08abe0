package app.runner

import android.app.Activity
import android.app.SharedElementCallback
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.ArrayMap
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.*
import androidx.lifecycle.M_2
import cachekeys.CacheKey
import camerastate.*
import com.android.billingclient.api.BillingClient
import com.appsflyer.internal.*
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.common.LifecycleState
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.internal.measurement.I1_2
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.MoreExecutors
import com.google.firebase.perf.session.SessionManager
import concurrent.SafeFuture
import crashshield.CrashShieldHandler
import iap.*
import imagedata.EncodedImage
import login.*
import monitoring.RequestMonitor
import perfmetrics.*
import perfsession.SessionData
import perftransport.TransportManager
import reacthost.ContextInitListener
import reacthost.ReactHostManager
import reactmodule.ReactModuleHost
import recorder.*
import requests.RequestListener
import resolvers.ConfigValue
import support.EmojiLoadCallback
import surface.CameraSession
import taskcalls.TaskSupplier
import taskresults.TaskResult
import video.EntryScope
import video.FlagHolder
import flags.StateFlag
import work.*
import workfutures.SettableFuture
import workmodel.EntryHandler
import callbacks.DispatchCallback
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun run(kind: Int, target: Any?, first: Any?, second: Any?) = DispatchRunnable(kind, target, first, second).run()

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    private fun recorder() = CameraSessionManager({ it.run() }, EncoderFactory { _, c -> "encoder:" + (c as Map<*, *>)["mimeType"] }, EncoderInfoFinder { it }, MediaSpec("video/avc"))

    @Test fun kind0WritesBehind() {
        val dir = File(context.cacheDir, "img")
        val staging = StagingArea()
        val key = CacheKey("https://example.test/a.jpg")
        val image = EncodedImage(byteArrayOf(7)).also { staging.put(key, it) }
        run(0, DiskCache(dir, staging), key, image)
        assertArrayEquals(byteArrayOf(7), dir.listFiles()!!.single().readBytes())
        assertTrue(staging.get(key) == null && image.isClosed)
    }

    @Test fun kind1RequestDone() {
        val done = SafeFuture()
        val other = SafeFuture()
        val monitor = RequestMonitor().apply { listeners += listOf(done, other) }
        run(1, monitor, RequestListener(), done)
        assertEquals(listOf(other), monitor.listeners)
        assertTrue(logs("RequestMonitor").single().contains(" done "))
    }

    @Test fun kind2SwapsObserver() {
        val seen = ArrayList<Any?>()
        val liveData = M_2().apply { setValue("v") }
        val old = FragmentTransition({ it.run() }) { seen.add("old") }.also { liveData.f(it) }
        run(2, I1_2(null, 0, null).apply { e = liveData }, old, FragmentTransition({ it.run() }) { seen.add(it) })
        liveData.setValue("w")
        assertEquals(listOf("old", "v", "w"), seen)
    }

    @Test fun kind3LogsHistoryThenShields() {
        val ref = Ref.ObjectRef<Any>().apply { element = ReflectiveParamsBillingClient(BillingClient()) }
        run(3, ref, BillingClientWrapper.V5_V7, context)
        assertTrue(logs("InAppPurchaseLogger").single().startsWith("Logged 0 purchases"))
        run(3, Ref.ObjectRef<Any>(), BillingClientWrapper.V5_V7, context)
        assertTrue(CrashShieldHandler.isObjectCrashing(PurchaseAutoLogger::class.java))
        run(3, ref, BillingClientWrapper.V5_V7, context)
        assertEquals(1, logs("InAppPurchaseLogger").size)
    }

    @Test fun kinds4And5QueryHistoryThenShield() {
        var runs = 0
        run(5, ReflectiveParamsBillingClient(BillingClient()), ProductType.SUBS, Runnable { runs++ })
        run(4, ReflectiveBillingClient(BillingClient()), ProductType.INAPP, Runnable { runs++ })
        run(4, ReflectiveBillingClient(null), ProductType.INAPP, Runnable { runs++ })
        assertTrue(CrashShieldHandler.isObjectCrashing(ReflectiveBillingClient::class.java))
        run(4, ReflectiveBillingClient(BillingClient()), ProductType.INAPP, Runnable { runs++ })
        assertEquals(2, runs)
    }

    @Test fun kind6EmojiLoadFails() {
        var failure: Throwable? = null
        val pool = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())
        run(6, DispatchCallback(0, context), object : EmojiLoadCallback() {
            override fun onLoaded(repo: Any) {}
            override fun onFailed(throwable: Throwable?) { failure = throwable }
        }, pool)
        assertTrue(failure!!.message!!.startsWith("EmojiCompat font provider not available") && pool.isShutdown)
    }

    @Test fun kind7WorkExecuted() {
        val processor = WorkProcessor()
        val wrapper = WorkerWrapper(WorkSpec("w1", 2)).also { processor.enqueuedWorkers["w1"] = it }
        val calls = ArrayList<Any>()
        @Suppress("UNCHECKED_CAST")
        (processor.executionListeners as ArrayList<ExecutionListener>).add(ExecutionListener { id, reschedule -> calls.add(id to reschedule) })
        run(7, processor, SettableFuture().apply { set(false) }, wrapper)
        assertNull(processor.findWorker("w1"))
        assertEquals(listOf(WorkGenerationalId("w1", 2) to false), calls)
    }

    @Test fun kinds8To10And18HandOn() {
        val got = ArrayList<Any?>()
        run(8, FlagHolder(true), Runnable { got.add(8) }, Runnable { got.add(-8) })
        run(10, StateFlag(false), Runnable { got.add(10) }, Runnable { got.add(-10) })
        val handler = EntryHandler()
        val scope = EntryScope()
        run(9, handler, scope, mapOf("config" to "edge").entries.single())
        run(18, BiConsumer<String?, ConfigValue?> { k, _ -> got.add(k) }, "flag", ConfigValue("on"))
        assertEquals(listOf(8, -10, "flag"), got)
        assertEquals(scope to "edge", handler.sent["config"])
    }

    @Test fun kind11ForwardsOutcomeOrThrow() {
        val result = TaskResult()
        run(11, TaskSupplier { Task<Any?>().apply { setResult("report") } }, MoreExecutors.newDirectExecutorService(), result)
        assertEquals("report", result.task.getResult())
        val failed = TaskResult()
        val error = IllegalStateException("no report")
        run(11, TaskSupplier { throw error }, null, failed)
        assertSame(error, failed.task.getException())
    }

    @Test fun kind12SessionInit() {
        val gauges = SessionManager().also { run(12, it, context, SessionData("s1", true)) }.gaugeManager
        assertSame(context, gauges.context)
        assertEquals(listOf("s1" to ProcessState.FOREGROUND), gauges.metadataLogged)
    }

    @Test fun kinds13To15LogMetrics() {
        val transport = TransportManager().apply { initialize() }
        val metrics = listOf(TraceMetric("startup", 120), ProtoSettings("https://example.test", 200), GaugeMetric("s1", 512))
        for (i in 0..2) run(13 + i, transport, metrics[i], ProcessState.values()[i])
        assertEquals(metrics, transport.logged.map { it.traceMetric ?: it.networkRequestMetric ?: it.gaugeMetric })
        assertEquals(ProcessState.values().take(3), transport.logged.map { it.processState })
    }

    @Test fun kinds16And17ExchangeCode() {
        val request = LoginRequest("app")
        fun code(c: String?) = Bundle().apply { putString("code", c) }
        val web = WebLoginHandler(mapOf("c1" to "token1"))
        run(16, web, request, code("c1"))
        val native = ShareDialogHelper(mapOf("c2" to "token2"))
        run(17, native, request, code("c2"))
        assertEquals(listOf("token1", "token2"), listOf(web.outcome, native.outcome))
        run(16, web, request, code(null))
        assertEquals("No access token found from result", (web.outcome as Exception).message)
        run(17, native, request, code("stale"))
        assertEquals(listOf("OAuthException", "Invalid verification code format.", "100"), native.outcome)
        run(17, native, request, code(null))
        assertEquals(listOf(null, "No access token found from result", null), native.outcome)
    }

    @Test fun kind19SurfaceRequested() {
        val manager = recorder()
        val old = CameraSession().also { manager.latestSurfaceRequest = it }
        val request = CameraSession()
        run(19, manager, request, SurfaceCallback.REALTIME)
        assertTrue(old.isServiced() && manager.latestSurfaceRequest === request && manager.surfaceCallback == SurfaceCallback.REALTIME)
        assertSame(request, manager.videoEncoderSession.surfaceRequest)
    }

    @Test fun kind20SetsUpVideo() {
        val manager = recorder()
        val request = CameraSession()
        run(20, VideoEncoderController(manager, request, null), request, SurfaceCallback.UPTIME)
        val session = manager.videoEncoderSession
        assertTrue(session.state == 2 && session.surfaceRequest === request && manager.configured)
        assertEquals("encoder:video/avc", manager.videoEncoder)
    }

    @Test fun kinds22And23EndEffects() {
        val container = FrameLayout(context)
        val child = View(context).also { container.addView(it) }
        val operation = G0_2(Fragment())
        run(22, container, child, e_2(AnimationInfo(operation)).also { operation.effects.add(it) })
        assertTrue(operation.isComplete)
        var ended: Any? = null
        val entering = Fragment().apply {
            setEnterSharedElementCallback(object : SharedElementCallback() {
                override fun onSharedElementEnd(names: List<String>, views: List<View>, snapshots: List<View>?) { ended = names to views }
            })
        }
        run(23, G0_2(entering), operation, n(false, ArrayMap<String, View>().apply { put("hero", child) }))
        assertEquals(listOf("hero") to listOf(child), ended)
    }

    @Test fun kind24BoundsOnScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(30, 40).apply { leftMargin = 10 }) })
        shadowOf(Looper.getMainLooper()).idle()
        val rect = Rect()
        run(24, null, view, rect)
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        assertEquals(Rect(at[0], at[1], at[0] + 30, at[1] + 40), rect)
    }

    @Test fun kinds25And26React() {
        val host = ReactModuleHost()
        DispatchRunnable(host, null, "granted", "camera", "CAMERA").run()
        assertEquals(mapOf("CAMERA" to "granted"), host.results)
        val reactContext = BridgeReactContext(context)
        val got = ArrayList<Any?>()
        run(26, ReactHostManager(reactContext).apply { lifecycleState = LifecycleState.RESUMED }, arrayOf(ContextInitListener { got.add(it) }, null), reactContext)
        assertEquals(LifecycleState.RESUMED, reactContext.lifecycleState)
        assertEquals(listOf(reactContext), got)
    }

    @Test fun kinds27And28AndElseAppsFlyer() {
        val link = Uri.parse("app://offer/7")
        val deepLinks = AFa1zSDK().also { run(27, it, context, Intent(Intent.ACTION_VIEW, link)) }
        val error = RuntimeException("offline")
        val errors = AFc1dSDK().also { run(28, it, error, "send failed") }
        val data = AFi1iSDK("purchase", emptyMap())
        var ran = false
        val tasks = AFj1zSDK().also { run(-1, it, data, Runnable { ran = true }) }
        assertEquals(link, deepLinks.pendingDeepLink)
        assertEquals(listOf("send failed" to error), errors.exceptions)
        assertTrue(tasks.done == listOf(data) && ran)
    }

    @Test fun kind20IgnoresServedOrKeptRequest() {
        val manager = recorder()
        val initial = manager.videoEncoderSession
        val served = CameraSession().apply { cancel() }
        run(20, VideoEncoderController(manager, served, null), served, null)
        assertSame(initial, manager.videoEncoderSession)
        val request = CameraSession()
        val controller = VideoEncoderController(manager, request, null)
        run(20, controller, request, null)
        val session = manager.videoEncoderSession
        run(20, controller, request, null)
        assertSame(session, manager.videoEncoderSession)
        assertEquals(2, logs("Recorder").count { it.startsWith("Ignore the SurfaceRequest") })
        manager.activeRecording = Any()
        manager.activeRecordingPersistent = true
        run(20, controller, request, null)
        assertNotSame(session, manager.videoEncoderSession)
    }

    @Test fun kind21MainThreadOnly() {
        val update = SurfaceUpdate()
        val state = SurfaceRequestStateImpl().apply { listeners.add(update) }
        @Suppress("UNCHECKED_CAST") (state.builder.callbacks as ArrayList<Any>).add(update)
        val flag = AtomicBoolean()
        var thrown: Throwable? = null
        Thread { try { run(21, flag, state, update) } catch (t: Throwable) { thrown = t } }.apply { start(); join() }
        assertTrue(thrown is IllegalStateException && !flag.get())
        run(21, flag, state, update)
        assertTrue(flag.get() && (state.builder.callbacks as List<*>).isEmpty() && state.listeners.isEmpty())
    }
}
