/*
 * Packs many small deferred actions into one Runnable. A constructor stores an integer kind plus a
 * receiver and up to two arguments, and run() switches on kind, casts the three fields back to the
 * types that branch expects and performs one call sequence. Each instance carries its own state,
 * fixed at construction, and branches share nothing with each other. A caller must pair a kind
 * with fields of matching types, because a mismatch throws ClassCastException only when run()
 * executes, possibly on another thread.
 */
package app.runner

import surface.SurfaceRequest

import camerastate.SessionConfig
import camerastate.Timebase
import camerastate.LiveDataObserverAdapter

import iap.BillingClientVersion
import iap.HistoryResponseHandler
import iap.InAppBillingClient
import iap.ParamsHistoryResponseHandler
import iap.ProductType
import iap.PurchaseAutoLogger
import iap.PurchaseLoggingTask
import iap.ReflectionInvoker
import iap.ReflectiveBillingClient
import iap.ReflectiveParamsBillingClient

import taskhandlers.TaskCompletionHandler

import perfmetrics.GaugeMetric
import perfmetrics.PerfMetric
import perfmetrics.ProcessState
import perfmetrics.NetworkRequestMetric
import perfmetrics.TraceMetric

import login.LoginRequest
import login.NativeAppLoginMethodHandler
import login.WebLoginHandler

import recorder.SetupVideoTask
import recorder.Recorder
import recorder.MediaSpec
import recorder.ReleaseFutureResolver
import recorder.CameraCaptureCallback

import imagedata.EncodedImage
import cachekeys.CacheKey
import monitoring.RequestMonitor
import requests.RequestListener
import concurrent.SafeFuture
import crashshield.CrashShieldHandler
import callbacks.DispatchCallback

import emoji.FontMetadataLoader
import emoji.LoaderCallback

import work.ExecutionListener
import work.WorkProcessor
import work.WorkerWrapper
import workfutures.SettableFuture
import workmodel.EntryHandler
import workmodel.ResultCallback
import androidx.work.Logger

import video.EntryScope
import video.FlagHolder
import video.VideoEncoderSession
import flags.StateFlag

import taskcalls.TaskSupplier
import perfsession.SessionData
import perftransport.TransportManager

import resolvers.ConfigValue
import resolvers.EncoderConfigResolver

import enums.EnumIndex
import states.EncoderStates
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.impl.utils.futures.ImmediateFuture
import androidx.camera.core.impl.utils.executor.SequentialExecutor
import checks.Checks

import reactcallbacks.ReactPromiseResolver
import reactmodule.ReactModuleHost
import reactmodule.ReactPromiseErrorHandler
import reacthost.ContextInitListener
import reacthost.ReactHostManager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DefaultSpecialEffectsController.AnimationEffect
import androidx.fragment.app.DefaultSpecialEffectsController.TransitionEffect
import androidx.fragment.app.FragmentTransitionImpl
import androidx.fragment.app.SpecialEffectsController
import androidx.lifecycle.MutableLiveData

import com.appsflyer.internal.AFa1zSDK
import com.appsflyer.internal.AFc1dSDK
import com.appsflyer.internal.AFi1iSDK
import com.appsflyer.internal.AFj1zSDK
import com.facebook.FacebookException
import com.facebook.FacebookServiceException
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.common.LifecycleState
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.internal.measurement.I1_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.perf.session.SessionManager

import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

import support.EmojiFontProvider
import support.EmojiLoadCallback
import androidx.camera.core.impl.utils.Threads
import logging.VideoLogger

import androidx.concurrent.futures.CallbackToFutureAdapter
import futures.WorkSpecResolver

/**
 * Runnable whose action is chosen by [kind]; [target], [first] and [second]
 * hold the receiver and the arguments of that action.
 */
class DispatchRunnable : Runnable {

    /**
     * Selects the branch in run(); values 0 through 28 have their own cases, and any other value,
     * including a negative one, takes the final else branch.
     */
    @JvmField
    val kind: Int
    /**
     * Receiver of the chosen action, cast per branch; first and second are its arguments, and
     * several branches accept them as null.
     */
    @JvmField
    val target: Any?
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    constructor(kind: Int, target: Any?, first: Any?, second: Any?) {
        this.kind = kind
        this.target = target
        this.first = first
        this.second = second
    }

    /** Resolves a promise of [host] with [res]; [activity] and [requestedPermission] are not kept. */
    constructor(host: ReactModuleHost?, activity: Activity?, res: String?, requestedPermission: String?, permission: String?) {
        // The fixed kind 25 routes run() to the promise branch, which reads res from first and
        // permission from second in exactly this layout.
        kind = 25
        target = host
        first = res
        second = permission
    }

    override fun run() {
        when (kind) {
            // Writes the image to the disk cache under key; the finally block drops the (key,
            // image) pair from the staging area and closes the image even when write throws, so a
            // failed write does not leave a staged entry or an open image behind.
            0 -> {
                val image = second as EncodedImage?
                val cache = target as DiskCache
                val key = first as CacheKey
                try {
                    cache.write(key, image)
                } finally {
                    cache.stagingArea.remove(key, image!!)
                    EncodedImage.closeSafely(image)
                }
            }
            1 -> {
                // Logs the finished request, then removes second from the monitor's listeners list
                // by equality; if no equal element is present, the list is left unchanged.
                val monitor = target as RequestMonitor
                val request = first as RequestListener?
                Log.d("RequestMonitor", "RequestListener " + request + " done " + monitor)
                (monitor.listeners as MutableList<Any?>).remove(second as SafeFuture?)
            }
            2 -> {
                // Swaps observers on the live data: the previous adapter, when present, is removed
                // before the new one is registered, so the pair is never attached together.
                // observeForever ignores lifecycles, so the new adapter stays attached until
                // something removes it.
                val liveData = (target as I1_2).liveData as MutableLiveData
                val oldObserver = first as LiveDataObserverAdapter?
                if (oldObserver != null) {
                    liveData.removeObserver(oldObserver)
                }
                liveData.observeForever(second as LiveDataObserverAdapter?)
            }
            // Queries subscription purchase history through the client held in the Ref, with a
            // logging task built from the version and context. The query is skipped while the
            // crash shield flags PurchaseAutoLogger, and any throwable goes to the shield instead
            // of the running thread.
            3 -> {
                val wrapperRef = target as Ref.ObjectRef<*>
                val clientVersion = first as BillingClientVersion
                val context = second as Context
                if (!CrashShieldHandler.isObjectCrashing(PurchaseAutoLogger::class.java)) {
                    try {
                        (wrapperRef.element as InAppBillingClient).queryPurchaseHistory(ProductType.SUBS, PurchaseLoggingTask(clientVersion, context, 1))
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, PurchaseAutoLogger::class.java)
                    }
                }
            }
            // Queries purchase history through a billing client reached only by reflection. The
            // listener is a dynamic proxy whose calls land in HistoryResponseHandler together with
            // the product type and completion runnable.
            4 -> {
                val client = target as ReflectiveBillingClient
                val productType = first as ProductType
                val completionHandler = second as Runnable
                if (!CrashShieldHandler.isObjectCrashing(ReflectiveBillingClient::class.java)) {
                    try {
                        // The proxy is defined in the listener interface's own class loader, so
                        // its type matches the interface the reflected query method expects.
                        val listenerProxy = Proxy.newProxyInstance(client.historyListenerClass.classLoader, arrayOf(client.historyListenerClass), HistoryResponseHandler(client, productType, completionHandler))
                        val clientClass = client.clientClass
                        val method = client.queryHistoryMethod
                        var obj: Any? = null
                        // This instance-level check is separate from the class-level one above. If
                        // reading billingClient throws, obj stays null and the query is still
                        // invoked with a null receiver.
                        if (!CrashShieldHandler.isObjectCrashing(client)) {
                            try {
                                obj = client.billingClient
                            } catch (th: Throwable) {
                                CrashShieldHandler.handleThrowable(th, client)
                            }
                        }
                        // The product type travels as its type-name string, followed by the proxy
                        // listener.
                        ReflectionInvoker.invokeMethod(clientClass, obj, method, productType.typeName, listenerProxy)
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, ReflectiveBillingClient::class.java)
                    }
                }
            }
            // Same flow as kind 4, except the query takes a params object built by reflection
            // instead of a bare type name.
            5 -> {
                val client = target as ReflectiveParamsBillingClient
                val productType = first as ProductType
                val completionHandler = second as Runnable
                if (!CrashShieldHandler.isObjectCrashing(ReflectiveParamsBillingClient::class.java)) {
                    try {
                        // Here the handler receives the product type and completion runnable
                        // packed into one argument array.
                        val listenerProxy = Proxy.newProxyInstance(client.historyListenerClass.classLoader, arrayOf(client.historyListenerClass), ParamsHistoryResponseHandler(client, arrayOf<Any?>(productType, completionHandler)))
                        val clientClass = client.clientClass
                        val method = client.queryHistoryMethod
                        var obj: Any? = null
                        if (!CrashShieldHandler.isObjectCrashing(client)) {
                            try {
                                obj = client.billingClient
                            } catch (th: Throwable) {
                                CrashShieldHandler.handleThrowable(th, client)
                            }
                        }
                        val paramsBuilderClass = client.paramsBuilderClass
                        var params: Any? = null
                        if (!CrashShieldHandler.isObjectCrashing(client)) {
                            try {
                                // Nested calls run innermost first: the static newBuilder on
                                // paramsClass, then setProductType with the type name on that
                                // builder, then build. If any step throws, params stays null and
                                // the query below still runs with null params.
                                params = ReflectionInvoker.invokeMethod(paramsBuilderClass, ReflectionInvoker.invokeMethod(paramsBuilderClass, ReflectionInvoker.invokeMethod(client.paramsClass, null, client.newBuilderMethod), client.setProductTypeMethod, productType.typeName), client.buildMethod)
                            } catch (th: Throwable) {
                                CrashShieldHandler.handleThrowable(th, client)
                            }
                        }
                        ReflectionInvoker.invokeMethod(clientClass, obj, method, params, listenerProxy)
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, ReflectiveParamsBillingClient::class.java)
                    }
                }
            }
            // Loads emoji font metadata using the given pool. A null config from createConfig
            // becomes a RuntimeException, which the catch below turns into a failure report.
            6 -> {
                val loaderTask = target as DispatchCallback
                val callback = first as EmojiLoadCallback
                val pool = second as ThreadPoolExecutor
                try {
                    val config = EmojiFontProvider.createConfig(loaderTask.target as Context) ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val fontLoader = config.metadataLoader as FontMetadataLoader
                    // The pool is assigned under the loader's own lock, so the loader reads a
                    // consistent executor once load begins.
                    synchronized(fontLoader.lock) {
                        fontLoader.executor = pool
                    }
                    config.metadataLoader.load(LoaderCallback(callback, pool))
                } catch (th: Throwable) {
                    // On any failure the callback learns of it and the pool is shut down, since no
                    // load will use it.
                    callback.onFailed(th)
                    pool.shutdown()
                }
            }
            // Finishes one worker run. needsScheduling defaults to true and keeps that value when
            // get() is interrupted or fails. Under the processor lock, the worker is deregistered
            // and every execution listener is told the outcome.
            7 -> {
                val processor = target as WorkProcessor
                val future = first as SettableFuture
                val workerWrapper = second as WorkerWrapper
                var needsScheduling = true
                try {
                    needsScheduling = future.get() as Boolean
                } catch (e: InterruptedException) {
                } catch (e: ExecutionException) {}
                synchronized(processor.lock) {
                    val generationalId = WorkSpecResolver.generationalId(workerWrapper.workSpec)
                    val id = generationalId.workSpecId
                    // Identity check: if the id has since been taken by a different wrapper, that
                    // newer wrapper stays registered and only the listeners are notified.
                    if (processor.findWorker(id) === workerWrapper) {
                        processor.removeWorker(id)
                    }
                    Logger.get().debug(WorkProcessor.TAG, WorkProcessor::class.java.simpleName + " " + id + " executed; reschedule = " + needsScheduling)
                    for (listener in processor.executionListeners as ArrayList<ExecutionListener>) {
                        listener.onExecuted(generationalId, needsScheduling)
                    }
                }
            }
            // The flag is read when run() executes, not at construction; true runs first, false
            // runs second.
            8 -> {
                val holder = target as FlagHolder
                if (holder.flag) {
                    (first as Runnable).run()
                } else {
                    (second as Runnable).run()
                }
            }
            // Forwards the scope and map entry unchanged; both may be null.
            9 -> {
                (target as EntryHandler).handleEntry(first as EntryScope?, second as Map.Entry<*, *>?)
            }
            // Same choice as kind 8, driven by stateFlag.active at run time.
            10 -> {
                val stateFlag = target as StateFlag
                if (stateFlag.active) {
                    (first as Runnable).run()
                } else {
                    (second as Runnable).run()
                }
            }
            // Calls the supplier on the current thread and chains its Task into completionSource.
            // A result that is not a Task fails the cast with ClassCastException, which is an
            // Exception, so it also ends in setException.
            11 -> {
                val supplier = target as TaskSupplier
                val executorService = first as ExecutorService?
                val completionSource = second as TaskCompletionSource
                try {
                    val task = supplier.call() as Task<*>
                    val taskCompletionHandler = TaskCompletionHandler(2, completionSource)
                    // Completion is forwarded to completionSource on the given executor; a
                    // supplier that throws sets the exception directly instead.
                    task.addOnCompleteListener(executorService, taskCompletionHandler)
                } catch (e: Exception) {
                    completionSource.setException(e)
                }
            }
            // All three values may be null here and are passed as-is to the static initializer.
            12 -> {
                val context = first as Context?
                val session = second as SessionData?
                SessionManager.initializeGaugeMetadata(target as SessionManager?, context, session)
            }
            // Wraps a trace metric in a new PerfMetric and queues it with the process state.
            // copyOnWrite runs before the field is set on builder.instance directly, so the write
            // lands in the builder's own message copy.
            13 -> {
                val transportManager = target as TransportManager
                val builder = PerfMetric.newBuilder()
                builder.copyOnWrite()
                PerfMetric.setTraceMetric(builder.instance as PerfMetric, first as TraceMetric?)
                transportManager.enqueue(builder, second as ProcessState?)
            }
            // Same wrapping as kind 13, for a network request metric.
            14 -> {
                val transportManager = target as TransportManager
                val builder = PerfMetric.newBuilder()
                builder.copyOnWrite()
                PerfMetric.setNetworkRequestMetric(builder.instance as PerfMetric, first as NetworkRequestMetric?)
                transportManager.enqueue(builder, second as ProcessState?)
            }
            // Same wrapping as kind 13, for a gauge metric.
            15 -> {
                val transportManager = target as TransportManager
                val builder = PerfMetric.newBuilder()
                builder.copyOnWrite()
                PerfMetric.setGaugeMetric(builder.instance as PerfMetric, first as GaugeMetric?)
                transportManager.enqueue(builder, second as ProcessState?)
            }
            // On success, completion gets the values and a null error; on FacebookException it
            // gets null values and the exception. Exceptions of other types propagate out of
            // run().
            16 -> {
                val handler = target as WebLoginHandler
                val request = first as LoginRequest
                val values = second as Bundle
                try {
                    handler.exchangeCode(request, values)
                    handler.onComplete(request, values, null)
                } catch (e: FacebookException) {
                    handler.onComplete(request, null, e)
                }
            }
            // The narrower service exception is caught first so its type, message and numeric
            // code, turned into a string, reach handleError. Any other FacebookException supplies
            // only its message, with null type and code.
            17 -> {
                val handler = target as NativeAppLoginMethodHandler
                val request = first as LoginRequest
                val extras = second as Bundle
                try {
                    handler.exchangeCode(request, extras)
                    handler.handleSuccess(request, extras)
                } catch (e: FacebookServiceException) {
                    val requestError = e.requestError
                    handler.handleError(request, requestError.errorType, requestError.errorMessage(), requestError.errorCode.toString())
                } catch (e: FacebookException) {
                    handler.handleError(request, null, e.message, null)
                }
            }
            // Passes the key and value to the consumer; either may be null.
            18 -> {
                (target as BiConsumer<String?, ConfigValue?>).accept(first as String?, second as ConfigValue?)
            }
            // An earlier request that was never serviced is cancelled so its requester is not left
            // waiting. The new request and timebase are then stored and configure runs with the
            // stored values and true.
            19 -> {
                val recorder = target as Recorder
                val current = recorder.latestSurfaceRequest
                if (current != null && !current.isServiced()) {
                    recorder.latestSurfaceRequest.cancel()
                }
                recorder.latestSurfaceRequest = first as SurfaceRequest?
                recorder.timebase = second as Timebase?
                recorder.configure(recorder.latestSurfaceRequest, recorder.timebase, true)
            }
            // Sets up an encoder session for a new surface request unless that is unnecessary. A
            // request that is already serviced skips straight to the warning at the end.
            20 -> {
                val setupTask = target as SetupVideoTask
                val surfaceRequest = first as SurfaceRequest
                val isServiced = surfaceRequest.isServiced()
                val recorder = setupTask.recorder
                if (!isServiced) {
                    val current = recorder.videoEncoderSession
                    // A new session is set up unless the current one already holds this request.
                    val reconfigure = when (EnumIndex.ordinal(current.state)) {
                        // Ordinals 0, 2 and 4 always reconfigure. For 1 or 3 with the same request
                        // and no persistent recording, the value is !(true && true) = false, so
                        // the request is ignored; with a persistent recording it is !(true &&
                        // false) = true. Any other ordinal throws IllegalStateException.
                        0, 2, 4 -> true
                        1, 3 -> !(current.surfaceRequest === surfaceRequest && !recorder.hasPersistentRecording())
                        else -> throw IllegalStateException("State " + EncoderStates.nameOf(current.state) + " is not handled")
                    }
                    if (reconfigure) {
                        val encoderFactory = recorder.encoderFactory
                        val executor = recorder.executor
                        val sequentialExecutor = recorder.sequentialExecutor
                        val encoderSession = VideoEncoderSession(encoderFactory, sequentialExecutor, executor)
                        val mediaSpec = Recorder.currentValue(recorder.mediaSpecSource) as MediaSpec
                        val encoderInfoFinder = recorder.encoderInfoFinder
                        // The fresh session's state is checked. A non-zero ordinal yields an
                        // already-failed future, while ordinal 0 moves the session to state 2 and
                        // records the request.
                        val configureFuture = if (EnumIndex.ordinal(encoderSession.state) != 0) {
                            ImmediateFuture(1, IllegalStateException("configure() shouldn't be called in " + EncoderStates.nameOf(encoderSession.state)))
                        } else {
                            encoderSession.state = 2
                            encoderSession.surfaceRequest = surfaceRequest
                            VideoLogger.debug("VideoEncoderSession", "Create VideoEncoderSession: " + encoderSession)
                            // Both release futures are created before configuration starts, so
                            // they exist once the session is published below.
                            encoderSession.releasedFuture = CallbackToFutureAdapter.getFuture(ReleaseFutureResolver(encoderSession, 0))
                            encoderSession.readyToReleaseFuture = CallbackToFutureAdapter.getFuture(ReleaseFutureResolver(encoderSession, 1))
                            val timebase = second as Timebase?
                            val encoderFuture = CallbackToFutureAdapter.getFuture(EncoderConfigResolver(encoderSession, surfaceRequest, timebase, encoderInfoFinder, mediaSpec))
                            // The session-level callback for the encoder future runs on the
                            // session's sequential executor, keeping its state changes in order
                            // with the session's other work.
                            Futures.addCallback(encoderFuture, DispatchCallback(20, encoderSession), encoderSession.sequentialExecutor as SequentialExecutor)
                            // The wrapper becomes configureFuture; cancelling it does not cancel
                            // the underlying encoder future.
                            Futures.nonCancellationPropagating(encoderFuture)
                        }
                        // The new session replaces the recorder's reference even when configure
                        // failed, and the result callback then reports the outcome.
                        recorder.videoEncoderSession = encoderSession
                        // The result callback runs on the recorder's sequential executor, and
                        // return skips the warning that follows.
                        Futures.addCallback(configureFuture, ResultCallback(setupTask, encoderSession, false, 15), sequentialExecutor)
                        return
                    }
                }
                // Reached when the request was already serviced or when the switch above decided
                // no new session is needed.
                VideoLogger.warn("Recorder", "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.isServiced() + " VideoEncoderSession: " + recorder.videoEncoderSession + " has been configured with a persistent in-progress recording.")
            }
            21 -> {
                // Fails off the main thread before any change is made. The flag is set first, then
                // the capture callback is removed from both the builder's callback list and its
                // listener list.
                Checks.checkState("Surface update cancellation should only occur on main thread.", Threads.isMainThread())
                (target as AtomicBoolean).set(true)
                val captureCallback = second as CameraCaptureCallback?

                val sessionConfigBuilder: SessionConfig.BaseBuilder = first as SessionConfig.Builder

                (sessionConfigBuilder.builder.callbacks as ArrayList<Any?>).remove(captureCallback)
                sessionConfigBuilder.listeners.remove(captureCallback)
            }
            // Ending the view transition lets the container finish detaching the child before the
            // operation is told its animation effect is done.
            22 -> {
                val container = target as ViewGroup

                val child = first as View?

                val effect = second as AnimationEffect

                container.endViewTransition(child)
                effect.animationInfo.operation.completeEffect(effect)
            }
            // For a pop, the outgoing fragment's enter-transition callback is used; otherwise the
            // incoming one. Names and views go out as separate lists in the map's iteration order,
            // and a null callback skips the call.
            23 -> {
                val effect = second as TransitionEffect
                val inFragment = (target as SpecialEffectsController.Operation).fragment
                val outFragment = (first as SpecialEffectsController.Operation).fragment
                val isPop = effect.isPop
                val sharedElements = effect.lastInViews
                val callback = if (isPop) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
                callback?.onSharedElementEnd(ArrayList(sharedElements.keys), ArrayList(sharedElements.values), null)
            }
            // Fills rect, which serves as output, with the view's bounds on screen.
            24 -> {
                val view = first as View?

                val rect = second as Rect

                FragmentTransitionImpl.getBoundsOnScreen(rect, view)
            }
            // Builds a promise from a resolver and error handler bound to host and resolves it
            // with res. Holding host.callbackLock serializes this resolution with other code that
            // locks the same object.
            25 -> {
                val host = this.target as ReactModuleHost
                val res = this.first as String?
                val permission = this.second as String?
                val lock = host.callbackLock
                val resolver = ReactPromiseResolver(host, permission, 1)
                val errorHandler = ReactPromiseErrorHandler(host)
                val promise: Promise = PromiseImpl(resolver, errorHandler)
                synchronized(lock) {
                    promise.resolve(res)
                }
            }
            // Under the manager's monitor, a host already in RESUMED state is driven through
            // moveToResumedState(true) again. Listeners are notified after the lock is released,
            // and null entries are skipped.
            26 -> {
                val hostManager = target as ReactHostManager
                val listeners = first as Array<ContextInitListener?>
                val context = second as BridgeReactContext?
                synchronized(hostManager) {
                    val currentState = hostManager.lifecycleState
                    if (currentState === LifecycleState.RESUMED) {
                        hostManager.moveToResumedState(true)
                    }
                }
                for (listener in listeners) {
                    listener?.onContextInitialized(context)
                }
            }
            // Hands the target, context and intent to a static method of AFa1zSDK; any of them may
            // be null.
            27 -> {
                val context = first as Context?

                val intent = second as Intent?
                AFa1zSDK.b(target as AFa1zSDK?, context, intent)
            }
            // Hands the target, error and message to a static method of AFc1dSDK; each may be
            // null.
            28 -> {
                val error = this.first as Throwable?
                val message = this.second as String?
                AFc1dSDK.a(target as AFc1dSDK?, error, message)
            }
            else -> {
                // Catch-all branch: hands the target, data and runnable to a static method of
                // AFj1zSDK for every kind not matched above.
                val data = first as AFi1iSDK?

                val runnable = second as Runnable?

                AFj1zSDK.c(target as AFj1zSDK?, data, runnable)
            }
        }
    }
}
