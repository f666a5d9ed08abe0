/*
 * Runs one of many small jobs chosen by the integer kind, casting target to the type that kind
 * expects: UI helpers such as auto-scroll, drawer peeking, pager and bottom-sheet settling, and
 * motion-event replay; executor loops; completion of futures, latches and workers; and gRPC
 * channel and stream callbacks. Kind 2 reposts itself on the view's animation loop for as long as
 * scrolling continues. Kind 13 loops over a task runner and, when a task throws, resubmits itself
 * to the pool. Kind 8 goes through drainQueue, which claims a SequentialExecutor's worker state
 * under the queue lock and then runs queued runnables until the queue is empty. A target of the
 * wrong type for its kind fails with a ClassCastException at the first cast.
 */
package tasks

import core.EventHostView

import io.grpc.ConnectivityState
import io.grpc.Status

import transport.ChannelImpl
import transport.ChannelRunnable
import transport.ClientStream
import transport.DeferredTask
import transport.IdleExitRequest
import transport.IdleExitTrigger
import transport.InternalSubchannel
import transport.ListenerTask
import transport.ProviderCallback
import transport.ResolverRefreshTask
import transport.StreamStarter
import transport.SubchannelOwner
import transport.SubstreamTask

import concurrent.CancellableRunnable
import androidx.camera.core.impl.utils.executor.SequentialExecutor

import callbacks.Listener
import callbacks.ListenerHolder

import drag.DragHelper

import scheduling.ScheduledCallback

import async.FutureCompleter

import completion.CompletionLatch

import sheet.SettlingTracker

import stream.DeframerTask

import tracing.Tracing

import futures.PendingFuture

import scheduler.TaskRunner

import drawer.DrawerLayoutParams
import drawer.ViewDragCallback

import wakelock.WakeLockHolder

import autoscroll.ListViewAutoScrollHelper

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils

import androidx.viewpager.widget.ViewPager
import androidx.work.Worker

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.perf.metrics.AppStartTrace

import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

import logging.TaskLogger
import logging.VideoLogger

/**
 * Kind and target must be built as a pair, because run() casts target by kind. Kinds 0 to 28 have
 * their own branches, and every other value is handled as a SubstreamTask. Some branches post,
 * remove or resubmit this same instance, so one object may run many times.
 */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {

    // Runs queued tasks one after another until none is left.
    private fun runTasks() {
        // Only kind 13 reaches this method, so target is a TaskRunner here.
        val taskRunner = target as TaskRunner
        while (true) {
            // A null task ends the loop; the runner is read under its own lock.
            val task = synchronized(taskRunner) { taskRunner.awaitTaskToRun() } ?: return
            // The !! throws before the task runs if the task has no queue.
            val taskQueue = task.queue!!
            // The level is read once per task, so the start and finish messages always come in
            // pairs. When FINE is off, startTimeNs stays -1 and is never read.
            val logEveryStep = TaskRunner.logger.isLoggable(Level.FINE)
            val startTimeNs: Long
            if (logEveryStep) {
                startTimeNs = System.nanoTime()
                TaskLogger.log(task, taskQueue, "starting")
            } else {
                startTimeNs = -1L
            }
            try {
                // A normal return goes back to the top of the loop to wait for the next task.
                TaskRunner.runTask(taskRunner, task)
            } catch (t: Throwable) {
                // The resubmitted runnable is this same instance, so the new thread picks up the
                // loop. The finally logs the failure even if execute itself throws, and the
                // original throwable is then rethrown so that this thread leaves the loop.
                try {
                    // Hand the loop to a fresh thread before the failure propagates
                    (taskRunner.backend.executor as ThreadPoolExecutor).execute(this)
                } finally {
                    if (logEveryStep) {
                        TaskLogger.log(task, taskQueue, "failed a run in " + TaskLogger.formatDuration(System.nanoTime() - startTimeNs))
                    }
                }
                throw t
            }
            if (logEveryStep) {
                TaskLogger.log(task, taskQueue, "finished run in " + TaskLogger.formatDuration(System.nanoTime() - startTimeNs))
            }
        }
    }

    // Claims the worker once, then polls the queue until it runs dry.
    fun drainQueue() {
        // The worker is claimed only on the first pass; later passes only poll.
        var markedRunning = false
        // Interrupts seen before any task are collected here, so the interrupt can be restored
        // once the loop ends.
        var interruptedDuringTask = false
        try {
            while (true) {
                val executor = target as SequentialExecutor
                // The state check and the poll are done under the queue lock, but run() is called
                // outside it, so other threads can enqueue while a task runs.
                val runnable = synchronized(executor.queue) {
                    if (!markedRunning) {
                        // If state 4 is already set at the first pass, the drain returns without
                        // counting a run, since this loop is the one that sets state 4 when it
                        // claims the worker.
                        if (executor.workerState == 4) {
                            return
                        }
                        // The counter goes up once per claimed drain, not once per task.
                        executor.workerRunCount += 1L
                        executor.workerState = 4
                        markedRunning = true
                    }
                    val next = executor.queue.poll()
                    if (next == null) {
                        // Returning state 1 while still inside the lock lets a later drain claim
                        // the worker again, since the claim refuses only state 4.
                        executor.workerState = 1
                        return
                    }
                    next
                }
                // Thread.interrupted() clears the flag before each task, so no task starts with an
                // interrupt left over from an earlier one.
                interruptedDuringTask = interruptedDuringTask or Thread.interrupted()
                try {
                    runnable.run()
                } catch (e: RuntimeException) {
                    VideoLogger.logException("SequentialExecutor", "Exception while executing runnable $runnable", e)
                }
            }
        } finally {
            // The cleared interrupt is set again here, so the caller still sees it.
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt()
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 only posts a message, with what code 1314 and a bundle holding
                // downloadManagerId. The work is done later by the handler, on the handler's
                // thread.
                val downloadService = target as DownloadService
                val msg: Message = downloadService.handler.obtainMessage()
                val bundle = Bundle()
                bundle.putLong("downloadManagerId", downloadService.downloadManagerId)
                msg.data = bundle
                msg.what = 1314
                downloadService.handler.sendMessage(msg)
            }
            1 -> {
                val wakeLockHolder = target as WakeLockHolder
                // Holding the lock keeps the held check, the clearing and the release together as
                // one step.
                synchronized(wakeLockHolder.lock) {
                    if (wakeLockHolder.isHeld()) {
                        Log.e("WakeLock", "${wakeLockHolder.tag} ** IS FORCE-RELEASED ON TIMEOUT **")
                        wakeLockHolder.clearHeldState()
                        // If the lock is still held after its state is cleared, the count is
                        // forced to 1 so that the single release() here balances it.
                        if (wakeLockHolder.isHeld()) {
                            wakeLockHolder.acquireCount = 1
                            wakeLockHolder.release()
                        }
                    }
                }
            }
            2 -> {
                val autoScrollHelper = target as ListViewAutoScrollHelper
                if (autoScrollHelper.animating) {
                    val activateAnimator = autoScrollHelper.needsReset
                    val scroller = autoScrollHelper.scroller
                    // A reset restarts the ramp. Start and delta times become now, stopTime -1
                    // marks it as not stopping, and stopValue becomes 0.5.
                    if (activateAnimator) {
                        autoScrollHelper.needsReset = false
                        val animationTime = AnimationUtils.currentAnimationTimeMillis()
                        scroller.startTime = animationTime
                        scroller.stopTime = -1L
                        scroller.deltaTime = animationTime
                        scroller.stopValue = 0.5f
                    }
                    // The scroll ends once the ramp-down after stopTime has passed, or when
                    // shouldAnimate() is false. Example: with stopTime 1000 and rampDownDuration
                    // 500, a frame at 1600 ends it. While stopTime is -1, only shouldAnimate() can
                    // end the scroll.
                    if (scroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration || !autoScrollHelper.shouldAnimate()) {
                        autoScrollHelper.animating = false
                    } else {
                        val needsCancel = autoScrollHelper.needsCancel
                        val view = autoScrollHelper.targetView
                        if (needsCancel) {
                            autoScrollHelper.needsCancel = false
                            val now = SystemClock.uptimeMillis()
                            // The cancel ends any touch gesture the view was tracking before
                            // scrolling moves content under it.
                            val cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                            view.onTouchEvent(cancelEvent)
                            cancelEvent.recycle()
                        }
                        // A deltaTime of 0 means the ramp was never started; the reset above sets
                        // it to the current time.
                        if (scroller.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentTime = AnimationUtils.currentAnimationTimeMillis()
                        val timeInterpolated = scroller.valueAt(currentTime)
                        val elapsed = currentTime - scroller.deltaTime
                        scroller.deltaTime = currentTime
                        // The factor 4v - 4v² is 0 at v = 0 and at v = 1, and peaks at 1 when v =
                        // 0.5. Example: with v = 0.5, 16 ms elapsed and targetVelocity 10, the
                        // distance is 16 × 1 × 10 = 160.
                        val distance = elapsed * (timeInterpolated * 4.0f + -4.0f * timeInterpolated * timeInterpolated) * scroller.targetVelocity
                        // toInt() truncates, so the fractional part of each frame's distance is
                        // dropped.
                        autoScrollHelper.listView.scrollListBy(distance.toInt())
                        // Posting this same instance again gives the next frame. When animating
                        // goes false, nothing is posted and the loop stops.
                        view.postOnAnimation(this)
                    }
                }
            }
            3 -> {
                val listenerHolder = target as ListenerHolder
                // The listener is called under the holder's lock; a null listener is skipped.
                synchronized(listenerHolder.lock) {
                    (listenerHolder.listener as Listener?)?.dispatch()
                }
            }
            4 -> {
                val hostView = target as EventHostView
                // This removes any other queued post of this instance, so the replay happens once
                // even if it was posted more than once.
                hostView.removeCallbacks(this)
                val lastMoveEvent: MotionEvent? = hostView.lastMotionEvent
                if (lastMoveEvent != null) {
                    // Only pointer 0's tool type is checked. A mouse event is not replayed after
                    // UP or HOVER_EXIT; any other tool is not replayed only after UP.
                    val isMouse = lastMoveEvent.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
                    val actionMasked = lastMoveEvent.actionMasked
                    val shouldSend = if (isMouse) {
                        actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_HOVER_EXIT
                    } else {
                        actionMasked != MotionEvent.ACTION_UP
                    }
                    if (shouldSend) {
                        // HOVER_MOVE and HOVER_ENTER are replayed as HOVER_MOVE, and every other
                        // action as MOVE. Example: a last event of ACTION_DOWN is replayed as
                        // ACTION_MOVE.
                        val action = if (actionMasked != MotionEvent.ACTION_HOVER_MOVE && actionMasked != MotionEvent.ACTION_HOVER_ENTER) {
                            MotionEvent.ACTION_MOVE
                        } else {
                            MotionEvent.ACTION_HOVER_MOVE
                        }
                        // The replay uses the view's stored lastEventTime, not a fresh time.
                        hostView.sendMotionEvent(lastMoveEvent, action, hostView.lastEventTime, false)
                    }
                }
            }
            5 -> {
                (target as DragHelper).setDragState(0)
            }
            6 -> {
                (target as ViewPager).setScrollState(0)
                target.populate()
            }
            7 -> {
                val scheduled = target as ScheduledCallback
                // getAndSet(null) lets only the caller that still finds a delegate remove the
                // callback; a repeated cancel does nothing.
                val callback = scheduled.callback as CancellableRunnable
                if (callback.delegate.getAndSet(null) != null) {
                    val handler = scheduled.handler as Handler
                    handler.removeCallbacks(callback)
                }
            }
            8 -> {
                val executor = target as SequentialExecutor
                // Runtime exceptions from tasks are caught inside drainQueue, so only an Error
                // reaches this catch. Without the reset to 1, state 4 would stay set and every
                // later drain would be refused.
                try {
                    drainQueue()
                } catch (t: Error) {
                    synchronized(executor.queue) {
                        executor.workerState = 1
                    }
                    throw t
                }
            }
            9 -> (target as PendingFuture).cancel(true)
            10 -> {
                val future = target as FutureCompleter<*>
                future.result = null
                future.delegate = null
            }
            11 -> {
                val latch = target as CompletionLatch
                // Checking completed under the latch's own lock means this branch calls complete()
                // at most once.
                synchronized(latch) {
                    if (!latch.completed) {
                        latch.complete()
                    }
                }
            }
            12 -> {
                val tracker = target as SettlingTracker
                // posted is cleared first, so whatever continueSettlingToState does sees this
                // runnable as no longer pending.
                tracker.posted = false
                val behavior = tracker.behavior as BottomSheetBehavior<*>
                val dragHelper = behavior.viewDragHelper
                // Settling goes on toward targetState while the drag helper still reports motion.
                // Otherwise, and also when there is no helper, the state is set only if it is
                // currently 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.continueSettlingToState(tracker.targetState)
                } else if (behavior.state == 2) {
                    behavior.setStateInternal(tracker.targetState)
                }
            }
            13 -> runTasks()
            14 -> {
                val dragCallback = target as ViewDragCallback
                val edgeSize = dragCallback.dragHelper.edgeSize
                val slideGravity = dragCallback.gravity
                val isLeftGravity = slideGravity == Gravity.LEFT
                val drawerLayout = dragCallback.drawerLayout

                val drawer: View?
                val minOffset: Int
                if (isLeftGravity) {
                    drawer = drawerLayout.findDrawerWithGravity(Gravity.LEFT)
                    // Example: on the left, with edgeSize 20 and a drawer 300 wide, minOffset is
                    // -280, so 20 px of the drawer show. On the right, with a layout 1080 wide,
                    // minOffset is 1060.
                    minOffset = edgeSize + (if (drawer != null) -drawer.width else 0)
                } else {
                    drawer = drawerLayout.findDrawerWithGravity(Gravity.RIGHT)
                    minOffset = drawerLayout.width - edgeSize
                }

                // The drawer slides only if it shows less than the peek position (for the left,
                // left < -280) and its lock mode is 0.
                if (drawer != null && (if (isLeftGravity) drawer.left < minOffset else drawer.left > minOffset) && drawerLayout.getDrawerLockMode(drawer) == 0) {
                    val lp = drawer.layoutParams as DrawerLayoutParams
                    dragCallback.dragHelper.smoothSlideViewTo(drawer, minOffset, drawer.top)
                    lp.isPeeking = true
                    drawerLayout.invalidate()
                    // The drawer on the other side is closed, so only one drawer peeks.
                    val oppositeDrawer = drawerLayout.findDrawerWithGravity(if (slideGravity == Gravity.LEFT) Gravity.RIGHT else Gravity.LEFT)
                    if (oppositeDrawer != null) {
                        drawerLayout.closeDrawer(oppositeDrawer)
                    }
                    // The cancel goes to every child once; while childrenCanceledTouch stays true,
                    // later peeks skip it.
                    if (!drawerLayout.childrenCanceledTouch) {
                        val now = SystemClock.uptimeMillis()
                        val cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                        for (j in 0 until drawerLayout.childCount) {
                            drawerLayout.getChildAt(j).dispatchTouchEvent(cancel)
                        }
                        cancel.recycle()
                        drawerLayout.childrenCanceledTouch = true
                    }
                }
            }
            15 -> {
                val worker = target as Worker
                try {
                    // doWork() runs on whatever thread runs this runnable.
                    val result = worker.doWork()
                    // Success and failure both settle worker.mFuture, so a waiter on it is always
                    // released.
                    worker.mFuture.set(result)
                } catch (t: Throwable) {
                    worker.mFuture.setException(t)
                }
            }
            16 -> {
                val trace = target as AppStartTrace
                // The flag is set only when no onCreate time has been recorded by the time this
                // runs.
                if (trace.onCreateTime == null) trace.isStartedFromBackground = true
            }
            17 -> Log.d("RNInstallReferrerClient", "InstallReferrerService disconnected")
            18 -> {
                val task = target as DeframerTask
                try {
                    Tracing.beginTask()
                    val deframer = task.deframer
                    // A closed deframer is skipped. Any throwable from this block, deliver()
                    // included, goes to onFailure and is not rethrown.
                    if (!deframer.isClosed()) {
                        deframer.pendingDeliveries += 2L
                        deframer.deliver()
                    }
                } catch (e: Throwable) {
                    task.onFailure(e)
                }
            }
            19 -> {
                val deferredTask = target as DeferredTask
                deferredTask.delegate.runDeferred()
            }
            20 -> {
                val callback = target as ProviderCallback
                val starter = callback.owner as StreamStarter
                starter.start()
            }
            21 -> {
                val runnable = target as ChannelRunnable
                val internalSubchannel = runnable.target as InternalSubchannel
                // Both fields are cleared before shutdown, so the subchannel no longer refers to
                // the transport or its pending handle.
                val transport = internalSubchannel.transportToShutdown
                internalSubchannel.shutdownHandle = null
                internalSubchannel.transportToShutdown = null
                transport.shutdown(Status.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"))
            }
            22 -> ((target as IdleExitRequest).channel as ChannelImpl).exitIdleMode()
            23 -> {
                val channel = target as ChannelImpl
                // A null balancerHelper skips the whole branch, so nothing is shut down or moved
                // to IDLE.
                if (channel.balancerHelper != null) {
                    channel.shutdownResolverAndBalancer(true)
                    val delayedTransport = channel.delayedTransport
                    delayedTransport.reprocess(null)
                    channel.channelLogger.log(2, "Entering IDLE state")
                    channel.stateManager.gotoState(ConnectivityState.IDLE)
                    // Leave idle right away if anything is still in use
                    val inUseCandidates = arrayOf(channel.pendingCallsInUse, delayedTransport)
                    val aggregator = channel.inUseAggregator
                    // If either pending calls or the delayed transport is still in use, the
                    // channel leaves IDLE right after entering it.
                    for (candidate in inUseCandidates) {
                        if (aggregator.inUseObjects.contains(candidate)) {
                            channel.exitIdleMode()
                            return
                        }
                    }
                }
            }
            24 -> {
                val channel = (target as ResolverRefreshTask).channel
                channel.syncContext.assertInContext()
                // The refresh is skipped until the resolver has been started.
                if (channel.resolverStarted) {
                    channel.nameResolver.refresh()
                }
            }
            25 -> (target as IdleExitTrigger).channel.exitIdleMode()
            26 -> {
                val owner = target as SubchannelOwner
                val subchannel = owner.subchannel
                val shutdownStatus = ChannelImpl.shutdownStatus
                val shutdownTask = ChannelRunnable(subchannel, 15, shutdownStatus)
                // The shutdown runs on the subchannel's own executor, not on this thread.
                subchannel.executor.execute(shutdownTask)
            }
            27 -> {
                val task = target as ListenerTask
                task.listener.notifyListener()
            }
            28 -> {
                val stream = target as ClientStream
                // onReady() is not delivered once the stream is closed.
                if (!stream.closed) {
                    stream.listener.onReady()
                }
            }
            else -> {
                // This branch handles every kind without its own branch. The substream's messages
                // are drained into the owner's stream.
                val task = target as SubstreamTask
                val stream = task.owner.stream as ClientStream
                val messages = task.substream
                stream.drain(messages)
            }
        }
    }
}
