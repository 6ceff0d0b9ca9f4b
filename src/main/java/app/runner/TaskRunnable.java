/*
 * Packs a deferred action into one Runnable: an integer type picks a branch in run, and two
 * untyped slots, target and argument, carry whatever objects that branch casts them to. The
 * branches cover billing timeouts and stalled-task cancellation, activity recreation and lifecycle
 * cleanup, ad preference loading and click signals, work scheduling and worker completion,
 * Messenger IPC connection and request timeouts, sign-in coordination, and launcher UI work such
 * as touch delegates, opening contacts and web, maps and store searches. Callers must pair each
 * type with the exact object types its branch casts, because nothing checks them before run.
 * Within this class, only the chained-task branch writes target after construction, which is why
 * that field is not final.
 */
package app.runner;

import adclick.ClickContext;
import adclick.SignalHolder;

import adflags.FlagRegistry;

import adhost.ContainerHost;

import adlog.ClientLog;

import adprefs.AdLogger;
import adprefs.AdSharedPreferenceManager;

import adruntime.AdsRuntime;

import adviews.AdViewContainer;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.security.NetworkSecurityPolicy;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;

import apiclient.ApiClientCallbacks;
import apiclient.ApiKey;
import apiclient.ClientMap;
import apiclient.SignInCallbacks;

import app.launcher.home.ActionClickListener2;
import app.launcher.home.HomeFragment2;
import app.launcher.home.SearchFragment;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.AppLockClickListener;
import zennotec.launcher.orbitui.ui.customs.ContactItem;
import zennotec.launcher.orbitui.ui.customs.TouchDelegateGroup;

import brokers.ServiceBroker;

import buffering.EventBuffer;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;
import adclick.ClickSignal;
import adclick.SignalException;
import adclick.SignalQueue;
import adclick.Signals;
import adclick.WrappedSignal;
import adflags.FlagKey;
import adflags.FlagKeys;
import adflags.FlagValues;
import adprefs.AppSettings;
import ipc.RequestFailedException;
import playbilling.BillingLogger;
import signals.SignalTarget;

import common.AccountAccessor;
import common.AccountAccessorProxy;
import common.BinderStub;
import common.SignInResponse;

import contexts.Tags;

import coordination.SignInCoordinator;

import app.ops.DispatchTask;

import errors.ExceptionHandling;

import events.Event;

import futures.Result;

import motion.AnimationHost;
import handlers.Releaser;

import ipc.MessengerIpcClient;
import ipc.MessengerIpcRequest;
import ipc.MessengerIpcTimeout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import model.WeatherCallback;

import observers.Listener;

import org.json.JSONException;
import org.json.JSONObject;

import overlay.DialogHolder;
import overlay.WindowHolder;

import recreation.ActivityCallbackHolder;
import recreation.ActivityRecreator;

import reporting.Reporter;

import scheduling.Enqueuer;

import signals.ClickSignalAppender;

import signin.SignInTask;

import sources.ValueSource;

import tasks.TaskChain;

import text.PhoneNumberBuilder;

import workruntime.SuccessResult;
import workruntime.TrackingWorker;

import wrapping.Source;
import wrapping.ViewFactory;

/** Runs one of several deferred actions, chosen by {@link #type}. */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run; any value without its own case, including negative ones, falls to
     * the default web-search branch.
     */
    public final int type;
    /**
     * Left non-final because the chained-task branch (type 16) replaces it with each next task it
     * pulls from the chain.
     */
    public Object target;
    /**
     * Second operand for the chosen branch; its expected class changes from case to case, like
     * target's.
     */
    public final Object argument;

    /**
     * Fixes the type at 15, so run shakes googleIcon unless the intro popup has been seen;
     * homeSearchBox is not stored.
     */
    public TaskRunnable(ImageView homeSearchBox, ImageView googleIcon, FragmentActivity activity) {
        this.type = 15;
        this.target = activity;
        this.argument = googleIcon;
    }

    /**
     * General constructor with target first; the caller chooses the type and must match both
     * objects to what that case casts.
     */
    public TaskRunnable(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Same as the general constructor with argument first; the boolean is not stored and does not
     * affect run.
     */
    public TaskRunnable(Object argument, Object target, int type, boolean flag) {
        this.type = type;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Fixes the type at 24: the reporter goes into argument and the message into target, and run
     * hands the message to the reporter's sink.
     */
    public TaskRunnable(Reporter reporter, String message, Bundle bundle) {
        this.type = 24;
        this.argument = reporter;
        this.target = message;
    }

    /**
     * Completes a TrackingWorker held in argument while holding the lock object in its t field;
     * the branch depends on its u flag, and when that flag is false the Result in target is passed
     * on, so target must hold a Result for this path.
     */
    private final void completeWorkerTask() {
        synchronized (((TrackingWorker) this.argument).t) {
            if (((TrackingWorker) this.argument).u) {
                TrackingWorker constraintTrackingWorker = (TrackingWorker) this.argument;
                SuccessResult result = new SuccessResult();
                constraintTrackingWorker.v.j(result);
            } else {
                ((TrackingWorker) this.argument).v.l((Result) this.target);
            }
        }
    }

    /**
     * Each case casts target and argument blindly, so a TaskRunnable built with the wrong pair for
     * its type fails here with a ClassCastException, not at construction.
     */
    @Override
    public final void run() {
        switch (this.type) {
            // Reports a service timeout twice: once as a logged billing event and once to the
            // pending purchase-acknowledge task in argument.
            case 0:
                ((BillingLogger) this.target).onEnd(BillingLogger.buildEvent(24, 3, BillingLogger.SERVICE_TIMEOUT));
                ((DispatchTask) this.argument).onAcknowledgePurchaseResponse(BillingLogger.SERVICE_TIMEOUT);
                return;
            // Watchdog for a Future: if the task has neither finished nor been cancelled it is
            // cancelled with interruption and the optional fallback Runnable in argument runs; a
            // finished or already cancelled task leaves everything untouched.
            case 1:
                Future future = (Future) this.target;
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    BillingLogger.e("BillingClient", "Async task is taking too long, cancel it!");
                    Runnable runnable = (Runnable) this.argument;
                    if (runnable != null) {
                        runnable.run();
                        return;
                    }
                    return;
                }
                return;
            // Stores argument as the holder's pending value; nothing else happens here.
            case 2:
                ((ActivityCallbackHolder) this.target).pending = this.argument;
                return;
            // Removes the callback holder in argument from the Application's activity lifecycle
            // callbacks.
            case 3:
                ((Application) this.target).unregisterActivityLifecycleCallbacks((ActivityCallbackHolder) this.argument);
                return;
            // Calls the activity-stop method found by reflection on the receiver with the token;
            // the three-argument form with a reason string is used when available, otherwise the
            // two-argument form.
            case 4:
                try {
                    Method method = ActivityRecreator.stopWithFlags;
                    Object token = this.argument;
                    Object receiver = this.target;
                    if (method != null) {
                        method.invoke(receiver, token, Boolean.FALSE, "AppCompat recreation");
                        return;
                    } else {
                        ActivityRecreator.stopWithoutFlags.invoke(receiver, token, Boolean.FALSE);
                        return;
                    }
                } catch (RuntimeException e) {
                    // Only an exception whose class is exactly RuntimeException and whose message
                    // starts with "Unable to stop" is rethrown; subclasses and other messages are
                    // swallowed silently, and every other Throwable is logged below.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                    return;
                } catch (Throwable throwable) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", throwable);
                    return;
                }
            case 5:
                // put blocks until the buffer's queue has room; if interrupted while waiting, the
                // event is dropped and the thread's interrupt flag is set again so callers can
                // still see it.
                try {
                    ((EventBuffer) this.argument).queue.put((Event) this.target);
                    return;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            case 6:
                // argument must be a Long taken from SystemClock.elapsedRealtime, since the
                // difference is only meaningful on the same clock; for example a start of 10000
                // read at 10250 records 250 ms.
                long elapsedRealtime = SystemClock.elapsedRealtime() - ((Long) this.argument).longValue();
                ClickSignalAppender.record((SignalTarget) this.target, "cld_r", elapsedRealtime);
                return;
            case 7:
                // Builds a view from the Source in argument through ViewFactory and adds it to the
                // container's host, which must be a ContainerHost.
                AdViewContainer adViewContainer = (AdViewContainer) this.target;
                View view = (View) ViewFactory.create((Source) this.argument);
                ((ContainerHost) adViewContainer.host).addView(view);
                return;
            case 8:
                ((WindowHolder) ((DialogHolder) this.target).dialog).activity.getWindow().setBackgroundDrawable((BitmapDrawable) this.argument);
                return;
            case 9:
                // Loads every stored ad preference into the manager in one pass;
                // getSharedPreferences and edit run before the try, so failures there propagate to
                // the caller instead of being reported.
                AdSharedPreferenceManager adSharedPreferenceManager = (AdSharedPreferenceManager) this.target;
                Context context = (Context) this.argument;
                SharedPreferences sharedPreferences = context.getSharedPreferences("admob", 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                try {
                    // All fields are written under the manager's lock, so code that takes the same
                    // lock sees either none or all of the loaded values.
                    synchronized (adSharedPreferenceManager.lock) {
                        adSharedPreferenceManager.prefs = sharedPreferences;
                        adSharedPreferenceManager.editor = edit;
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                        // Each read passes the field's current value as the default, so a key
                        // missing from the file leaves the in-memory value unchanged rather than
                        // resetting it.
                        adSharedPreferenceManager.useHttps = adSharedPreferenceManager.prefs.getBoolean("use_https", adSharedPreferenceManager.useHttps);
                        adSharedPreferenceManager.contentUrlOptedOut = adSharedPreferenceManager.prefs.getBoolean("content_url_opted_out", adSharedPreferenceManager.contentUrlOptedOut);
                        adSharedPreferenceManager.contentUrlHashes = adSharedPreferenceManager.prefs.getString("content_url_hashes", adSharedPreferenceManager.contentUrlHashes);
                        adSharedPreferenceManager.gadIdless = adSharedPreferenceManager.prefs.getBoolean("gad_idless", adSharedPreferenceManager.gadIdless);
                        adSharedPreferenceManager.contentVerticalOptedOut = adSharedPreferenceManager.prefs.getBoolean("content_vertical_opted_out", adSharedPreferenceManager.contentVerticalOptedOut);
                        adSharedPreferenceManager.contentVerticalHashes = adSharedPreferenceManager.prefs.getString("content_vertical_hashes", adSharedPreferenceManager.contentVerticalHashes);
                        adSharedPreferenceManager.versionCode = adSharedPreferenceManager.prefs.getInt("version_code", adSharedPreferenceManager.versionCode);
                        // When both flag checks pass, stored app settings are ignored and replaced
                        // with an AppSettings built from an empty string and time 0; otherwise
                        // both the JSON and its last-update time come from storage.
                        if (((Boolean) FlagValues.g.q()).booleanValue() && FlagRegistry.instance.flags.ignoreStoredSettings) {
                            adSharedPreferenceManager.appSettings = new AppSettings("", 0L);
                        } else {
                            adSharedPreferenceManager.appSettings = new AppSettings(adSharedPreferenceManager.prefs.getString("app_settings_json", adSharedPreferenceManager.appSettings.e), adSharedPreferenceManager.prefs.getLong("app_settings_last_update_ms", adSharedPreferenceManager.appSettings.f));
                        }
                        adSharedPreferenceManager.appLastBackgroundTimeMs = adSharedPreferenceManager.prefs.getLong("app_last_background_time_ms", adSharedPreferenceManager.appLastBackgroundTimeMs);
                        adSharedPreferenceManager.requestInSessionCount = adSharedPreferenceManager.prefs.getInt("request_in_session_count", adSharedPreferenceManager.requestInSessionCount);
                        adSharedPreferenceManager.firstAdReqTimeMs = adSharedPreferenceManager.prefs.getLong("first_ad_req_time_ms", adSharedPreferenceManager.firstAdReqTimeMs);
                        adSharedPreferenceManager.neverPoolSlots = adSharedPreferenceManager.prefs.getStringSet("never_pool_slots", adSharedPreferenceManager.neverPoolSlots);
                        adSharedPreferenceManager.displayCutout = adSharedPreferenceManager.prefs.getString("display_cutout", adSharedPreferenceManager.displayCutout);
                        adSharedPreferenceManager.appMeasurementNpa = adSharedPreferenceManager.prefs.getInt("app_measurement_npa", adSharedPreferenceManager.appMeasurementNpa);
                        adSharedPreferenceManager.sdAppMeasureNpa = adSharedPreferenceManager.prefs.getInt("sd_app_measure_npa", adSharedPreferenceManager.sdAppMeasureNpa);
                        adSharedPreferenceManager.sdAppMeasureNpaTs = adSharedPreferenceManager.prefs.getLong("sd_app_measure_npa_ts", adSharedPreferenceManager.sdAppMeasureNpaTs);
                        adSharedPreferenceManager.inspectorInfo = adSharedPreferenceManager.prefs.getString("inspector_info", adSharedPreferenceManager.inspectorInfo);
                        adSharedPreferenceManager.linkedDevice = adSharedPreferenceManager.prefs.getBoolean("linked_device", adSharedPreferenceManager.linkedDevice);
                        adSharedPreferenceManager.linkedAdUnit = adSharedPreferenceManager.prefs.getString("linked_ad_unit", adSharedPreferenceManager.linkedAdUnit);
                        adSharedPreferenceManager.inspectorUiStorage = adSharedPreferenceManager.prefs.getString("inspector_ui_storage", adSharedPreferenceManager.inspectorUiStorage);
                        adSharedPreferenceManager.iabTcString = adSharedPreferenceManager.prefs.getString("IABTCF_TCString", adSharedPreferenceManager.iabTcString);
                        adSharedPreferenceManager.gadHasConsentForCookies = adSharedPreferenceManager.prefs.getInt("gad_has_consent_for_cookies", adSharedPreferenceManager.gadHasConsentForCookies);
                        try {
                            // A missing key parses as "{}", giving an empty object; malformed
                            // stored JSON only logs a warning and keeps the previous
                            // nativeAdvancedSettings.
                            adSharedPreferenceManager.nativeAdvancedSettings = new JSONObject(adSharedPreferenceManager.prefs.getString("native_advanced_settings", "{}"));
                        } catch (JSONException e2) {
                            ClientLog.logWarning("Could not convert native advanced settings to json object", e2);
                        }
                        // Runs only after every field is loaded; if anything above throws, this
                        // call is skipped and the catch below reports the error instead.
                        adSharedPreferenceManager.onInitialized();
                    }
                    return;
                } catch (Throwable initError) {
                    AdsRuntime.instance.errorReporter.report("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread", initError);
                    AdLogger.error("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", initError);
                    return;
                }
            case 10:
                // The callback is reached through the host's target and may be null, in which case
                // the loaded typeface is dropped.
                ResourcesCompat.FontCallback typefaceTarget = (ResourcesCompat.FontCallback) ((AnimationHost) this.target).target;
                if (typefaceTarget != null) {
                    typefaceTarget.onFontRetrieved((Typeface) this.argument);
                    return;
                }
                return;
            case 11:
                ((Consumer) this.target).accept(this.argument);
                return;
            case 12:
                // Logs the spec id, then passes the single spec to the enqueuer's scheduling
                // delegate as a one-element array.
                WorkSpec workSpec = (WorkSpec) this.target;
                Logger.get().debug(Enqueuer.TAG, PhoneNumberBuilder.build("Scheduling work ", workSpec.id));
                ((Enqueuer) this.argument).delegate.schedule(new WorkSpec[] {workSpec});
                return;
            case 13:
                ClickContext clickContext = (ClickContext) this.target;
                // The URL in argument is parsed first, so if appending the click signal fails, the
                // unmodified URI is still delivered to the listener below.
                Uri uri = Uri.parse((String) this.argument);
                try {
                    FlagKey flagKey = FlagKeys.Xa;
                    // The signal provider is used only when the flag stored under FlagKeys.Xa is
                    // true and a provider exists; otherwise the click handler rewrites the URI.
                    if (((Boolean) FlagRegistry.instance.flags.get(flagKey)).booleanValue() && clickContext.signalProvider != null) {
                        uri = clickContext.signalProvider.a(uri, clickContext.context, clickContext.webView, null);
                    } else {
                        uri = clickContext.clickHandler.a(uri, clickContext.context, clickContext.webView, null);
                    }
                } catch (SignalException e3) {
                    ClientLog.logError("Failed to append the click signal to URL: ", e3);
                    AdsRuntime.instance.errorReporter.report("TaggingLibraryJsInterface.recordClick", e3);
                }
                clickContext.listener.a(uri.toString(), null);
                return;
            case 14:
                SignalHolder signalHolder = (SignalHolder) this.target;
                // Only the first element of the array is used; a null first element means nothing
                // is queued.
                ClickSignal signal = ((ClickSignal[]) this.argument)[0];
                if (signal != null) {
                    WrappedSignal wrappedSignal = Signals.S(signal);
                    SignalQueue signalQueue = signalHolder.queue;
                    synchronized (signalQueue) {
                        // The wrapped signal is put at the front of the queue, and the queue's own
                        // monitor guards the insert against concurrent access.
                        signalQueue.a.addFirst(wrappedSignal);
                    }
                    return;
                }
                return;
            case 15:
                FragmentActivity fragmentActivity = (FragmentActivity) this.target;
                if (fragmentActivity != null) {
                    ImageView introIcon = (ImageView) this.argument;
                    // The shake plays only while the "pop_up_intro" preference is false or absent;
                    // a null activity skips everything.
                    if (!MainActivity.getSharedPreferences(fragmentActivity).getBoolean("pop_up_intro", false)) {
                        // Shake animation of 1000 ms repeated 3 times on the icon passed in
                        // argument.
                        YoYo.with(Techniques.Shake).repeat(3).duration(1000L).playOn(introIcon);
                    }
                }
                return;
            case 16:
                TaskChain taskChain;
                int count = 0;
                // Runs the current task, then pulls the next one from the chain into target; the
                // loop runs at most 16 tasks, and on leaving it target already holds the next task
                // that has not yet run, so it runs first on the next pass.
                do {
                    try {
                        ((Runnable) this.target).run();
                    } catch (Throwable taskError) {
                        // A failing task is handed to the exception handler and does not stop the
                        // chain; the following task still runs.
                        ExceptionHandling.handleException(Tags.empty, taskError);
                    }
                    taskChain = (TaskChain) this.argument;
                    Runnable next = taskChain.poll();
                    // An empty chain ends the drain here without requeueing.
                    if (next == null) {
                        return;
                    }
                    this.target = next;
                } while (++count < 16);
                // After 16 tasks, hand the rest back to the executor so others get a turn.
                taskChain.executor.enqueue(taskChain, this);
                return;
            case 17:
                // Each listener gets the source's current value stored before dispatch, so a
                // listener that reads its value field during dispatch sees the same value it is
                // passed.
                for (Listener listener : (ArrayList<Listener>) this.target) {
                    Object currentValue = listener.value = ((ValueSource) this.argument).current;
                    listener.dispatch(listener.key, currentValue);
                }
                return;
            case 18:
                Releaser releaser = (Releaser) this.target;
                try {
                    ((Runnable) this.argument).run();
                } finally {
                    releaser.release();
                }
                return;
            case 19:
                MessengerIpcClient ipcClient = (MessengerIpcClient) this.target;
                IBinder iBinder = (IBinder) this.argument;
                // The whole connection handoff happens under the client's monitor so state and
                // callback change together for other threads using the same lock.
                synchronized (ipcClient) {
                    if (iBinder == null) {
                        ipcClient.fail("Null service connection");
                    } else {
                        try {
                            // If the binder cannot be wrapped, the client fails with the
                            // exception's message and returns before state changes or the timeout
                            // task is scheduled.
                            ipcClient.callback = new WeatherCallback(iBinder);
                        } catch (RemoteException e4) {
                            ipcClient.fail(e4.getMessage());
                            return;
                        }
                        // Sets state 2, then queues a MessengerIpcTimeout task with code 0 on the
                        // client's executor.
                        ipcClient.state = 2;
                        ((ScheduledExecutorService) ipcClient.exec.executor).execute(new MessengerIpcTimeout(ipcClient, 0));
                    }
                }
                return;
            case 20:
                MessengerIpcClient timedOutClient = (MessengerIpcClient) this.target;
                int requestId = ((MessengerIpcRequest) this.argument).requestId;
                synchronized (timedOutClient) {
                    // A request no longer in pending has already left the map, so this timeout
                    // does nothing for it.
                    MessengerIpcRequest request = (MessengerIpcRequest) timedOutClient.pending.get(requestId);
                    if (request != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                        timedOutClient.pending.remove(requestId);
                        // The timed-out request is removed before it is failed, then processQueue
                        // runs so waiting requests are not held up by it.
                        request.fail(new RequestFailedException("Timed out waiting for response", null));
                        timedOutClient.processQueue();
                    }
                }
                return;
            case 21:
                completeWorkerTask();
                return;
            case 22:
                SignInCoordinator coordinator = (SignInCoordinator) this.argument;
                // Nothing happens if no callbacks are registered for the coordinator's client key.
                ApiClientCallbacks clientCallbacks = (ApiClientCallbacks) ((ClientMap) coordinator.clients).callbacks.get((ApiKey) coordinator.clientKey);
                if (clientCallbacks != null) {
                    ConnectionResult connectionResult = (ConnectionResult) this.target;
                    // Error code 0 is a successful connection; any other result is passed straight
                    // to the callbacks.
                    if (connectionResult.getErrorCode() == 0) {
                        coordinator.signInStarted = true;
                        ServiceBroker broker = (ServiceBroker) coordinator.broker;
                        // A connected broker is given the stored account and scopes only once an
                        // account exists; a disconnected broker is connected with no account and
                        // the broker's own scopes.
                        if (broker.isConnected()) {
                            if (coordinator.signInStarted) {
                                AccountAccessor account = (AccountAccessor) coordinator.account;
                                if (account != null) {
                                    broker.connect(account, (Set) coordinator.scopes);
                                }
                            }
                        } else {
                            try {
                                broker.connect(null, broker.getScopes());
                            } catch (SecurityException e5) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e5);
                                broker.fail("Failed to get service from broker.");
                                clientCallbacks.onResult(new ConnectionResult(10), null);
                            }
                        }
                    } else {
                        clientCallbacks.onResult(connectionResult, null);
                    }
                }
                return;
            case 23:
                SignInTask signInTask = (SignInTask) this.target;
                // Success requires error code 0 on the task result; a failed task forwards that
                // same result to the coordinator.
                boolean succeeded = signInTask.result.getErrorCode() == 0;
                SignInCallbacks signInCallbacks = (SignInCallbacks) this.argument;
                if (succeeded) {
                    SignInResponse response = signInTask.response;
                    Preconditions.checkNotNull(response);
                    ConnectionResult responseResult = response.result;
                    if (responseResult.getErrorCode() == 0) {
                        SignInCoordinator signInCoordinator = signInCallbacks.coordinator;
                        IBinder accessorBinder = response.binder;
                        AccountAccessor accessor = null;
                        // A binder from the same process yields its local AccountAccessor;
                        // otherwise calls go through a proxy built on the binder and the interface
                        // descriptor.
                        if (accessorBinder != null) {
                            int stubVersion = BinderStub.version;
                            IInterface localInterface = accessorBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            accessor = localInterface instanceof AccountAccessor ? (AccountAccessor) localInterface
                                    : new AccountAccessorProxy(accessorBinder, "com.google.android.gms.common.internal.IAccountAccessor", 0);
                        }
                        Set grantedScopes;
                        // A missing accessor or missing scopes is logged as unexpected and fails
                        // the coordinator with code 4 rather than storing partial sign-in state.
                        if (accessor == null || (grantedScopes = signInCallbacks.scopes) == null) {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            signInCoordinator.fail(new ConnectionResult(4));
                        } else {
                            signInCoordinator.account = accessor;
                            signInCoordinator.scopes = grantedScopes;
                            // The stored account and scopes are pushed to the broker only when
                            // sign-in has already been marked started; otherwise they wait on the
                            // coordinator.
                            if (signInCoordinator.signInStarted) {
                                ((ServiceBroker) signInCoordinator.broker).connect(accessor, grantedScopes);
                            }
                        }
                    } else {
                        String valueOf = String.valueOf(responseResult);
                        Exception exc = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), exc);
                        // This path releases and returns early; each other path reaches the
                        // release below, so the releaser is released once on every path.
                        signInCallbacks.coordinator.fail(responseResult);
                        signInCallbacks.releaser.release();
                        return;
                    }
                } else {
                    signInCallbacks.coordinator.fail(signInTask.result);
                }
                signInCallbacks.releaser.release();
                return;
            case 24:
                ((Reporter) this.argument).sink.report((String) this.target);
                return;
            case 25:
                View view2 = (View) this.target;
                // Scale is restored to 1 before the contact opens, whatever scale the view had.
                view2.setScaleX(1.0f);
                view2.setScaleY(1.0f);
                AppLockClickListener contactClickListener = (AppLockClickListener) this.argument;
                Activity contactHost = (Activity) contactClickListener.owner;
                String contactId = String.valueOf(((ContactItem) contactClickListener.aContact).contactId);
                try {
                    Intent contactIntent = new Intent("android.intent.action.VIEW");
                    contactIntent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId));
                    contactHost.startActivity(contactIntent);
                } catch (Exception e) {
                    // Opening the contact is best effort; failures are ignored.
                }
                return;
            case 26:
                // Without a host activity there is no display density to read, so no delegates are
                // installed.
                if (((HomeFragment2) this.argument).hostActivity != null) {
                    TouchDelegateGroup delegateGroup = new TouchDelegateGroup((View) this.target);
                    View[] viewArr = {HomeFragment2.cameraIcon, HomeFragment2.shortcutIcon2, HomeFragment2.shortcutIcon3, HomeFragment2.shortcutIcon4, HomeFragment2.shortcutIcon5, HomeFragment2.shortcutIcon6};
                    for (int i3 = 0; i3 < 6; i3++) {
                        View view3 = viewArr[i3];
                        if (view3 != null) {
                            Rect rect = new Rect();
                            view3.getHitRect(rect);
                            // Padding is 30 dp in pixels, truncated to int; at density 2.0 that is
                            // 60 px per side, so a 48 x 48 px hit rect grows to 168 x 168.
                            int padding = (int) (((HomeFragment2) this.argument).hostActivity.getResources().getDisplayMetrics().density * 30.0f);
                            rect.top -= padding;
                            rect.bottom += padding;
                            rect.left -= padding;
                            rect.right += padding;
                            TouchDelegate touchDelegate = new TouchDelegate(rect, view3);
                            // Null shortcut icons are skipped, so the group holds one delegate per
                            // icon that exists, up to 6.
                            delegateGroup.delegates.add(touchDelegate);
                        }
                    }
                    ((View) this.target).setTouchDelegate(delegateGroup);
                    return;
                }
                return;
            case 27:
                View view4 = (View) this.target;
                view4.setScaleX(1.0f);
                view4.setScaleY(1.0f);
                // The search text is URL-encoded; for example "coffee shop" becomes coffee%20shop
                // in the maps query.
                String mapsUrl = "http://maps.google.co.in/maps?q=" + Uri.encode(SearchFragment.searchBox.getText().toString());
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mapsUrl));
                SearchFragment search = ((ActionClickListener2) this.argument).owner;
                search.startActivity(intent);
                // The recorded search keeps the raw, unencoded text with a "//TAG_MAP" suffix.
                UiHelpers.addSearch(search.activity, SearchFragment.searchBox.getText().toString() + "//TAG_MAP");
                return;
            case 28:
                SearchFragment search2 = ((ActionClickListener2) this.argument).owner;
                View view5 = (View) this.target;
                view5.setScaleX(1.0f);
                view5.setScaleY(1.0f);
                // The query is trimmed before encoding, but the recorded search below uses the
                // untrimmed text.
                String query = Uri.encode(SearchFragment.searchBox.getText().toString().trim());
                try {
                    // The store app's market URI is tried first; if no activity handles it, the
                    // web store search URL is opened instead.
                    search2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=" + query)));
                } catch (ActivityNotFoundException e) {
                    search2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/search?q=" + query)));
                }
                UiHelpers.addSearch(search2.activity, SearchFragment.searchBox.getText().toString() + "//TAG_PLAY");
                return;
            default:
                View view6 = (View) this.target;
                view6.setScaleX(1.0f);
                view6.setScaleY(1.0f);
                // Any type without its own case opens a web search for the encoded search box text
                // in target's owner fragment.
                String searchUrl = "http://www.google.com/search?q=" + Uri.encode(SearchFragment.searchBox.getText().toString());
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse(searchUrl));
                SearchFragment search3 = ((ActionClickListener2) this.argument).owner;
                search3.startActivity(intent2);
                // Records the raw search text with a "//TAG_GOOGLE" suffix, matching the tagged
                // records kept by the maps and store branches.
                UiHelpers.addSearch(search3.activity, SearchFragment.searchBox.getText().toString() + "//TAG_GOOGLE");
                return;
        }
    }
}
