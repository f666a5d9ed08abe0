package tasks

import android.app.DownloadManager
import android.app.DownloadManager.STATUS_RUNNING
import android.app.DownloadManager.STATUS_SUCCESSFUL
import android.net.Uri
import android.os.*
import android.view.*
import android.widget.*
import androidx.viewpager.widget.ViewPager
import androidx.work.*
import async.FutureCompleter
import autoscroll.AutoScrollView
import callbacks.*
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Timer
import completion.CompletionLatch
import concurrent.*
import core.EventHostView
import drag.DragHelper
import drawer.*
import drawer.GestureDetector
import futures.PendingFuture
import java.nio.ByteBuffer
import java.time.Duration
import java.util.UUID
import java.util.concurrent.*
import java.util.logging.Level
import java.util.logging.Filter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import rpc.ConnectivityState.*
import rpc.Status
import scheduler.*
import scheduling.ScheduledCallback
import sheet.SettlingTracker
import stream.*
import transport.*
import wakelock.WakeLockHolder

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())
    private fun run(kind: Int, target: Any) = DispatchRunnable(kind, target).run()
    private fun logged(tag: String, msg: String) = ShadowLog.getLogsForTag(tag).any { it.msg == msg }
    private fun <V : View> V.laidOut(w: Int, h: Int) = apply { measure(w or (1 shl 30), h or (1 shl 30)); layout(0, 0, w, h) }

    @Test fun kind0PollsDownloadStatus() {
        val dm = ctx.getSystemService(DownloadManager::class.java)!!
        val id = dm.enqueue(DownloadManager.Request(Uri.parse("http://localhost/f.bin")))
        val req = shadowOf(shadowOf(dm).getRequest(id)).apply { status = STATUS_RUNNING; bytesSoFar = 5; totalSize = 10 }
        val s = Robolectric.setupService(DownloadService::class.java).apply { downloadManagerId = id }
        run(0, s); main.idle()
        assertEquals("$STATUS_RUNNING 5 10", "${s.lastStatus} ${s.lastBytes} ${s.lastTotal}")
        req.status = STATUS_SUCCESSFUL; main.idleFor(Duration.ofSeconds(1))
        assertEquals(STATUS_SUCCESSFUL, s.lastStatus); assertEquals(-1L, s.downloadManagerId)
    }

    @Test fun kind1ForceReleasesWakeLock() {
        val h = WakeLockHolder(ctx, PowerManager.PARTIAL_WAKE_LOCK, "sync")
        h.acquire(60_000); h.acquire(60_000); run(1, h)
        assertFalse(h.isHeld()); assertEquals(0, h.acquireCount)
        assertTrue(logged("WakeLock", "sync ** IS FORCE-RELEASED ON TIMEOUT **"))
    }

    @Test fun kind2ScrollsOneFrameAndNeedsStart() {
        val list = ListView(ctx).apply { adapter = ArrayAdapter(ctx, android.R.layout.simple_list_item_1, (1..99).map { "$it" }) }.laidOut(200, 400)
        val v = AutoScrollView(list, list).apply { animating = true; scroller.targetVelocity = 1f }
        assertThrows(RuntimeException::class.java) { run(2, v) }
        v.needsReset = true; run(2, v); ShadowSystemClock.advanceBy(Duration.ofMillis(250)); run(2, v)
        assertTrue(list.firstVisiblePosition > 0)
        v.scroller.apply { stopTime = 1L; rampDownDuration = 0 }; run(2, v); assertFalse(v.animating)
    }

    @Test fun kind3DispatchesListener() { var n = 0; run(3, ListenerHolder(Listener { n++ })); run(3, ListenerHolder(null)); assertEquals(1, n) }

    @Test fun kind4ResendsLastEvent() {
        val v = EventHostView(ctx).apply { lastEventTime = 40L }
        for (a in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_HOVER_ENTER)) {
            v.lastMotionEvent = MotionEvent.obtain(0L, 10L, a, 1f, 1f, 0); run(4, v)
        }
        assertEquals(listOf(MotionEvent.ACTION_MOVE to 40L, MotionEvent.ACTION_HOVER_MOVE to 40L), v.sentEvents)
    }

    @Test fun kind5DragGoesIdle() {
        val parent = FrameLayout(ctx); val d = DragHelper(parent, DragHelper.Callback())
        assertTrue(d.smoothSlideViewTo(View(ctx).also(parent::addView), 50, 0)); run(5, d); assertEquals(0, d.state)
    }

    @Test fun kind6PagerEndsScroll() {
        var s = -1
        val p = ViewPager(ctx).apply { pages = List(5) { View(ctx) }; currentItem = 2; listener = ViewPager.OnPageChangeListener { s = it } }
        p.setScrollState(2); run(6, p); assertEquals(0, s); assertEquals(3, p.childCount)
    }

    @Test fun kind7RemovesScheduledCallbackOnce() {
        val h = Handler(Looper.getMainLooper()); val f = CompletableFuture<Any?>()
        val r = CancellableRunnable({ "done" }, f); val cb = ScheduledCallback(r, h)
        h.postDelayed(r, 1000); run(7, cb); assertFalse(h.hasCallbacks(r))
        h.postDelayed(r, 1000); run(7, cb); assertTrue(h.hasCallbacks(r))
        main.idleFor(Duration.ofSeconds(2)); assertFalse(f.isDone)
    }

    @Test fun kind8WorkerRunsQueueInOrder() {
        val started = ArrayList<Runnable>(); val ex = SequentialExecutor { started += it }; val order = ArrayList<Int>()
        ex.execute { order += 1 }; ex.execute { order += 2 }
        assertEquals(1, started.size); assertEquals(3, ex.workerState)
        started[0].run(); assertEquals(listOf(1, 2), order); assertEquals(1, ex.workerState)
        ex.execute { throw AssertionError() }
        assertThrows(AssertionError::class.java) { started[1].run() }; assertEquals(1, ex.workerState)
    }

    @Test fun drainQueueSkipsWhenRunningAndSurvivesFailures() {
        val ex = SequentialExecutor { }; var seen = true; var ran = 0
        ex.execute { throw IllegalStateException() }
        ex.execute { ran++; Thread.currentThread().interrupt() }
        ex.execute { ran++; seen = Thread.currentThread().isInterrupted }
        ex.workerState = 4; DispatchRunnable(8, ex).drainQueue(); assertEquals(0, ran)
        ex.workerState = 1; DispatchRunnable(8, ex).drainQueue()
        assertEquals(2, ran); assertFalse(seen); assertTrue(Thread.interrupted())
        assertTrue(ShadowLog.getLogsForTag("SequentialExecutor").any { it.throwable is IllegalStateException })
    }

    @Test fun kind9CancelsFuture() {
        val f = PendingFuture(); var heard = false
        f.addListener({ heard = true }, Runnable::run); run(9, f); assertTrue(f.isCancelled && heard)
    }

    @Test fun kind10ReleasesCompleter() { val c = FutureCompleter("v", CompletableFuture<String>()); run(10, c); assertNull(c.result ?: c.delegate) }

    @Test fun kind11CompletesLatchOnce() {
        val l = CompletionLatch(); var n = 0
        l.addCallback { n++ }; run(11, l); run(11, l); assertTrue(l.completed && l.await(0)); assertEquals(1, n)
    }

    @Test fun kind12SettlesBottomSheet() {
        val parent = FrameLayout(ctx); val sheet = View(ctx).also(parent::addView)
        val b = BottomSheetBehavior<View>().apply { view = sheet; L = 2; M = DragHelper(parent, DragHelper.Callback()) }
        val t = SettlingTracker(b, sheet).apply { targetState = 3 }
        b.M!!.smoothSlideViewTo(sheet, 0, 100); run(12, t); assertTrue(t.posted); assertEquals(2, b.L)
        b.M!!.setDragState(0); run(12, t); assertFalse(t.posted); assertEquals(3, b.L)
    }

    private class Q {
        val workers = ArrayList<Runnable>(); val ran = ArrayList<String>()
        val group = TaskGroup(TaskQueue(TaskBackend(object : ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, SynchronousQueue()) {
            override fun execute(command: Runnable) { workers += command } })), "Q1")
        fun add(name: String) = group.schedule(object : Task(name) { override fun runOnce(): Long { check(name != "bad"); ran += name; return -1L } })
    }

    @Test fun kind13RunsTasksWithTimingLogs() {
        val q = Q(); val logs = ArrayList<String>()
        TaskQueue.logger.apply { level = Level.FINE; filter = Filter { logs += it.message; false } }
        try { q.add("a"); q.add("b"); q.workers[0].run() } finally { TaskQueue.logger.apply { level = null; filter = null } }
        assertEquals(listOf("a", "b"), q.ran)
        assertEquals(4, logs.size); assertTrue(logs[1].startsWith("Q1 finished run in") && logs[1].endsWith(": a"))
    }

    @Test fun kind13ThrowingTaskHandsLoopOn() {
        val q = Q(); q.add("bad"); q.add("b"); val w = q.workers[0]
        assertThrows(IllegalStateException::class.java) { w.run() }
        assertSame(w, q.workers[2]); w.run(); assertEquals(listOf("b"), q.ran)
    }

    @Test fun kind14PeeksLeftDrawer() {
        val dl = DrawerLayout(ctx); val left = View(ctx)
        dl.addView(View(ctx), DrawerLayoutParams(-1, -1))
        dl.addView(left, DrawerLayoutParams(300, -1).apply { gravity = Gravity.LEFT })
        dl.addView(View(ctx), DrawerLayoutParams(300, -1).apply { gravity = Gravity.RIGHT; onScreen = 1f })
        dl.laidOut(1000, 800); val g = GestureDetector(dl.leftDragger, Gravity.LEFT, dl)
        dl.setDrawerLockMode(1, Gravity.LEFT); run(14, g); assertEquals(0, dl.leftDragger.state)
        dl.setDrawerLockMode(0, Gravity.LEFT); run(14, g)
        assertTrue((left.layoutParams as DrawerLayoutParams).isPeeking); assertEquals(2, dl.leftDragger.state)
        assertEquals(2, dl.rightDragger.state); assertTrue(dl.childrenCanceledTouch)
    }

    @Test fun kind15WorkerSettlesItsFuture() {
        val p = WorkerParameters(UUID.randomUUID(), Data(emptyMap()), Executor { it.run() }, WorkerFactory())
        val ok = object : Worker(ctx, p) { override fun b() = ListenableWorker.Result.success() }
        val bad = object : Worker(ctx, p) { override fun b(): ListenableWorker.Result = throw IllegalStateException() }
        assertTrue(ok.startWork().get() is ListenableWorker.Result.Success)
        assertTrue(assertThrows(ExecutionException::class.java) { bad.startWork().get() }.cause is IllegalStateException)
    }

    @Test fun kind16FlagsBackgroundStart() {
        val bg = AppStartTrace(); val fg = AppStartTrace().apply { w0 = Timer() }
        run(16, bg); run(16, fg); assertTrue(bg.F0); assertFalse(fg.F0)
    }

    @Test fun kind17LogsDisconnect() { run(17, Any()); assertTrue(logged("RNInstallReferrerClient", "InstallReferrerService disconnected")) }

    private fun frame(s: String, flag: Byte = 0) = ByteBuffer.allocate(5 + s.length).put(flag).putInt(s.length).put(s.toByteArray()).array()

    @Test fun kind18DeliversTwoMessagesAndReportsFailure() {
        val got = ArrayList<String>(); val d = MessageDeframer { got += String(it) }; val t = DeframerTask(d)
        d.deframe(frame("a") + frame("b") + frame("c")); run(18, t); assertEquals(listOf("a", "b"), got)
        d.deframe(frame("z", 1)); run(18, t)
        assertEquals(listOf("a", "b", "c"), got); assertTrue(t.failure is IllegalStateException && d.isClosed())
    }

    @Test fun kind19DrainsDeferredCalls() {
        val s = DelayedStream(); val ops = ArrayList<Int>()
        s.enqueue { ops += 1 }; s.enqueue { ops += 2 }; run(19, DeferredTask(s)); s.enqueue { ops += 3 }
        assertEquals(listOf(1, 2, 3), ops)
    }

    @Test fun kind20StartsStream() { var n = 0; run(20, ProviderCallback(StreamStarter { n++ })); assertEquals(1, n) }

    @Test fun kind21ShutsOldTransport() {
        val sub = InternalSubchannel(SynchronizationContext()); var got: Status? = null
        sub.transportToShutdown = ManagedClientTransport { got = it }; run(21, ChannelRunnable(sub, 21, null))
        assertNull(sub.transportToShutdown); assertEquals("InternalSubchannel closed transport due to address change", got!!.description)
    }

    private class Resolver : NameResolver() {
        var refreshes = 0; var shutdowns = 0
        override fun start(listener: (List<String>) -> Unit) = listener(listOf("localhost:443"))
        override fun refresh() { refreshes++ }
        override fun shutdown() { shutdowns++ }
    }

    @Test fun kind22ExitsIdle() { val c = ChannelImpl(::Resolver); run(22, IdleExitRequest(c)); assertTrue(c.resolverStarted) }

    @Test fun kind23EntersIdleUnlessInUse() {
        val c = ChannelImpl(::Resolver); c.exitIdleMode(); val old = c.nameResolver as Resolver
        c.executor.submit(DispatchRunnable(23, c)).get()
        assertEquals(IDLE, c.stateManager.state); assertEquals(1, old.shutdowns); assertTrue("Entering IDLE state" in c.channelLogger.messages)
        c.exitIdleMode(); c.inUseAggregator.inUseObjects += c.delayedTransport; run(23, c); assertEquals(CONNECTING, c.stateManager.state)
    }

    @Test fun kind24RefreshesOnlyInSyncContext() {
        val c = ChannelImpl(::Resolver); val task = DispatchRunnable(24, ResolverRefreshTask(c))
        assertThrows(IllegalStateException::class.java) { task.run() }
        c.exitIdleMode(); c.syncContext.execute(task); assertEquals(1, (c.nameResolver as Resolver).refreshes)
    }

    @Test fun kind25ExitsIdle() { val c = ChannelImpl(::Resolver); run(25, IdleExitTrigger(c)); assertTrue(c.resolverStarted) }

    @Test fun kind26ShutsSubchannel() {
        val sub = InternalSubchannel(SynchronizationContext()); var got: Status? = null
        sub.activeTransport = ManagedClientTransport { got = it }; run(26, SubchannelOwner(sub))
        assertEquals(SHUTDOWN, sub.state); assertEquals("Channel shutdown invoked", got!!.description)
    }

    @Test fun kind27NotifiesListener() { var n = 0; run(27, ListenerTask(TransportListener { n++ })); assertEquals(1, n) }

    @Test fun kind28ReadyUnlessClosed() { var n = 0; val s = ClientStream { n++ }; run(28, s); s.closed = true; run(28, s); assertEquals(1, n) }

    @Test fun elseDrainsSubstream() {
        val s = ClientStream { }; s.buffer += listOf("start", "request(1)"); val sub = Substream(1)
        run(29, SubstreamTask(RetryTask(s), sub)); assertEquals(listOf("start", "request(1)"), sub.applied); assertSame(sub, s.active)
    }
}
