/*
 * Runs DispatchRunnable, which acts on a target object according to an integer kind, through each
 * kind under Robolectric and checks the effect each kind must have. Each test builds its target in
 * a known state, runs the runnable directly or through an executor, and then reads the target's
 * fields, shadow state or ShadowLog. Tests advance time by hand where the effect is posted or
 * depends on time, by idling the main looper or moving the shadow clock. Several kinds are run
 * twice to show that a second run does nothing or finishes the work.
 */
package tasks

import android.app.DownloadManager
import android.app.DownloadManager.STATUS_RUNNING
import android.net.Uri
import android.os.*
import android.view.*
import android.widget.*
import androidx.viewpager.widget.ViewPager
import androidx.work.*
import async.FutureCompleter
import autoscroll.ListViewAutoScrollHelper
import callbacks.*
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Timer
import completion.CompletionLatch
import androidx.camera.core.impl.utils.executor.SequentialExecutor
import concurrent.*
import core.EventHostView
import drag.DragHelper
import drawer.*
import drawer.ViewDragCallback
import futures.PendingFuture
import java.nio.ByteBuffer
import java.time.Duration
import java.util.UUID
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import io.grpc.ConnectivityState.*
import scheduler.*
import scheduling.ScheduledCallback
import sheet.SettlingTracker
import stream.*
import transport.*
import wakelock.WakeLockHolder

/**
 * The Robolectric runner supplies the application, the main looper shadow and ShadowLog that the
 * tests below read.
 */
@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())
    /**
     * Each call builds a new DispatchRunnable, so the only state carried between calls is what the
     * target itself holds.
     */
    private fun run(kind: Int, target: Any) = DispatchRunnable(kind, target).run()
    /**
     * The message must match exactly; a prefix or substring does not count.
     */
    private fun logged(tag: String, msg: String) = ShadowLog.getLogsForTag(tag).any { it.msg == msg }
    /**
     * 1 shl 30 is MeasureSpec.EXACTLY, so OR-ing it in gives an exact spec; for example, 200
     * becomes 0x400000C8. Layout then places the view from 0,0 to w,h.
     */
    private fun <V : View> V.laidOut(w: Int, h: Int) = apply { measure(w or (1 shl 30), h or (1 shl 30)); layout(0, 0, w, h) }

    /**
     * The status is set on the shadow request before the run, and idling the main looper lets any
     * posted work finish before lastStatus is read.
     */
    @Test fun kind0PollsDownloadStatus() {
        val dm = ctx.getSystemService(DownloadManager::class.java)!!
        val id = dm.enqueue(DownloadManager.Request(Uri.parse("http://localhost/f.bin")))
        shadowOf(shadowOf(dm).getRequest(id)).status = STATUS_RUNNING
        val s = Robolectric.setupService(DownloadService::class.java).apply { downloadManagerId = id }
        run(0, s); main.idle(); assertEquals(STATUS_RUNNING, s.lastStatus)
    }

    /**
     * The lock is acquired twice, so one run of kind 1 must drop it completely, not just by one
     * count, and must log the force-release line.
     */
    @Test fun kind1ForceReleasesWakeLock() {
        val h = WakeLockHolder(ctx, PowerManager.PARTIAL_WAKE_LOCK, "sync"); h.acquire(60_000); h.acquire(60_000); run(1, h)
        assertFalse(h.isHeld()); assertTrue(logged("WakeLock", "sync ** IS FORCE-RELEASED ON TIMEOUT **"))
    }

    /**
     * Without needsReset the first run must throw. Once it is set, a run followed by a second run
     * 250 ms later on the shadow clock must scroll the laid-out 99-row list past row 0.
     */
    @Test fun kind2ScrollsOneFrameAndNeedsStart() {
        val list = ListView(ctx).apply { adapter = ArrayAdapter(ctx, android.R.layout.simple_list_item_1, (1..99).map { "$it" }) }.laidOut(200, 400)
        val v = ListViewAutoScrollHelper(list, list).apply { animating = true; scroller.targetVelocity = 1f }
        assertThrows(RuntimeException::class.java) { run(2, v) }
        v.needsReset = true; run(2, v); ShadowSystemClock.advanceBy(Duration.ofMillis(250)); run(2, v); assertTrue(list.firstVisiblePosition > 0)
    }

    /**
     * n counts one call each from the non-null holder, the provider callback, the listener task
     * and the open stream. The null holder and the closed stream add nothing, so n ends at 4.
     */
    @Test fun kind3And20And27And28CallTheirListenerOnce() {
        var n = 0; val s = ClientStream { n++ }
        run(3, ListenerHolder(Listener { n++ })); run(3, ListenerHolder(null)); run(20, ProviderCallback(StreamStarter { n++ }))
        run(27, ListenerTask(TransportListener { n++ })); run(28, s); s.closed = true; run(28, s); assertEquals(4, n)
    }

    /**
     * Each event has time 10 and is replayed with lastEventTime 40. Of DOWN, UP and HOVER_ENTER,
     * only two produce events: MOVE and HOVER_MOVE, both at time 40.
     */
    @Test fun kind4ResendsLastEvent() {
        val v = EventHostView(ctx).apply { lastEventTime = 40L }
        for (a in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_HOVER_ENTER)) {
            v.lastMotionEvent = MotionEvent.obtain(0L, 10L, a, 1f, 1f, 0); run(4, v)
        }
        assertEquals(listOf(MotionEvent.ACTION_MOVE to 40L, MotionEvent.ACTION_HOVER_MOVE to 40L), v.sentEvents)
    }

    /**
     * One run each must leave the sliding drag helper in state 0 and report scroll state 0 to the
     * pager listener. The pager has 5 pages at item 2 and must then hold 3 children.
     */
    @Test fun kind5And6DragAndPagerGoIdle() {
        val parent = FrameLayout(ctx); val d = DragHelper(parent, DragHelper.Callback()); var s = -1
        val p = ViewPager(ctx).apply { pages = List(5) { View(ctx) }; currentItem = 2; listener = ViewPager.OnPageChangeListener { s = it } }
        d.smoothSlideViewTo(View(ctx).also(parent::addView), 50, 0); p.setScrollState(2); run(5, d); run(6, p)
        assertEquals(0, d.state); assertEquals(0, s); assertEquals(3, p.childCount)
    }

    /**
     * r is posted again after cb has already run once, and it must survive a second run, so the
     * callback removes r only the first time.
     */
    @Test fun kind7RemovesScheduledCallbackOnce() {
        val h = Handler(Looper.getMainLooper()); val r = CancellableRunnable({ "done" }, CompletableFuture<Any?>()); val cb = ScheduledCallback(r, h)
        h.postDelayed(r, 1000); run(7, cb); assertFalse(h.hasCallbacks(r))
        h.postDelayed(r, 1000); run(7, cb); assertTrue(h.hasCallbacks(r))
    }

    /**
     * started records worker runnables instead of running them. It holds a single worker for the
     * first three tasks, because the later execute calls find the worker already queued and only
     * add to the queue.
     */
    @Test fun kind8DrainQueueSkipsWhenRunningSurvivesFailuresAndResetsOnError() {
        val started = ArrayList<Runnable>(); val ex = SequentialExecutor { started += it }; var seen: Boolean? = null
        ex.execute { throw IllegalStateException() }; ex.execute { Thread.currentThread().interrupt() }
        ex.execute { seen = Thread.currentThread().isInterrupted }
        // With workerState 4, drainQueue must return without running any queued task.
        ex.workerState = 4; DispatchRunnable(8, ex).drainQueue(); assertNull(seen)
        // From state 1 the worker runs all three tasks. The IllegalStateException is logged, not
        // rethrown. The interrupt from the second task is cleared before the third, so seen is
        // false. The thread is left interrupted at the end, which Thread.interrupted() both checks
        // and clears.
        ex.workerState = 1; started[0].run(); assertEquals(false, seen); assertTrue(Thread.interrupted())
        assertTrue(ShadowLog.getLogsForTag("SequentialExecutor").any { it.throwable is IllegalStateException })
        // An Error must escape the worker, and workerState must still return to 1.
        ex.execute { throw AssertionError() }; assertThrows(AssertionError::class.java) { started[1].run() }; assertEquals(1, ex.workerState)
    }

    /**
     * Kind 9 must cancel the future. Kind 10 must leave the completer with neither a result nor a
     * delegate. Kind 16 must mark a trace as started from background only when onCreateTime is
     * unset.
     */
    @Test fun kind9And10And16ClearTheirTarget() {
        val f = PendingFuture(); val c = FutureCompleter("v", CompletableFuture<String>())
        val bg = AppStartTrace(); val fg = AppStartTrace().apply { onCreateTime = Timer() }
        run(9, f); run(10, c); run(16, bg); run(16, fg)
        assertTrue(f.isCancelled && bg.isStartedFromBackground && !fg.isStartedFromBackground); assertNull(c.result ?: c.delegate)
    }

    /**
     * The second run must not fire the callback again, so n stays at 1.
     */
    @Test fun kind11CompletesLatchOnce() {
        val l = CompletionLatch(); var n = 0; l.addCallback { n++ }; run(11, l); run(11, l); assertTrue(l.completed); assertEquals(1, n)
    }

    /**
     * While the helper is still sliding toward 100, the tracker must stay posted. After the drag
     * state is forced to 0, a run must clear posted and apply targetState 3 to the behavior.
     */
    @Test fun kind12SettlesBottomSheet() {
        val parent = FrameLayout(ctx); val sheet = View(ctx).also(parent::addView)
        val b = BottomSheetBehavior<View>().apply { state = 2; viewDragHelper = DragHelper(parent, DragHelper.Callback()) }
        val t = SettlingTracker(b, sheet).apply { targetState = 3 }
        b.viewDragHelper!!.smoothSlideViewTo(sheet, 0, 100); run(12, t); assertTrue(t.posted)
        b.viewDragHelper!!.setDragState(0); run(12, t); assertFalse(t.posted); assertEquals(3, b.state)
    }

    /**
     * The pool only records the runnables it is given, so the test runs each one itself.
     */
    @Test fun kind13ThrowingTaskHandsLoopOn() {
        val workers = ArrayList<Runnable>(); val ran = ArrayList<String>()
        val group = TaskQueue(TaskRunner(TaskBackend(object : ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, SynchronousQueue()) {
            override fun execute(command: Runnable) { workers += command } })), "Q1")
        for (name in listOf("bad", "b"))
            group.schedule(object : Task(name) { override fun runOnce(): Long { check(name != "bad"); ran += name; return -1L } })
        assertThrows(IllegalStateException::class.java) { workers[0].run() }
        // After the bad task throws, workers[2] must be the same runnable submitted again, and
        // running it must run only b.
        assertSame(workers[0], workers[2]); workers[0].run(); assertEquals(listOf("b"), ran)
    }

    /**
     * The left drawer is 300 wide in a 1000 by 800 layout. Kind 14 must cancel the children's
     * touches and leave the left dragger in state 2.
     */
    @Test fun kind14PeeksLeftDrawer() {
        val dl = DrawerLayout(ctx)
        dl.addView(View(ctx), DrawerLayoutParams(300, -1).apply { gravity = Gravity.LEFT })
        dl.laidOut(1000, 800); run(14, ViewDragCallback(dl.leftDragger, Gravity.LEFT, dl)); assertTrue(dl.childrenCanceledTouch)
        assertEquals(2, dl.leftDragger.state)
    }

    /**
     * The executor runs work inline, so startWork's future is settled before get: a success result
     * for ok, and an ExecutionException wrapping the worker's IllegalStateException for bad.
     */
    @Test fun kind15WorkerSettlesItsFuture() {
        val p = WorkerParameters(UUID.randomUUID(), Data(emptyMap()), Executor { it.run() }, WorkerFactory())
        val ok = object : Worker(ctx, p) { override fun doWork() = ListenableWorker.Result.success() }
        val bad = object : Worker(ctx, p) { override fun doWork(): ListenableWorker.Result = throw IllegalStateException() }
        assertTrue(ok.startWork().get() is ListenableWorker.Result.Success)
        assertTrue(assertThrows(ExecutionException::class.java) { bad.startWork().get() }.cause is IllegalStateException)
    }

    /**
     * Kind 17 ignores its target's type, so a plain Any is enough to produce the disconnect log
     * line.
     */
    @Test fun kind17LogsDisconnect() { run(17, Any()); assertTrue(logged("RNInstallReferrerClient", "InstallReferrerService disconnected")) }

    /**
     * A frame is one flag byte, a 4-byte big-endian length and the bytes, so frame("a") is
     * 0,0,0,0,1,'a'. The length is taken from s.length, which equals the byte count only for
     * ASCII.
     */
    private fun frame(s: String, flag: Byte = 0) = ByteBuffer.allocate(5 + s.length).put(flag).putInt(s.length).put(s.toByteArray()).array()

    /**
     * Four frames are queued. The first run must deliver only a and b. The second must deliver c,
     * then reach the flag-1 frame, record an IllegalStateException on the task and close the
     * deframer.
     */
    @Test fun kind18DeliversTwoMessagesAndReportsFailure() {
        val got = ArrayList<String>(); val d = MessageDeframer { got += String(it) }; val t = DeframerTask(d)
        d.deframe(frame("a") + frame("b") + frame("c") + frame("z", 1)); run(18, t); assertEquals(listOf("a", "b"), got)
        run(18, t); assertEquals(listOf("a", "b", "c"), got); assertTrue(t.failure is IllegalStateException && d.isClosed())
    }

    /**
     * Deferred calls must run in the order they were enqueued.
     */
    @Test fun kind19DrainsDeferredCalls() {
        val s = DelayedStream(); val ops = ArrayList<Int>()
        s.enqueue { ops += 1 }; s.enqueue { ops += 2 }; run(19, DeferredTask(s)); assertEquals(listOf(1, 2), ops)
    }

    /**
     * Kind 21 must shut the pending transport with the address-change reason and clear it. Kind 26
     * must shut the active transport with the channel-shutdown reason and move the subchannel to
     * SHUTDOWN.
     */
    @Test fun kind21And26ShutTransports() {
        val sub = InternalSubchannel(SynchronizationContext()); val got = ArrayList<String>()
        sub.transportToShutdown = ManagedClientTransport { got += it.description!! }; run(21, ChannelRunnable(sub, 21, null))
        assertNull(sub.transportToShutdown)
        sub.activeTransport = ManagedClientTransport { got += it.description!! }; run(26, SubchannelOwner(sub)); assertEquals(SHUTDOWN, sub.state)
        assertEquals(listOf("InternalSubchannel closed transport due to address change", "Channel shutdown invoked"), got)
    }

    /**
     * Counts refresh and shutdown calls and reports one address at once when started, so tests can
     * check how the channel uses its resolver.
     */
    private class Resolver : NameResolver() {
        var refreshes = 0; var shutdowns = 0
        override fun start(listener: (List<String>) -> Unit) = listener(listOf("localhost:443"))
        override fun refresh() { refreshes++ }
        override fun shutdown() { shutdowns++ }
    }

    /**
     * After kind 22, kind 23 run on the channel's executor must move to IDLE and shut that
     * resolver once, and kind 25 must start resolution again. With the delayed transport marked in
     * use, kind 23 must leave the state at CONNECTING.
     */
    @Test fun kind23EntersIdleUnlessInUseAnd22And25ExitIt() {
        val c = ChannelImpl(::Resolver); run(22, IdleExitRequest(c)); val old = c.nameResolver as Resolver
        c.executor.submit(DispatchRunnable(23, c)).get(); assertEquals(IDLE, c.stateManager.state); assertEquals(1, old.shutdowns)
        run(25, IdleExitTrigger(c)); assertTrue(c.resolverStarted)
        c.inUseAggregator.inUseObjects += c.delayedTransport; run(23, c); assertEquals(CONNECTING, c.stateManager.state)
    }

    /**
     * Run directly, kind 24 must throw. Run through the sync context after exitIdleMode, it must
     * refresh the resolver exactly once.
     */
    @Test fun kind24RefreshesOnlyInSyncContext() {
        val c = ChannelImpl(::Resolver); val task = DispatchRunnable(24, ResolverRefreshTask(c))
        assertThrows(IllegalStateException::class.java) { task.run() }
        c.exitIdleMode(); c.syncContext.execute(task); assertEquals(1, (c.nameResolver as Resolver).refreshes)
    }

    /**
     * Kind 29 goes to the default branch. It must replay the stream's buffered calls onto the
     * substream in order and make that substream the active one.
     */
    @Test fun elseDrainsSubstream() {
        val s = ClientStream { }; s.buffer += listOf("start", "request(1)"); val sub = Substream(1)
        run(29, SubstreamTask(RetryTask(s), sub)); assertEquals(listOf("start", "request(1)"), sub.applied); assertSame(sub, s.active)
    }
}
