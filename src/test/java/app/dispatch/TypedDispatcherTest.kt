package app.dispatch

import analytics.*
import android.app.Activity
import android.content.ContextWrapper
import android.graphics.*
import android.graphics.drawable.ColorDrawable
import android.hardware.camera2.impl.CameraDeviceImpl
import android.media.*
import android.os.*
import android.view.*
import android.widget.FrameLayout
import animation.ItemPosition
import androidx.appcompat.widget.ViewUtils
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import camera.CameraDeviceCompatApi28
import capture.ProcessingCaptureSession.State
import androidx.compose.runtime.collection.MutableVector
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.android.gms.measurement.AppMeasurementReceiver
import decode.HeaderParser
import decor.WindowDecorDelegate
import kotlinx.coroutines.*
import list.*
import memory.CacheKey
import messages.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import pager.*
import paging.LoadType
import scroll.ScrollRequest
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TypedDispatcherTest {
    private val app = RuntimeEnvironment.getApplication()
    private val fit = ViewUtils.sComputeFitSystemWindowsMethod

    @After fun restore() { ViewUtils.sComputeFitSystemWindowsMethod = fit }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun logged(tag: String, msg: String) = ShadowLog.getLogsForTag(tag).any { it.msg == msg }
    private fun insets(l: Int, t: Int, r: Int) =
        WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.Builder().setSystemWindowInsets(Insets.of(l, t, r, 0)).build())

    private fun apply(d: WindowDecorDelegate, top: Int) =
        TypedDispatcher(1, d).onApplyWindowInsets(d.contentRoot, insets(5, top, 7)).getSystemWindowInsetTop()

    @Test fun statusGuardShownResizedHiddenAndLightInOverlayMode() {
        ViewUtils.sComputeFitSystemWindowsMethod = null
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val d = WindowDecorDelegate(activity, root).apply { barView = View(activity).also { root.addView(it, FrameLayout.LayoutParams(-1, 40)) } }
        assertEquals(0, apply(d, 50))
        val lp = d.barView.layoutParams as FrameLayout.LayoutParams
        assertEquals(listOf(50, 5, 7), listOf(lp.topMargin, lp.leftMargin, lp.rightMargin))
        val guard = d.statusGuard
        assertTrue(guard.parent === root && guard.visibility == View.VISIBLE && (guard.background as ColorDrawable).color == 0xff000000.toInt())
        assertEquals(0, apply(d, 60))
        assertTrue(d.statusGuard === guard && guard.layoutParams.height == 60)
        d.barView.visibility = View.GONE
        assertEquals(50, apply(d, 50))
        assertTrue(guard.visibility == View.GONE && lp.topMargin == 0)
        root.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        d.barView.visibility = View.VISIBLE
        d.overlayMode = true
        idle()
        assertEquals(50, apply(d, 50))
        assertTrue(guard.visibility == View.VISIBLE && (guard.background as ColorDrawable).color == -1)
    }

    @Test fun coordinatorInsetsStoredAndIdenticalSkipped() {
        val c = CoordinatorLayout(app).apply { addView(View(app).apply { fitsSystemWindows = true }) }
        val d = TypedDispatcher(0, c); val first = insets(0, 24, 0)
        assertSame(first, d.onApplyWindowInsets(c, first))
        assertTrue(c.mDrawStatusBarBackground && !c.willNotDraw() && c.isLayoutRequested)
        d.onApplyWindowInsets(c, insets(0, 24, 0))
        assertSame(first, c.mLastInsets)
    }

    @Test fun httpFutureCompletesOrFails() {
        val ok = http.ResponseFuture(); val failed = http.ResponseFuture(); val call = http.HttpCall()
        TypedDispatcher(0, ok).onResponse(call, http.HttpResponse(200, null))
        TypedDispatcher(0, failed).onFailure(call, IllegalStateException())
        assertTrue(ok.get().code == 200 && failed.isCompletedExceptionally)
    }

    @Test fun sessionClosedThenReleasedOnFailure() {
        val session = capture.ProcessingCaptureSession()
        TypedDispatcher(0, session).onFailure(RuntimeException())
        assertEquals(listOf(State.CLOSED, State.RELEASED), session.history)
        assertTrue(logged("ProcessingCaptureSession", "open session failed "))
    }

    @Test fun analyticsEventDeferredOrDroppedWithoutAppId() {
        val service = AnalyticsService(); val d = TypedDispatcher(0, service)
        d.interceptEvent(Bundle().apply { putInt("n", 1) }, "app1", "buy")
        service.host = AnalyticsHost()
        d.interceptEvent(Bundle(), null, "lost")
        assertTrue(CountDownLatch(1).also { l -> service.scheduler().enqueue { l.countDown() } }.await(5, TimeUnit.SECONDS))
        service.events.single().run { assertEquals(listOf("app1", "buy", 1), listOf(appId, name, params.getInt("n"))) }
        assertTrue(logged("FA", "AppId not known when logging event: lost"))
    }

    @Test fun codecBuffersAndParameters() {
        ShadowMediaCodec.addDecoder("test.dec", ShadowMediaCodec.CodecConfig(64, 64) { i, o -> o.put(i) })
        val codec = MediaCodec.createByCodecName("test.dec").apply { configure(MediaFormat(), null, null, 0); start() }
        val d = TypedDispatcher(0, codec); val index = codec.dequeueInputBuffer(0)
        codec.getInputBuffer(index)!!.put(ByteArray(10))
        d.queueInputBuffer(index, 10, 0, 123L)
        val info = MediaCodec.BufferInfo()
        while (codec.dequeueOutputBuffer(info, 0) == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) continue
        assertTrue(info.size == 10 && info.presentationTimeUs == 123L)
        d.queueSecureInputBuffer(codec.dequeueInputBuffer(0), crypto.CryptoData(), 5L, 0)
        d.setParameters(Bundle())
    }

    @Test fun bitmapStoredInWeakCacheOnly() {
        val weak = weakcache.WeakCache(); val d = TypedDispatcher(0, weak)
        val key = CacheKey("k"); val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        d.set(key, bitmap, null)
        assertTrue(weak.get(key)!!.bitmap === bitmap && weak.sizeOf(key) == bitmap.allocationByteCount)
    }

    @Test fun impressionTimerRecordsImpression() {
        val host = MessageHost().apply { message = InAppMessage(CampaignMetadata("c1")); callbacks = FirebaseInAppMessagingDisplayCallbacks() }
        TypedDispatcher(0, MessageController(host)).onFinish()
        assertTrue((host.callbacks as FirebaseInAppMessagingDisplayCallbacks).impressionCount == 1 && logged("FIAM.Display", "Impression timer onFinish for: c1"))
    }

    @Test fun accessHintUpdatesHintFlows() {
        val snapshot = PageFetcherSnapshot(); val hint = AccessHint(3, 7, 0, 0)
        TypedDispatcher(snapshot).run { assertEquals(2, kind); accessHint(hint); accessHint(ViewportHint(0, 0, 0, 0)) }
        assertEquals(hint, snapshot.hintHandler.getHintFlow(LoadType.APPEND).latest)
    }

    private fun CoroutineScope.request(vector: MutableVector, removeOnCancel: Boolean = true) = launch(start = CoroutineStart.UNDISPATCHED) {
        suspendCancellableCoroutine<Unit> { c -> ScrollRequest(c).let { r -> vector.add(r); if (removeOnCancel) c.invokeOnCancellation { vector.remove(r) } } }
    }

    @Test fun pendingRequestsCancelledOrResumed() = runBlocking<Unit> {
        val d = TypedDispatcher(10); val vector = d.delegate as MutableVector
        val cancelled = List(2) { request(vector) }
        d.cancelPendingRequests(CancellationException())
        val resumed = List(2) { request(vector) }
        d.resumeAll()
        (cancelled + resumed).joinAll()
        assertTrue(cancelled.all { it.isCancelled } && resumed.none { it.isCancelled } && vector.isEmpty())
        request(vector, removeOnCancel = false)
        assertEquals("uncancelled requests present", assertThrows(IllegalStateException::class.java) { d.cancelPendingRequests(CancellationException()) }.message)
    }

    private fun holder(rv: RecyclerView) = ItemHolder(View(app)).also { rv.addView(it.itemView) }

    @Test fun animateChangeAsAddOrMove() {
        val rv = RecyclerView(app); val anim = rv.mItemAnimator as DefaultAnimator
        val added = holder(rv); val moved = holder(rv)
        TypedDispatcher(0, rv).run { animateChange(added, null, ItemPosition(0, 0)); animateChange(moved, ItemPosition(0, 0), ItemPosition(0, 100)) }
        assertEquals(listOf(added), anim.pendingAdditions)
        assertEquals(listOf(0f, -100f, false), listOf(added.itemView.alpha, moved.itemView.translationY, moved.isRecyclable()))
        idle()
        assertTrue(added.itemView.alpha == 1f && moved.isRecyclable())
    }

    @Test fun animateMoveAsRemovalOrMove() {
        val rv = RecyclerView(app); val anim = rv.mItemAnimator as DefaultAnimator
        val removed = holder(rv).apply { setRemoved(true) }; val moved = ItemHolder(View(app)).apply { itemView.layout(0, 0, 50, 80) }
        TypedDispatcher(0, rv).run { animateMove(removed, ItemPosition(0, 0), ItemPosition(0, 40)); animateMove(moved, ItemPosition(0, 0), ItemPosition(0, 120)) }
        assertEquals(listOf(removed), anim.pendingRemovals)
        assertEquals(listOf(120, 200, -120f), listOf(moved.itemView.top, moved.itemView.bottom, moved.itemView.translationY))
        assertSame(rv, moved.itemView.parent); idle()
        assertNull(removed.itemView.parent)
    }

    @Test fun headerParserRecycled() {
        val d = TypedDispatcher(0); val parser = HeaderParser().apply { data = ByteBuffer.allocate(4); header = Any() }
        d.recycle(parser)
        assertTrue(parser.data == null && parser.header == null && (d.delegate as ArrayDeque<*>).peek() === parser)
    }

    @Test fun constructorsBuildTheirDelegates() {
        val receiver = AppMeasurementReceiver(); assertSame(receiver, TypedDispatcher(receiver).delegate)
        assertSame(app.applicationContext, TypedDispatcher(ContextWrapper(app)).delegate)
        val camera = Shadow.newInstanceOf(CameraDeviceImpl::class.java); val d = TypedDispatcher(camera, Handler(Looper.getMainLooper()))
        assertTrue(d.kind == 14 && (d.delegate as CameraDeviceCompatApi28).cameraDevice === camera)
    }
}
