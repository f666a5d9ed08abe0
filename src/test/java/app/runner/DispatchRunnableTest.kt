/*
 * Drives DispatchRunnable, which picks its behaviour from an integer kind and acts on a target
 * with up to two further arguments, one test per kind or group of kinds. The run helper executes
 * each instance synchronously on the test thread, so every effect can be asserted straight after;
 * kind 21 is the one case also run from a second thread. Results are read from fields the fakes
 * record and from ShadowLog through the logs helper.
 */
package app.runner

import android.app.Activity
import android.app.SharedElementCallback
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.*
import android.util.ArrayMap
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.*
import androidx.fragment.app.DefaultSpecialEffectsController.AnimationEffect
import androidx.fragment.app.DefaultSpecialEffectsController.AnimationInfo
import androidx.fragment.app.DefaultSpecialEffectsController.TransitionEffect
import androidx.fragment.app.SpecialEffectsController.Operation
import androidx.lifecycle.MutableLiveData
import androidx.work.impl.model.WorkSpec
import cachekeys.CacheKey
import camerastate.*
import com.android.billingclient.api.BillingClient
import com.appsflyer.internal.*
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.common.LifecycleState
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.internal.measurement.I1_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.MoreExecutors
import com.google.firebase.perf.session.SessionManager
import concurrent.SafeFuture
import iap.*
import imagedata.EncodedImage
import login.*
import monitoring.RequestMonitor
import perfmetrics.*
import perfsession.SessionData
import perftransport.TransportManager
import reacthost.*
import reactmodule.ReactModuleHost
import recorder.*
import requests.RequestListener
import resolvers.ConfigValue
import support.EmojiLoadCallback
import surface.SurfaceRequest
import taskcalls.TaskSupplier
import video.*
import flags.StateFlag
import work.*
import workfutures.SettableFuture
import workmodel.EntryHandler
import callbacks.DispatchCallback
import java.io.File
import java.util.concurrent.*
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs the runnable on the calling thread, so its effects are complete on return.
     */
    private fun run(kind: Int, target: Any?, first: Any?, second: Any?) = DispatchRunnable(kind, target, first, second).run()

    /**
     * Messages Robolectric captured for one log tag.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test fun kind0WritesBehind() {
        val dir = File(context.cacheDir, "img")
        val staging = StagingArea()
        val key = CacheKey("https://example.test/a.jpg")
        val image = EncodedImage(byteArrayOf(7)).also { staging.put(key, it) }
        // Kind 0 writes the image bytes into the directory, drops the staged entry and releases
        // the image.
        run(0, DiskCache(dir, staging), key, image)
        assertArrayEquals(byteArrayOf(7), dir.listFiles()!!.single().readBytes())
        // remove fails because kind 0 already removed the staged entry, and the image's bytes are
        // null after release.
        assertTrue(!staging.remove(key, EncodedImage(byteArrayOf(7))) && image.bytes == null)
    }

    @Test fun kind1RequestDone() {
        val (done, other) = List(2) { SafeFuture() }
        val monitor = RequestMonitor().apply { listeners += listOf(done, other) }
        // Kind 1 removes only the completed future from the listeners and logs a line containing "
        // done ".
        run(1, monitor, RequestListener(), done)
        assertEquals(listOf(other), monitor.listeners)
        assertTrue(logs("RequestMonitor").single().contains(" done "))
    }

    @Test fun kind2SwapsObserver() {
        val seen = ArrayList<Any?>()
        val liveData = MutableLiveData().apply { setValue("v") }
        val old = LiveDataObserverAdapter({ it.run() }) { seen.add("old") }.also { liveData.observeForever(it) }
        // Kind 2 swaps observers on the live data: the new one receives the current value "v" on
        // registration, after "old" was delivered when the old observer was added.
        run(2, I1_2(null, 0, null).apply { this.liveData = liveData }, old, LiveDataObserverAdapter({ it.run() }) { seen.add(it) })
        liveData.setValue("w")
        // "w" reaches only the new observer, so "old" appears once.
        assertEquals(listOf("old", "v", "w"), seen)
    }

    @Test fun kinds3To5QueryHistoryThenShield() {
        // Kind 3 queries purchase history and logs that zero purchases were logged.
        run(3, Ref.ObjectRef<Any>().apply { element = ReflectiveParamsBillingClient(BillingClient()) }, BillingClientVersion.V5_V7, context)
        assertTrue(logs("InAppPurchaseLogger").single().startsWith("Logged 0 purchases"))
        var runs = 0
        // Three kind 4 runs, one with a null client, share a counter.
        for (client in listOf(BillingClient(), null, BillingClient())) run(4, ReflectiveBillingClient(client), ProductType.INAPP, Runnable { runs++ })
        // The Runnable ran exactly once across all three runs.
        assertEquals(1, runs)
    }

    @Test fun kind6EmojiLoadFails() {
        var failure: Throwable? = null
        val pool = Executors.newFixedThreadPool(1) as ThreadPoolExecutor
        // Kind 6 reports a missing font provider to onFailed and shuts the given pool down.
        run(6, DispatchCallback(0, context), object : EmojiLoadCallback() {
            override fun onLoaded(repo: Any) {}
            override fun onFailed(throwable: Throwable?) { failure = throwable }
        }, pool)
        assertTrue(failure!!.message!!.startsWith("EmojiCompat font provider not available") && pool.isShutdown)
    }

    @Test fun kind7WorkExecuted() {
        val processor = WorkProcessor()
        val wrapper = WorkerWrapper(WorkSpec("w1", emptySet(), 2)).also { processor.enqueuedWorkers["w1"] = it }
        val calls = ArrayList<Any>()
        (processor.executionListeners as ArrayList<ExecutionListener>).add { id, reschedule -> calls.add(id to reschedule) }
        // A future completed with false makes kind 7 drop the worker and notify listeners with its
        // generational id and no reschedule.
        run(7, processor, SettableFuture().apply { set(false) }, wrapper)
        assertNull(processor.findWorker("w1"))
        assertEquals(listOf(WorkGenerationalId("w1", 2) to false), calls)
    }

    @Test fun kinds8To10And18HandOn() {
        val got = ArrayList<Any?>()
        // Kind 8 with a true flag runs the first Runnable; kind 10 with a false flag runs the
        // second.
        run(8, FlagHolder(true), Runnable { got.add(8) }, Runnable { got.add(-8) })
        run(10, StateFlag(false), Runnable { got.add(10) }, Runnable { got.add(-10) })
        // Kind 18 passes the key to the BiConsumer.
        run(18, BiConsumer<String?, ConfigValue?> { k, _ -> got.add(k) }, "flag", ConfigValue())
        assertEquals(listOf(8, -10, "flag"), got)
        val scope = EntryScope()
        // Kind 9 records the scope and value under the entry's key.
        assertEquals(scope to "edge", EntryHandler().also { run(9, it, scope, mapOf("config" to "edge").entries.single()) }.sent["config"])
    }

    @Test fun kind11ForwardsOutcomeOrThrow() {
        // Kind 11 runs the supplier's task and forwards its result to the completion source.
        val result = TaskCompletionSource().also { run(11, TaskSupplier { Task<Any?>().apply { setResult("report") } }, MoreExecutors.newDirectExecutorService(), it) }
        assertEquals("report", result.task.getResult())
        val error = IllegalStateException("no report")
        // A supplier that throws sets the very same exception on the source, here with a null
        // executor.
        val failed = TaskCompletionSource().also { run(11, TaskSupplier { throw error }, null, it) }
        assertSame(error, failed.task.getException())
    }

    @Test fun kinds12To15PerfSessionAndMetrics() {
        // Kind 12 gives the gauge manager the context and logs the session's metadata as
        // foreground.
        val gauges = SessionManager().also { run(12, it, context, SessionData("s1", true)) }.gaugeManager
        assertSame(context, gauges.context)
        assertEquals(listOf("s1" to ProcessState.FOREGROUND), gauges.metadataLogged)
        val transport = TransportManager().apply { initialize() }
        val metrics = listOf(TraceMetric("startup", 120), NetworkRequestMetric("https://example.test", 200), GaugeMetric("s1", 512))
        // Kinds 13 to 15 log a trace, a network and a gauge metric, each paired with the process
        // state of the same index.
        for (i in 0..2) run(13 + i, transport, metrics[i], ProcessState.values()[i])
        assertEquals(metrics.zip(ProcessState.values()), transport.logged.map { (it.traceMetric ?: it.networkRequestMetric ?: it.gaugeMetric) to it.processState })
    }

    @Test fun kinds16And17ExchangeCode() {
        // Runs a login kind with a bundle holding the given code and returns the handler's
        // recorded outcome.
        fun outcome(kind: Int, handler: LoginMethodHandler, code: String?) = handler.also { run(kind, it, LoginRequest("app"), Bundle().apply { putString("code", code) }) }.outcome
        val web = WebLoginHandler(mapOf("c1" to "token1"))
        assertEquals("token1", outcome(16, web, "c1"))
        // A missing code makes the outcome an exception with that message.
        assertEquals("No access token found from result", (outcome(16, web, null) as Exception).message)
        val native = NativeAppLoginMethodHandler(mapOf("c2" to "token2"))
        // Native handler: a known code gives its token, an unknown one an OAuthException triple
        // with code 100, and null a triple holding only the missing-token message.
        assertEquals(listOf("token2", listOf("OAuthException", "Invalid verification code format.", "100"), listOf(null, "No access token found from result", null)), listOf("c2", "stale", null).map { outcome(17, native, it) })
    }

    @Test fun kinds19And20SetUpVideoUnlessServedOrKept() {
        val manager = Recorder({ it.run() }, EncoderFactory { _, c -> "encoder:" + (c as Map<*, *>)["mimeType"] }, EncoderInfoFinder { it }, MediaSpec("video/avc"))
        val old = SurfaceRequest().also { manager.latestSurfaceRequest = it }
        val request = SurfaceRequest()
        // Kind 19 services the previous request, stores the timebase and starts an encoder session
        // for the new request.
        run(19, manager, request, Timebase.REALTIME)
        val first = manager.videoEncoderSession
        assertTrue(old.isServiced() && manager.timebase == Timebase.REALTIME && first.surfaceRequest === request)
        // The encoder factory saw the media spec's mime type.
        assertEquals("encoder:video/avc", manager.videoEncoder)
        val controller = SetupVideoTask(manager, request, null)
        run(20, controller, request, null)
        run(20, controller, old, null)
        // Both kind 20 calls log that the surface request is ignored.
        assertEquals(2, logs("Recorder").count { it.startsWith("Ignore the SurfaceRequest") })
        manager.apply { activeRecording = Any(); activeRecordingPersistent = true }
        // With an active persistent recording, kind 20 replaces the session with a new one in
        // state 2.
        run(20, controller, request, Timebase.UPTIME)
        assertTrue(manager.videoEncoderSession.let { it !== first && it.state == 2 && it.surfaceRequest === request })
    }

    @Test fun kinds22And23EndEffects() {
        val child = View(context)
        val operation = Operation(Fragment())
        // Kind 22 ends the animation effect, which completes its operation.
        run(22, FrameLayout(context), child, AnimationEffect(AnimationInfo(operation)).also { operation.effects.add(it) })
        assertTrue(operation.isComplete)
        var ended: Any? = null
        // Kind 23 calls the fragment's enter shared element callback with the names and views from
        // the transition's map.
        run(23, Operation(Fragment().apply {
            setEnterSharedElementCallback(object : SharedElementCallback() {
                override fun onSharedElementEnd(names: List<String>, views: List<View>, snapshots: List<View>?) { ended = names to views }
            })
        }), operation, TransitionEffect(false, ArrayMap<String, View>().apply { put("hero", child) }))
        assertEquals(listOf("hero") to listOf(child), ended)
    }

    @Test fun kind24BoundsOnScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity).also { activity.setContentView(it, FrameLayout.LayoutParams(30, 40)) }
        // Lets layout run so the view has its final size and position.
        shadowOf(Looper.getMainLooper()).idle()
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        // Kind 24 fills the Rect with the on-screen position plus the 30x40 size; a view at (0,
        // 50) gives Rect(0, 50, 30, 90).
        assertEquals(Rect(at[0], at[1], at[0] + 30, at[1] + 40), Rect().also { run(24, null, view, it) })
    }

    @Test fun kinds25And26React() {
        // This five-argument form stores "granted" under "CAMERA" in the host's results.
        assertEquals(mapOf("CAMERA" to "granted"), ReactModuleHost().also { DispatchRunnable(it, null, "granted", "camera", "CAMERA").run() }.results)
        val reactContext = BridgeReactContext(context)
        val got = ArrayList<Any?>()
        // Kind 26 moves the context to the host's lifecycle state and notifies only the non-null
        // listener.
        run(26, ReactHostManager(reactContext).apply { lifecycleState = LifecycleState.RESUMED }, arrayOf(ContextInitListener { got.add(it) }, null), reactContext)
        assertEquals(LifecycleState.RESUMED to listOf(reactContext), reactContext.lifecycleState to got)
    }

    @Test fun kinds27And28AndElseAppsFlyer() {
        val link = Uri.parse("app://offer/7")
        // Kind 27 keeps the intent's data as the pending deep link.
        assertEquals(link, AFa1zSDK().also { run(27, it, context, Intent(Intent.ACTION_VIEW, link)) }.pendingDeepLink)
        val error = RuntimeException("offline")
        // Kind 28 records the message with the exception.
        assertEquals(listOf("send failed" to error), AFc1dSDK().also { run(28, it, error, "send failed") }.exceptions)
        val data = AFi1iSDK()
        var ran = false
        // An unlisted kind, here -1, records the data and runs the Runnable.
        assertTrue(AFj1zSDK().also { run(-1, it, data, Runnable { ran = true }) }.done == listOf(data) && ran)
    }

    @Test fun kind21MainThreadOnly() {
        val update = CameraCaptureCallback()
        val state = SessionConfig.Builder().apply { listeners.add(update); (builder.callbacks as ArrayList<Any>).add(update) }
        val flag = AtomicBoolean()
        var thrown: Throwable? = null
        // Off the main thread kind 21 throws IllegalStateException and leaves the flag unset.
        Thread { thrown = runCatching { run(21, flag, state, update) }.exceptionOrNull() }.apply { start(); join() }
        assertTrue(thrown is IllegalStateException && !flag.get())
        run(21, flag, state, update)
        // On the main thread it sets the flag and removes the callback from both lists.
        assertTrue(flag.get() && (state.builder.callbacks as List<*>).isEmpty() && state.listeners.isEmpty())
    }
}
