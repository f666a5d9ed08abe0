/*
 * Routes callbacks from several unrelated interfaces to one stored delegate object, and each
 * method casts that delegate to the concrete type it needs. The delegate therefore decides which
 * methods can run: a method called on an instance built around another delegate type fails with
 * ClassCastException. Besides choosing the initial delegate in the single-argument constructor,
 * kind is read only by the window-insets callback, where 1 selects the decor-bar path and every
 * other value the coordinator path. No state is shared apart from the delegate, which some methods
 * mutate in place, such as the scroll-request vector and the parser pool.
 */
package app.dispatch

import functions.IndexedLambda

import animation.ItemPosition

import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.camera2.CameraDevice
import android.media.MediaCodec
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.ViewUtils
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.measurement.AppMeasurementReceiver
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks

import java.util.ArrayDeque
import java.util.Objects
import java.util.concurrent.CancellationException

import decor.WindowDecorDelegate

import pager.AccessHint
import pager.HintReceiver
import pager.PageFetcherSnapshot
import pager.ViewportHint
import paging.HintHandler

import executor.HandlerExecutor

import codec.BufferEnqueuer

import crypto.CryptoData

import util.BitmapSizes
import logging.VideoLogger

import timing.TimerListener
import timing.TimerLog

import messages.MessageController

import list.DefaultAnimator
import list.ItemHolder

import http.CallCallback
import http.HttpCall
import http.HttpResponse
import http.ResponseFuture

import com.google.common.util.concurrent.FutureCallback

import capture.ProcessingCaptureSession

import camera.CameraDeviceCompatApi28
import camera.CameraDeviceCompatBase

import analytics.AnalyticsHost
import analytics.AnalyticsService
import analytics.EventInterceptor

import tasks.DeferredTask

import memory.CacheKey
import memory.CacheValue
import memory.StrongCache

import weakcache.WeakCache


import decode.HeaderParser

import androidx.compose.runtime.collection.MutableVector

import scroll.ScrollRequest

import kotlinx.coroutines.CancellableContinuation

import layoutparams.ChildLayoutParams

// One implementation for several callback interfaces: [kind] selects the behaviour, [delegate] holds the target.
class TypedDispatcher(val kind: Int, val delegate: Any) : OnApplyWindowInsetsListener,
    HintReceiver, TimerListener, BufferEnqueuer, StrongCache, CallCallback, FutureCallback<Any?>, EventInterceptor {

    // Builds the delegate from the kind alone
    constructor(kind: Int) : this(kind, initialDelegate(kind))

    // AppMeasurementReceiver branch (kind=15)
    constructor(receiver: AppMeasurementReceiver) : this(
        kind = 15,
        delegate = Preconditions.checkNotNull(receiver)
    )

    // Camera device wrapper (kind=14)
    constructor(camera: CameraDevice, handler: Handler) : this(
        kind = 14,
        delegate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            CameraDeviceCompatApi28(Objects.requireNonNull(camera), null)
        else
            CameraDeviceCompatBase(camera, HandlerExecutor(handler))
    )

    // Holds the application context (kind=8)
    constructor(contextWrapper: ContextWrapper) : this(
        kind = 8,
        delegate = contextWrapper.applicationContext
    )

    // Page fetcher snapshot branch (kind=2)
    constructor(pageFetcherSnapshot: PageFetcherSnapshot) : this(
        kind = 2,
        delegate = pageFetcherSnapshot
    )

    /**
     * Completes the pending future with the response, so whoever waits on it receives the HTTP
     * result.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse) {
        (delegate as ResponseFuture).complete(response)
    }

    /**
     * The failing call is dropped and only the throwable is passed on, so waiters on the future
     * see it as an exceptional completion.
     */
    override fun onFailure(call: HttpCall, t: Throwable) {
        (delegate as ResponseFuture).completeExceptionally(t)
    }

    /**
     * Session-open failure path: the error is logged first, then the session is closed before it
     * is released.
     */
    override fun onFailure(t: Throwable) {
        VideoLogger.error("ProcessingCaptureSession", "open session failed ", t)
        val session = delegate as ProcessingCaptureSession
        session.close()
        session.release()
    }

    /**
     * Kind 1 positions a bar below the status bar and may consume the top inset, while any other
     * kind treats the delegate as a CoordinatorLayout and returns the insets unchanged.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            1 -> {
                // The original top inset is kept so that the end of the method can tell whether it
                // must hand on replaced insets.
                val topInset = insets.getSystemWindowInsetTop()
                val feature = delegate as WindowDecorDelegate
                var newTopInset = insets.getSystemWindowInsetTop()
                val barView = feature.barView
                var showGuard = false
                if (barView != null && barView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val lp = feature.barView.layoutParams as ViewGroup.MarginLayoutParams
                    var changed = false
                    if (feature.barView.isShown) {
                        // The two rectangles are created once and reused on later calls instead of
                        // being allocated on each dispatch.
                        if (feature.tempRect1 == null) {
                            feature.tempRect1 = Rect()
                            feature.tempRect2 = Rect()
                        }
                        val insetsRect = feature.tempRect1
                        val localRect = feature.tempRect2
                        insetsRect.set(
                            insets.getSystemWindowInsetLeft(),
                            insets.getSystemWindowInsetTop(),
                            insets.getSystemWindowInsetRight(),
                            insets.getSystemWindowInsetBottom()
                        )

                        val root = feature.contentRoot
                        // Lets the content root adjust the raw insets when the reflective method
                        // exists; if it is missing or the call throws, insetsRect keeps the raw
                        // system insets.
                        val reflectMethod = ViewUtils.sComputeFitSystemWindowsMethod
                        if (reflectMethod != null) {
                            try {
                                reflectMethod.invoke(root, insetsRect, localRect)
                            } catch (e: Exception) {
                                Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                            }
                        }

                        val topMargin = insetsRect.top
                        val leftMargin = insetsRect.left
                        val rightMargin = insetsRect.right

                        // Missing root insets count as zero side insets for the guard view.
                        val rootInsets = ViewCompat.Api23Impl.getRootWindowInsets(root)
                        val rootLeft = rootInsets?.getSystemWindowInsetLeft() ?: 0
                        val rootRight = rootInsets?.getSystemWindowInsetRight() ?: 0

                        // Layout params are only marked changed when a margin differs, so an
                        // unchanged pass does not trigger setLayoutParams.
                        if (lp.topMargin != topMargin || lp.leftMargin != leftMargin || lp.rightMargin != rightMargin) {
                            lp.topMargin = topMargin
                            lp.leftMargin = leftMargin
                            lp.rightMargin = rightMargin
                            changed = true
                        }

                        val context = feature.context
                        // A guard view is created only once and only when there is a top margin,
                        // and it starts GONE because its visibility is decided after this block.
                        // Later passes take the else branch and resize the existing guard instead.
                        if (topMargin > 0 && feature.statusGuard == null) {
                            feature.statusGuard = View(context)
                            feature.statusGuard.setVisibility(View.GONE)
                            // The height equals the bar's top margin; the side margins follow the
                            // root's left and right insets.
                            val guardLp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lp.topMargin, Gravity.TOP or Gravity.LEFT)
                            guardLp.leftMargin = rootLeft
                            guardLp.rightMargin = rootRight
                            feature.contentRoot.addView(feature.statusGuard, -1, guardLp)
                        } else {
                            val statusGuard = feature.statusGuard
                            if (statusGuard != null) {
                                val guardLp = statusGuard.layoutParams as ViewGroup.MarginLayoutParams
                                val guardHeight = lp.topMargin
                                if (guardLp.height != guardHeight || guardLp.leftMargin != rootLeft || guardLp.rightMargin != rootRight) {
                                    guardLp.height = guardHeight
                                    guardLp.leftMargin = rootLeft
                                    guardLp.rightMargin = rootRight
                                    feature.statusGuard.setLayoutParams(guardLp)
                                }
                            }
                        }

                        val guardView = feature.statusGuard
                        // A guard that exists while the bar is shown is to be made visible; when
                        // the bar is hidden, showGuard stays false.
                        showGuard = guardView != null
                        if (guardView != null && guardView.getVisibility() != View.VISIBLE) {
                            // The guard gets a colour that contrasts with the status bar icons; the
                            // colour is only set while the guard is not yet visible.
                            val lightStatusBar = (feature.statusGuard.getWindowSystemUiVisibility() and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
                            feature.statusGuard.setBackgroundColor(context.getColor(if (lightStatusBar) 2131099654 else 2131099653))
                        }

                        // Outside overlay mode the guard covers the status area, so the top inset
                        // is consumed. For example, a top inset of 63 becomes 0 for the views that
                        // receive the insets next.
                        if (!feature.overlayMode && showGuard) {
                            newTopInset = 0
                        }
                    } else if (lp.topMargin != 0) {
                        lp.topMargin = 0
                        changed = true
                    }

                    if (changed) {
                        feature.barView.setLayoutParams(lp)
                    }
                }

                val statusGuard = feature.statusGuard
                if (statusGuard != null) {
                    // Applied to every pass, so a guard that was shown earlier is hidden once the
                    // bar stops showing.
                    statusGuard.setVisibility(if (showGuard) View.VISIBLE else View.GONE)
                }
                return ViewCompat.onApplyWindowInsets(
                    v,
                    if (topInset != newTopInset) {
                        insets.replaceSystemWindowInsets(
                            insets.getSystemWindowInsetLeft(),
                            newTopInset,
                            insets.getSystemWindowInsetRight(),
                            insets.getSystemWindowInsetBottom()
                        )
                    } else {
                        insets
                    }
                )
            }
            else -> {
                // CoordinatorLayout
                val coordinator = delegate as CoordinatorLayout
                // Comparison uses equals, so repeated dispatches of equal insets skip the redraw
                // and relayout work.
                if (coordinator.mLastInsets != insets) {
                    coordinator.mLastInsets = insets
                    val hasTopInset = insets.getSystemWindowInsetTop() > 0
                    coordinator.mDrawStatusBarBackground = hasTopInset
                    // Drawing stays enabled while there is a status bar area to paint or a
                    // background exists; otherwise the layout can skip onDraw.
                    coordinator.setWillNotDraw(!hasTopInset && coordinator.getBackground() == null)
                    val impl = insets.mImpl
                    if (!impl.isConsumed()) {
                        val count = coordinator.getChildCount()
                        // Scans children that fit system windows and have a behavior, leaving the
                        // loop once the insets are reported as consumed.
                        for (i in 0 until count) {
                            val child = coordinator.getChildAt(i)
                            if (child.getFitsSystemWindows()
                                && (child.layoutParams as ChildLayoutParams).behavior != null
                                && impl.isConsumed()
                            ) {
                                break
                            }
                        }
                    }
                    coordinator.requestLayout()
                }
                return insets
            }
        }
    }

    override fun flush() {
    }

    /**
     * An event with a known appId is deferred onto the scheduler. Without an appId, a warning is
     * logged only when a host exists, and with no host the event is dropped silently.
     */
    override fun interceptEvent(params: Bundle, appId: String?, name: String?) {
        val empty = TextUtils.isEmpty(appId)
        val service = delegate as AnalyticsService
        if (empty) {
            val host = service.host
            if (host != null) {
                val logger = host.log
                AnalyticsHost.ensureInitialized(logger)
                logger.warning.log(name, "AppId not known when logging event")
                return
            }
        } else {
            service.scheduler().enqueue(DeferredTask(this, appId, name, params, 17, false))
        }
    }

    /**
     * The platform CryptoInfo is taken out of the wrapper, and the buffer offset is always passed
     * as 0.
     */
    override fun queueSecureInputBuffer(index: Int, cryptoData: CryptoData, presentationTimeUs: Long, flags: Int) {
        val info = cryptoData.platformInfo as MediaCodec.CryptoInfo
        (delegate as MediaCodec).queueSecureInputBuffer(index, 0, info, presentationTimeUs, flags)
    }

    override fun onSuccess(result: Any?) {
    }

    override fun setParameters(parameters: Bundle?) {
        (delegate as MediaCodec).setParameters(parameters)
    }

    /**
     * Parameters are reordered for MediaCodec, which takes offset, size, time, then flags. For
     * example, index 3 with size 4096 becomes queueInputBuffer(3, 0, 4096, time, flags).
     */
    override fun queueInputBuffer(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (delegate as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    override fun trimMemory(level: Int) {
    }

    /**
     * The impression is reported only when a message is showing and display callbacks are
     * registered; otherwise the timer finishes without effect.
     */
    override fun onFinish() {
        val controller = delegate as MessageController
        val host = controller.host
        val message = host.message
        if (message != null && host.callbacks != null) {
            TimerLog.debug("Impression timer onFinish for: " + (message.metadata.campaignId as String))
            (controller.host.callbacks as FirebaseInAppMessagingDisplayCallbacks).impressionDetected()
        }
    }

    /**
     * The hint is passed as an AccessHint, or as null when it is another ViewportHint, to modify
     * on the handler's current state, together with an IndexedLambda built from the same hint.
     */
    override fun accessHint(viewportHint: ViewportHint) {
        val snapshot = delegate as PageFetcherSnapshot
        val hintHandler = snapshot.hintHandler
        val accessHint = viewportHint as? AccessHint
        val listener = IndexedLambda(11, viewportHint)
        (hintHandler.value as HintHandler.State).modify(accessHint, listener)
    }

    /**
     * The cache entry's size is measured from the bitmap's allocation and handed to the weak cache
     * with the key and extras.
     */
    override fun set(key: CacheKey, bitmap: Bitmap?, extras: Map<String, String>?) {
        val bytes = BitmapSizes.allocationSize(bitmap)
        (delegate as WeakCache).set(key, bitmap, extras, bytes)
    }

    override fun clearMemory() {
    }

    override fun get(key: CacheKey): CacheValue? {
        return null
    }

    override fun shutdown() {
    }

    override fun start() {
    }

    /**
     * Continuations are copied into a separate array before any of them is cancelled, so the
     * cancelling loop does not read the vector while cancellation runs. Afterwards the vector must
     * be empty; any request still in it raises IllegalStateException.
     */
    fun cancelPendingRequests(exception: CancellationException) {
        val queue = delegate as MutableVector
        val size = queue.size
        val continuations = arrayOfNulls<CancellableContinuation<Unit>>(size)
        for (i in 0 until size) {
            continuations[i] = (queue.content[i] as ScrollRequest).continuation
        }
        for (i in 0 until size) {
            continuations[i]!!.cancel(exception)
        }
        if (!queue.isEmpty()) {
            throw IllegalStateException("uncancelled requests present")
        }
    }


    /**
     * With no old position, or an unchanged one, the item is treated as an addition: its animation
     * is reset, it is made fully transparent and it is queued for the animator. For example,
     * (10,20) to (10,20) takes that path, while (10,20) to (10,80) becomes a 60-pixel vertical
     * move.
     */
    fun animateChange(holder: ItemHolder, oldInfo: ItemPosition?, newInfo: ItemPosition) {
        val recyclerView = delegate as RecyclerView
        // Kept out of the recycler pool while it animates.
        holder.setRecyclable(false)

        val delegateAnimator = recyclerView.mItemAnimator as DefaultAnimator
        val isAnimating: Boolean
        if (oldInfo == null || (oldInfo.left == newInfo.left && oldInfo.top == newInfo.top)) {
            delegateAnimator.resetAnimation(holder)
            holder.itemView.setAlpha(0.0f)
            delegateAnimator.pendingAdditions.add(holder)
            isAnimating = true
        } else {
            isAnimating = delegateAnimator.animateMove(holder, oldInfo.left, oldInfo.top, newInfo.left, newInfo.top)
        }

        // The animation runner is posted only when the animator reports pending work; the addition
        // path always does.
        if (isAnimating) {
            recyclerView.postAnimationRunner()
        }
    }

    /**
     * The holder is taken out of scrap and registered as animating before the animator is
     * consumed, so it stays attached and is not reused mid-animation.
     */
    fun animateMove(holder: ItemHolder, preInfo: ItemPosition, postInfo: ItemPosition?) {
        val recyclerView = delegate as RecyclerView
        recyclerView.mRecycler.unscrapView(holder)
        recyclerView.addAnimatingView(holder)
        holder.setRecyclable(false)

        val animator = recyclerView.mItemAnimator as DefaultAnimator
        val preLeft = preInfo.left
        val preTop = preInfo.top
        val view = holder.itemView

        // Without a post position, the view's current location is the target.
        val targetLeft = if (postInfo == null) view.left else postInfo.left
        val targetTop = if (postInfo == null) view.top else postInfo.top

        val isAnimating: Boolean
        // Removed holders, and holders that end where they started, are queued as pending removals
        // instead of moving.
        if (holder.isRemoved() || (preLeft == targetLeft && preTop == targetTop)) {
            animator.resetAnimation(holder)
            animator.pendingRemovals.add(holder)
            isAnimating = true
        } else {
            // The view is laid out at the target while keeping its size, then animated from the
            // old position. For example, pre (0,100) with a 300x50 view at (0,40) gives
            // layout(0,40,300,90) and a move from (0,100) to (0,40).
            view.layout(targetLeft, targetTop, view.width + targetLeft, view.height + targetTop)
            isAnimating = animator.animateMove(holder, preLeft, preTop, targetLeft, targetTop)
        }

        if (isAnimating) {
            recyclerView.postAnimationRunner()
        }
    }

    /**
     * Synchronized so that concurrent returns to the deque do not interleave. Clearing data and
     * header leaves the pooled parser holding no reference to the input it last parsed.
     */
    @Synchronized
    fun recycle(parser: HeaderParser) {
        parser.data = null
        parser.header = null
        (delegate as ArrayDeque<HeaderParser>).offer(parser)
    }

    /**
     * Every queued request is resumed in order and the vector is then cleared, so three pending
     * requests lead to three resumes and an empty queue.
     */
    fun resumeAll() {
        val queue = delegate as MutableVector
        val size = queue.size
        for (i in 0 until size) {
            val continuation = (queue.content[i] as ScrollRequest).continuation
            continuation.resumeWith(Result.success(Unit))
        }
        queue.clear()
    }


    companion object {
        /**
         * Kind 10 starts with an empty ScrollRequest vector with room for 16, which the
         * scroll-request methods read. Any other kind gets an empty ArrayDeque, which the parser
         * pool uses.
         */
        private fun initialDelegate(kind: Int): Any {
            return when (kind) {
                10 -> MutableVector(arrayOfNulls<ScrollRequest>(16))
                else -> ArrayDeque<Any>(0)
            }
        }
    }
}
