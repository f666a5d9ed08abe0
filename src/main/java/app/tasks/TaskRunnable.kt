/*
 * Dispatches one Runnable on an integer kind: each branch casts the untyped target to the type it
 * expects and does one short action on it, such as stopping or starting audio reading, persisting
 * a queue to preferences, dismissing a dialog, unbinding, closing an image reader or unbinding
 * cameras. The largest branch drives a constraint-tracking worker: it creates a delegate worker,
 * loads its work spec, starts constraint listening, and then starts the delegate or completes the
 * worker's future with Failure or Retry. That branch re-enters this class by adding a kind-14
 * instance as a listener on the worker's future, so finishing the future cancels the listening
 * job. Another branch folds a queue of text-input commands into at most one input restart and one
 * keyboard show or hide. The target's runtime type must match the kind, or the cast in that branch
 * throws.
 */
package app.tasks

import actions.Callback
import android.app.Dialog
import android.media.ImageReader
import android.os.Trace
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.runner.DispatchRunnable
import audio.AudioCapture
import bindings.BindingOwner
import bindings.BindingsHandle
import callbacks.ListenerRunnable
import cameraprovider.CameraProvider
import camerarepo.CameraRepository
import androidx.camera.core.impl.utils.Threads
import camerautil.TraceNames
import logging.VideoLogger
import clientmaps.ClientMap
import clients.ClientStore
import com.appsflyer.AFLogger
import com.facebook.react.fabric.mounting.SurfaceMountingManager
import com.facebook.react.uimanager.ViewManager
import com.google.android.gms.internal.measurement.I1_2
import com.google.firebase.messaging.WithinAppServiceConnection
import com.mrousavy.camera.frameprocessors.VisionCameraScheduler
import com.swmansion.reanimated.AndroidUIScheduler
import androidx.work.impl.constraints.WorkConstraintsTracker
import core.CompletionOwner
import crashshield.CrashShieldHandler
import enums.EnumIndex
import exec.InlineExecutor
import executors.JobExecutor
import focus.ViewRunnable
import futures.CancelledResult
import helpers.MeasurementHelperHolder
import holders.Holder
import inputcommands.InputCommand
import inputmethod.InputMethodHost
import jobs.Dispatcher
import jobs.WorkJob
import keyboard.KeyboardController
import listening.ConstraintListening
import prefs.PersistedQueue
import recording.AudioSourceHolder
import recording.RecorderStateMachine
import recorder.SetupVideoTask
import refresh.Refresher
import reporting.EventFlusher
import scheduling.ScheduledJob
import text.Strings
import textinput.TextInputController
import throttle.Throttle
import tracking.ConstraintTrackingLog
import androidx.compose.runtime.collection.MutableVector
import androidx.work.ListenableWorker.Result
import androidx.work.Logger
import workdata.RetryTask
import androidx.work.impl.Scheduler
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.impl.WorkManagerImpl

/** Runs one of several small tasks, selected by [kind], on [target]. */
class TaskRunnable(val kind: Int, val target: Any?) : Runnable {

    /**
     * Builds a kind-28 instance with the scheduler as target; the flag is not stored, and because
     * kind 28 does nothing in run(), the result is a no-op runnable.
     */
    constructor(scheduler: Scheduler, flag: Boolean) : this(28, scheduler)

    override fun run() {
        // Any kind not listed, including negative values, falls to the else branch and treats
        // target as an AudioSourceHolder, so a mistyped kind fails there with a ClassCastException
        // rather than being ignored.
        when (kind) {
            28 -> {
                // Nothing to run for this kind.
            }
            27 -> {
                val source = target as AudioCapture
                // The state is compared by ordinal: ordinal 1 calls setState(1) and then stops
                // reading, ordinal 2 only logs the warning below, and any other ordinal does
                // nothing.
                val stateInt = EnumIndex.ordinal(source.state)
                if (stateInt == 1) {
                    source.setState(1)
                    source.stopReading()
                } else if (stateInt == 2) {
                    VideoLogger.warn(
                        "AudioSource",
                        "AudioSource is released. Calling stop() is a no-op."
                    )
                }
            }
            26 -> {
                // Kinds 25 and 26 differ only in which scheduler class is triggered with the
                // target.
                AndroidUIScheduler.triggerUI(target as AndroidUIScheduler)
            }
            25 -> {
                VisionCameraScheduler.trigger(target as VisionCameraScheduler)
            }
            24 -> {
                val request = target as WithinAppServiceConnection.BindRequest
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: ${request.intent.action} finishing."
                )
                // trySetResult completes the request's task with null after the warning; on a task
                // that is already complete it returns false instead of throwing, so a request
                // finished elsewhere is left as it is.
                request.taskCompletionSource.trySetResult(null)
            }
            23 -> {
                val queue = target as PersistedQueue
                // Locking on items keeps other users of the same list out while it is serialized.
                // Each item is followed by the separator, so items a and b with separator ',' are
                // stored as "a,b," with a trailing separator, and an empty list stores an empty
                // string. commit() writes synchronously on the thread running this task.
                synchronized(queue.items) {
                    val editor = queue.preferences.edit()
                    val key = queue.key
                    val value = StringBuilder()
                    queue.items.forEach {
                        value.append(it).append(queue.separator)
                    }
                    editor.putString(key, value.toString()).commit()
                }
            }
            22 -> {
                val view = target as EditText
                view.requestFocus()
                // Focus is requested first; the ViewRunnable is posted to the view's message
                // queue, so it runs after the current message rather than inline.
                view.post(ViewRunnable(0, view))
            }
            21 -> {
                // Every element must be a ViewManager; they are invalidated in list order, and an
                // empty list does nothing.
                for (item in target as ArrayList<*>) {
                    (item as ViewManager<*, *>).invalidate()
                }
            }
            20 -> {
                SurfaceMountingManager.stopSurface(target as SurfaceMountingManager)
            }
            19 -> {
                val holder = target as I1_2
                // Clearing the field after dismissing makes a second run with the same holder do
                // nothing, so the dialog is dismissed at most once.
                val dialog = holder.dialog as Dialog?
                if (dialog != null) {
                    dialog.dismiss()
                    holder.dialog = null
                }
            }
            18 -> {
                (target as Throttle).busy = false
            }
            17 -> {
                AFLogger.c(target as Function1<Any?, Unit>)
            }
            // The handler flushed belongs to the handle's parent, not to the handle itself.
            16 -> {
                (target as BindingsHandle).parent.handler.flush()
            }
            15 -> {
                val owner = target as BindingOwner
                // Same clear-after-use pattern as the dialog branch: unbind runs at most once per
                // stored binding, and a null binding is left alone.
                val sub = owner.binding
                if (sub != null) {
                    owner.unbind(sub)
                    owner.binding = null
                }
            }
            // This is the kind the constraint-tracking branch registers on the worker's future, so
            // the listening WorkJob is cancelled with a null cause once that future completes.
            14 -> {
                (target as WorkJob).cancel(null)
            }
            13 -> {
                val worker = target as ConstraintTrackingWorker
                // A cancelled future means nothing is set up; this return leaves run() only.
                if (worker.future.value is CancelledResult) return
                val workerClassName =
                    worker.inputData.getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                val logger = Logger.get()
                // A missing or empty class-name argument fails the worker at once, before any
                // delegate is created.
                if (workerClassName.isNullOrEmpty()) {
                    logger.error(ConstraintTrackingLog.TAG, "No worker to delegate to.")
                    worker.future.set(Result.Failure())
                } else {
                    val delegate = worker.workerFactory.createWorkerWithDefaultFallback(
                        worker.applicationContext,
                        workerClassName,
                        worker.workerParameters
                    )
                    // The delegate is stored before the null check, so after this failure path
                    // worker.delegate stays null.
                    worker.delegate = delegate
                    if (delegate == null) {
                        logger.debug(ConstraintTrackingLog.TAG, "No worker to delegate to.")
                        worker.future.set(Result.Failure())
                    } else {
                        val workManagerImpl = WorkManagerImpl.getInstance(worker.applicationContext)
                        val workSpecDao = workManagerImpl.database.workSpecDao()
                        val workSpecId = worker.id.toString()
                        // The work spec is looked up by the worker's id as a string; with no
                        // stored spec the worker fails and no constraint listening starts.
                        val workSpec = workSpecDao.getWorkSpec(workSpecId)
                        if (workSpec == null) {
                            worker.future.set(Result.Failure())
                        } else {
                            val trackers = workManagerImpl.trackers
                            val workConstraintsTracker = WorkConstraintsTracker(trackers)
                            val dispatcher =
                                (workManagerImpl.taskExecutor as WorkManagerTaskExecutor).coroutineDispatcher as Dispatcher
                            val job = ConstraintListening.listen(
                                workConstraintsTracker,
                                workSpec,
                                dispatcher,
                                worker
                            )
                            // Added before the constraint check, so every outcome set on the
                            // future below, whether Retry, Failure or the delegate's own result,
                            // also cancels the listening job; the listener runs on
                            // InlineExecutor(5).
                            worker.future.addListener(TaskRunnable(14, job), InlineExecutor(5))
                            // Constraints are checked once here: if all are met the delegate
                            // starts now, otherwise the worker asks for Retry instead of starting
                            // it.
                            if (workConstraintsTracker.areAllConstraintsMet(workSpec)) {
                                logger.debug(
                                    ConstraintTrackingLog.TAG,
                                    "Constraints met for delegate $workerClassName"
                                )
                                try {
                                    // The non-null assertion relies on delegate having been stored
                                    // and checked above. The delegate's future is passed to a
                                    // kind-26 ListenerRunnable that runs on the worker's
                                    // background executor when that future completes.
                                    val workerWork = worker.delegate!!.startWork()
                                    workerWork.addListener(
                                        ListenerRunnable(worker, 26, workerWork),
                                        worker.backgroundExecutor
                                    )
                                } catch (throwable: Throwable) {
                                    val tag = ConstraintTrackingLog.TAG
                                    val message = Strings.join(
                                        "Delegated worker ",
                                        workerClassName,
                                        " threw exception in startWork."
                                    )
                                    // The stack trace is logged only at debug verbosity or lower.
                                    if (logger.minLevel <= Log.DEBUG) {
                                        Log.d(tag, message, throwable)
                                    }
                                    // Under the worker's lock, areConstraintsUnmet decides the
                                    // outcome of a throwing startWork: Retry if the flag is set,
                                    // otherwise Failure.
                                    synchronized(worker.lock) {
                                        if (worker.areConstraintsUnmet) {
                                            logger.debug(tag, "Constraints were unmet, Retrying.")
                                            worker.future.set(Result.Retry())
                                        } else {
                                            worker.future.set(Result.Failure())
                                        }
                                    }
                                }
                            } else {
                                logger.debug(
                                    ConstraintTrackingLog.TAG,
                                    "Constraints not met for delegate $workerClassName. Requesting retry."
                                )
                                worker.future.set(Result.Retry())
                            }
                        }
                    }
                }
            }
            // Kinds 11 and 12 both just invoke the callback.
            12, 11 -> {
                (target as Callback).invoke()
            }
            10 -> {
                val owner = target as ProcessLifecycleOwner
                val registry = owner.registry
                // ON_PAUSE is sent only when resumedCounter is zero, and ON_STOP only when
                // startedCounter is zero and a pause has been sent, so stop never precedes pause.
                // With resumed 0 and started 1 only ON_PAUSE is dispatched; with both 0, ON_PAUSE
                // then ON_STOP.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            9 -> {
                (target as ImageReader).close()
            }
            8 -> {
                ((target as CompletionOwner).completion as MeasurementHelperHolder).complete(null)
            }
            7 -> {
                (target as RecorderStateMachine).advance()
            }
            6 -> {
                val setupTask = (target as RetryTask).payload as SetupVideoTask
                // A cancelled setup task skips the retry; otherwise, setup continues on the
                // recorder's executor once the encoder is ready.
                if (!setupTask.cancelled) {
                    VideoLogger.debug("Recorder", "Retry setupVideo #${setupTask.attempt}")
                    val recorder = setupTask.recorder
                    val future = recorder.encoderReady()
                    val surfaceRequest = setupTask.surfaceRequest
                    val timebase = setupTask.timebase
                    // The kind-20 DispatchRunnable carries the task, surface request and timebase;
                    // it runs on the recorder's executor once the encoder-ready future completes,
                    // whether that future succeeds or fails.
                    future.addListener(DispatchRunnable(20, setupTask, surfaceRequest, timebase), recorder.executor)
                }
            }
            5 -> {
                val flusher = target as EventFlusher
                // When the crash shield has disabled EventFlusher, the flush is skipped, and a
                // throwing flush is reported instead of propagating.
                if (!CrashShieldHandler.isObjectCrashing(EventFlusher::class.java)) {
                    try {
                        flusher.flush()
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, EventFlusher::class.java)
                    }
                }
            }
            4 -> {
                val provider = target as CameraProvider
                // The trace section covers only the main-thread check, the operating-mode reset
                // and unbindAll; finally ends it even when the check throws off the main thread,
                // in which case the unregister loop below is not reached.
                Trace.beginSection(TraceNames.sectionName("CX:unbindAll"))
                try {
                    Threads.checkMainThread()
                    CameraProvider.applyOperatingMode(provider, 0)
                    (provider.repository as CameraRepository).unbindAll()
                } finally {
                    Trace.endSection()
                }
                val repository = provider.repository as CameraRepository
                synchronized(repository.lock) {
                    // Keys are copied into a HashSet so the loop walks a snapshot even if
                    // unregisterOwner changes the cameras map; when several keys share an owner,
                    // that owner is unregistered once per key.
                    val cameraKeys = HashSet(repository.cameras.keys)
                    for (cameraKey in cameraKeys) {
                        repository.unregisterOwner(cameraKey.owner)
                    }
                }
            }
            3 -> {
                (target as Refresher).refresh()
            }
            2 -> {
                // The job is wrapped in a kind-23 DispatchRunnable from the tasks package, not the
                // imported app.runner one, and submitted to the job's own executor instead of
                // running here.
                val job = target as ScheduledJob
                (job.executor as JobExecutor).submit(tasks.DispatchRunnable(23, job))
            }
            1 -> {
                val controller = target as TextInputController
                controller.pendingUpdate = null
                val commands = controller.commands as MutableVector
                val size = commands.size
                // Fold the queued commands into whether to restart input and whether to show the keyboard.
                var restart: Boolean? = null
                var showKeyboard: Boolean? = null
                if (size > 0) {
                    val content = commands.content
                    for (index in 0 until size) {
                        val event = content[index] as InputCommand
                        // Commands apply in queue order and the last one that sets a value wins:
                        // ordinal 0 sets both flags true, ordinal 1 sets both false, and ordinals
                        // 2 and 3 change only showKeyboard, to whether the command is
                        // ShowKeyboard, and only while restart is not false. For example, 0
                        // followed by a non-ShowKeyboard command gives restart true and
                        // showKeyboard false, while 1 followed by ShowKeyboard leaves both false.
                        when (event.ordinal) {
                            0 -> { restart = true; showKeyboard = true }
                            1 -> { restart = false; showKeyboard = false }
                            2, 3 -> if (restart != false) showKeyboard = event == InputCommand.ShowKeyboard
                        }
                    }
                }
                // Clearing after the fold means each queued command is acted on by exactly one
                // run.
                commands.clear()
                val shouldRestart = restart == true
                val platformTextInputService = controller.host as InputMethodHost
                // A true restart restarts input before the keyboard call and a false restart
                // restarts it after, so both values restart input but in a different order; a null
                // restart, when no ordinal 0 or 1 command was queued, skips restarting.
                if (shouldRestart) {
                    val imm = (platformTextInputService.inputMethodManager as Lazy<*>).value as InputMethodManager
                    imm.restartInput(platformTextInputService.view as View)
                }
                // showKeyboard stays null when no ordinal 0 to 3 command was queued, and then the
                // keyboard is neither shown nor hidden.
                if (showKeyboard != null) {
                    if (showKeyboard == true) {
                        val session = (platformTextInputService.keyboardHolder as Holder).value as KeyboardController
                        session.show()
                    } else {
                        val session = (platformTextInputService.keyboardHolder as Holder).value as KeyboardController
                        session.hide()
                    }
                }
                if (restart == false) {
                    val imm = (platformTextInputService.inputMethodManager as Lazy<*>).value as InputMethodManager
                    imm.restartInput(platformTextInputService.view as View)
                }
            }
            0 -> {
                val store = target as ClientStore
                // A null client map means nothing is disposed; otherwise each value is disposed in
                // the map's iteration order, and the map itself is kept.
                val clients = store.clients as ClientMap?
                if (clients != null) {
                    for (ref in clients.values) {
                        ref.dispose()
                    }
                }
            }
            else -> {
                // readRequested is set on every run, but reading starts immediately only when the
                // state is 2; in any other state the flag is left set and nothing else happens
                // here.
                val audioSource = (target as AudioSourceHolder).audioSource
                audioSource.readRequested = true
                if (audioSource.state == 2) {
                    audioSource.startReading()
                }
            }
        }
    }
}
