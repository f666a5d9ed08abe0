/*
 * Drives TaskRunnable, which picks an action by integer kind and applies it to a single target:
 * teardown, flushing, state changes, keyboard handling and delegation through
 * ConstraintTrackingWorker. The ImmLog shadow records keyboard visibility at each input restart.
 * The start helper builds a WorkManagerImpl on a direct executor, registers it as the singleton
 * and starts a worker, so its future is already settled when start returns. Posted main-thread
 * work is drained with idle before asserting its effects.
 */
package app.tasks

import actions.Callback
import android.app.*
import android.content.*
import android.graphics.ImageFormat
import android.media.ImageReader
import android.os.*
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.Lifecycle.Event.*
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.*
import androidx.work.ListenableWorker.Result
import androidx.work.impl.*
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.impl.workers.ConstraintTrackingWorker
import audio.AudioCapture
import bindings.*
import camerarepo.*
import cameraprovider.CameraProvider
import clientmaps.ClientMap
import clients.ClientStore
import com.appsflyer.AFLogger
import com.facebook.react.fabric.mounting.SurfaceMountingManager
import com.facebook.react.uimanager.ViewManager
import com.google.android.gms.internal.measurement.I1_2
import com.google.firebase.messaging.WithinAppServiceConnection.BindRequest
import com.mrousavy.camera.frameprocessors.VisionCameraScheduler
import com.swmansion.reanimated.AndroidUIScheduler
import core.*
import helpers.MeasurementHelperHolder
import inputcommands.InputCommand.*
import inputmethod.InputMethodHost
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import prefs.PersistedQueue
import recorder.*
import recording.*
import reporting.EventFlusher
import surface.SurfaceRequest
import textinput.TextInputController
import throttle.Throttle
import transport.ChannelImpl
import work.*
import workdata.*
import workfutures.SettableFuture
import java.util.UUID
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TaskRunnableTest.ImmLog::class])
class TaskRunnableTest {
    private val app = RuntimeEnvironment.getApplication()
    private val direct = Executor { it.run() }
    /**
     * Builds and runs a task synchronously for one kind and target.
     */
    private fun run(kind: Int, target: Any?) = TaskRunnable(kind, target).run()
    /**
     * True if any message logged under the tag contains the text.
     */
    private fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).any { text in it.msg }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Implements(InputMethodManager::class)
    class ImmLog : ShadowInputMethodManager() {
        // Records whether the keyboard was visible at each restart, so tests can see the order of
        // restart and show.
        @Implementation override fun restartInput(view: View) { restarts += isSoftInputVisible }
        // Shared across tests, so the keyboard test clears it first.
        companion object { val restarts = ArrayList<Boolean>() }
    }

    /**
     * Delegate whose work completes at once with "done".
     */
    class Echo(c: Context, p: WorkerParameters) : ListenableWorker(c, p) { override fun startWork() = SettableFuture().apply { set("done") } }

    class Thrower(c: Context, p: WorkerParameters) : ListenableWorker(c, p) {
        override fun startWork(): SettableFuture {
            // When unmet is set, marks the network constraint unmet before throwing, which moves
            // the outcome from failure to retry.
            if (unmet) WorkManagerImpl.getInstance(applicationContext).trackers.set("network", false)
            throw IllegalStateException()
        }
        companion object { var unmet = false }
    }

    private fun start(name: String? = Echo::class.java.name, spec: Boolean = true, trackers: Trackers = Trackers()): ConstraintTrackingWorker {
        // Registered as the singleton so the worker and Thrower find this instance.
        val core = WorkManagerImpl(WorkDatabase(), trackers, WorkManagerTaskExecutor(direct)).also { WorkManagerImpl.setInstance(it) }
        val id = UUID.randomUUID()
        // Without the spec the worker has no constraints to read.
        if (spec) core.database.workSpecDao().insertWorkSpec(WorkSpec(id.toString(), setOf("network"), 0))
        // Names the delegate class the tracking worker should build; null or an unknown name makes
        // it fail.
        val data = Data(mapOf("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME" to name))
        return ConstraintTrackingWorker(app, WorkerParameters(id, data, direct, WorkerFactory())).apply { startWork() }
    }

    /**
     * Kind 0 disposes the stored client.
     */
    @Test fun disposesClients() = Client().let { run(0, ClientStore(ClientMap().apply { put(1, it) })); assertTrue(it.isDisposed) }

    @Test fun inputCommandsFoldSoTheLastDecisiveOneWins() {
        ImmLog.restarts.clear()
        val imm = shadowOf(app.getSystemService(InputMethodManager::class.java))
        val input = TextInputController(InputMethodHost(View(app)))
        // StartInput restarts input while the keyboard is hidden, then shows it.
        input.send(StartInput); idle()
        assertEquals(listOf(false), ImmLog.restarts); assertTrue(imm.isSoftInputVisible)
        input.send(StopInput); input.send(ShowKeyboard); idle()
        // StopInput followed by ShowKeyboard in the same frame restarts with the keyboard hidden
        // and leaves it hidden.
        assertEquals(listOf(false, false), ImmLog.restarts); assertFalse(imm.isSoftInputVisible)
    }

    @Test fun idleTimerPutsTheChannelIdle() {
        val resolver = object : transport.NameResolver() { override fun start(listener: (List<String>) -> Unit) {}; override fun refresh() {}; override fun shutdown() {} }
        // Kind 2 clears the channel's balancer helper.
        ChannelImpl { resolver }.let { it.balancerHelper = Any(); run(2, it); assertNull(it.balancerHelper) }
    }

    @Test fun refreshes() { var n = 0; run(3, refresh.Refresher { n++ }); assertEquals(1, n) }

    @Test fun providerShutdownUnbindsAndUnregisters() {
        val useCases = mutableSetOf<Any>("preview")
        val repo = CameraRepository().apply { cameras[CameraKey("a")] = useCases }
        val provider = CameraProvider(repo).apply { operatingMode = 2 }; run(4, provider)
        // Kind 4 unbinds the camera's use cases, empties the repository and resets the mode to 0.
        assertTrue(useCases.isEmpty() && repo.cameras.isEmpty() && provider.operatingMode == 0)
    }

    @Test fun eventFlushIsShieldedFromCrashes() {
        var fail = false
        val flusher = object : EventFlusher() { override fun flush() = if (fail) throw IllegalStateException() else super.flush() }
        // The second flush throws, yet run returns normally.
        flusher.add(1); run(5, flusher); fail = true; run(5, flusher)
        // After the failed flush, a further add and flush still leave only 1 in the sink.
        fail = false; flusher.add(2); run(5, flusher); assertEquals(listOf<Any?>(1), flusher.sink)
    }

    @Test fun retrySetupVideoHandsOnToTheSetup() {
        val session = SurfaceRequest().apply { cancel() }
        // Kind 6 hands the retry to the setup task, which ignores the cancelled request and logs
        // it.
        run(6, RetryTask(SetupVideoTask(Recorder(direct, { _, _ -> Any() }, { null }, MediaSpec("video/avc")), session, null)))
        assertTrue(logged("Recorder", "Ignore the SurfaceRequest $session"))
    }

    /**
     * Kind 7 applies the queued state 3.
     */
    @Test fun advancesRecorderState() = RecorderStateMachine(1).let { it.enqueue(3); run(7, it); assertEquals(3, it.state) }

    /**
     * After kind 8 completes the helper, a later complete returns false.
     */
    @Test fun completesMeasurementHelper() = MeasurementHelperHolder().let { run(8, CompletionOwner(it)); assertFalse(it.complete("late")) }

    @Test fun closesImageReader() {
        val reader = ImageReader.newInstance(4, 4, ImageFormat.YUV_420_888, 1)
        // Kind 9 closes the reader, so acquiring an image throws.
        run(9, reader); assertThrows(IllegalStateException::class.java) { reader.acquireLatestImage() }
    }

    @Test fun processLifecycleNeverStopsBeforePausing() {
        val owner = ProcessLifecycleOwner().apply { pauseSent = false; resumedCounter = 1 }
        val events = ArrayList<Any>().also { e -> owner.registry.addObserver { e += it } }
        // While resumedCounter is 1, kind 10 dispatches nothing.
        run(10, owner); assertTrue(events.isEmpty())
        // At zero it dispatches ON_PAUSE before ON_STOP.
        owner.resumedCounter = 0; run(10, owner); assertEquals(listOf(ON_PAUSE, ON_STOP), events)
    }

    @Test fun runsCallbacks() { var n = 0; run(11, Callback { n++ }); run(12, Callback { n++ }); assertEquals(2, n) }

    @Test fun workerForwardsTheDelegateResultThenStopsListening() {
        val trackers = Trackers()
        // The worker's future holds the delegate's result.
        val worker = start(trackers = trackers); assertEquals("done", worker.future.value)
        // A later constraint change no longer marks the worker unmet.
        trackers.set("network", false); assertFalse(worker.areConstraintsUnmet)
    }

    @Test fun workerFailsOrRetries() {
        // Missing class name, unknown class and missing spec each end in failure.
        for (w in listOf(start(null), start("no.Such"), start(spec = false))) assertEquals(Result.Failure(), w.future.value)
        // A constraint already unmet at start gives retry.
        assertEquals(Result.Retry(), start(trackers = Trackers().apply { set("network", false) }).future.value)
        Thrower.unmet = false; assertEquals(Result.Failure(), start(Thrower::class.java.name).future.value)
        // A delegate that throws after constraints went unmet gives retry rather than failure.
        Thrower.unmet = true; assertEquals(Result.Retry(), start(Thrower::class.java.name).future.value)
    }

    @Test fun unbindsOnce() {
        val conn = object : ServiceConnection { override fun onServiceConnected(n: ComponentName?, s: IBinder?) {}; override fun onServiceDisconnected(n: ComponentName?) {} }
        // The second kind 15 run finds no binding, so only one unbind is recorded.
        BindingOwner(app).let { it.binding = conn; run(15, it); run(15, it) }
        assertEquals(listOf(conn), shadowOf(app).unboundServiceConnections)
    }

    @Test fun flushesBindings() {
        var n = 0
        // Kind 16 runs the handler's posted job once.
        run(16, BindingsHandle(BindingsParent(BindingsHandler().apply { post { n++ } }))); assertEquals(1, n)
    }

    @Test fun dispatchesToTrackerLoggers() {
        AFLogger.clients.clear(); AFLogger.register("a")
        var seen: Any? = null
        // Kind 17 passes each registered client to the lambda.
        run(17, { c: Any? -> seen = c }); assertEquals("a", seen)
    }

    /**
     * Kind 18 clears the busy flag.
     */
    @Test fun releasesThrottle() = Throttle().let { it.busy = true; run(18, it); assertFalse(it.busy) }

    @Test fun dismissesDialogOnce() {
        val dialog = Dialog(app).apply { show() }
        val holder = I1_2(null, 0, null).apply { this.dialog = dialog }
        // The second run finds the dialog field null and does nothing.
        run(19, holder); run(19, holder); assertFalse(dialog.isShowing); assertNull(holder.dialog)
    }

    /**
     * Kind 20 stops the manager and records each view tag it held.
     */
    @Test fun tearsDownSurface() = SurfaceMountingManager().let { it.tagToViewState!![7] = "view"; run(20, it); assertTrue(it.isStopped && it.stoppedTags == setOf(7)) }

    @Test fun invalidatesViewManagers() = arrayListOf(object : ViewManager<View, Any>() {}).let { run(21, it); assertTrue(it[0].invalidated) }

    @Test fun focusesEditTextThenShowsKeyboard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val edit = EditText(activity).also { activity.setContentView(it) }
        // Kind 22 focuses the field at once, while the keyboard shows only after posted work runs.
        run(22, edit); assertTrue(edit.isFocused); idle()
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
    }

    @Test fun persistsQueue() = app.getSharedPreferences("q", 0).let {
        // Kind 23 writes each item followed by the separator, so "a" and "b" give "a,b,".
        run(23, PersistedQueue(it, "k", ",").apply { add("a"); add("b") }); assertEquals("a,b,", it.getString("k", null))
    }

    /**
     * Kind 24 logs that the request is finishing and completes its task.
     */
    @Test fun messagingTimeoutFinishesTheRequest() = BindRequest(Intent("a.B")).let { run(24, it); assertTrue(logged("FirebaseMessaging", "a.B finishing.") && it.taskCompletionSource.task.isComplete()) }

    @Test fun visionCameraTriggerRunsOldestJob() {
        val ran = ArrayList<Int>()
        // Kind 25 runs only the oldest queued job.
        run(25, VisionCameraScheduler().apply { dispatchAsync { ran += 1 }; dispatchAsync { ran += 2 } }); assertEquals(listOf(1), ran)
    }

    @Test fun uiSchedulerRunsJobsWhileActive() { var n = 0; run(26, AndroidUIScheduler().apply { scheduleOnUI { n++ } }); assertEquals(1, n) }

    @Test fun audioStopInEachState() {
        val source = AudioCapture().apply { setState(2); startReading() }
        run(27, source); assertTrue(source.state == 1 && !source.isReading)
        run(27, source); assertFalse(logged("AudioSource", "no-op"))
        // From state 2, stop drops to state 1 and stops reading; in state 1 it logs nothing, and
        // in state 3 the state stays and a no-op message is logged.
        source.setState(3); run(27, source); assertTrue(source.state == 3 && logged("AudioSource", "Calling stop() is a no-op."))
    }

    /**
     * The two-argument constructor takes a Boolean; running it must simply not throw.
     */
    @Test fun schedulerKindDoesNothing() = TaskRunnable(Scheduler(), true).run()

    @Test fun audioReadRequestStartsOnlyWhenStarted() {
        val source = AudioCapture()
        // Kind 29 only marks a read as requested while the source is not started.
        run(29, AudioSourceHolder(source)); assertTrue(source.readRequested && !source.isReading)
        // With state 2, the kind -1 run starts reading.
        source.setState(2); run(-1, AudioSourceHolder(source)); assertTrue(source.isReading)
    }
}
