package app.callbacks;

import C0.v_2;

import app.receiver.ComponentContainer;
import app.receiver.IntentHandler;
import app.receiver.TaskCompletionHolder;
import app.support.SearchableItem;
import app.support.SystemIdInfoDao;
import app.support.WorkEntry;
import app.support.WorkEntryDao;
import app.versions.Dispatcher;

import N.j_2;

import V0.B_2;
import V0.o_2;
import V0.s_2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.p_2;
import androidx.emoji2.text.r_2;
import androidx.fragment.app.S_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.u_2;
import androidx.work.CoroutineWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.dalvitra.bible.Splash;

import g1.k_2;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;

import r5.W_2;
import r5.e0_2;

/**
 * Runs one of many small jobs chosen by taskKind, and each branch casts payload to the type it
 * needs, so a kind paired with the wrong payload fails with ClassCastException. Kinds 14 and 18
 * are longer and live in their own methods. One loads emoji font metadata and reports it, or the
 * failure, through the helper's w. The other starts a delegated worker once its constraints hold.
 * Kind 18 also wraps the constraint job in a kind 19 runner on the worker's future, and the second
 * constructor builds a kind 3 runner.
 */
public final class TaskRunner implements Runnable {
	/**
	 * Values 0 to 20 select a case in run. Any other value treats payload as a View and asks for
	 * the soft keyboard.
	 */
	public final int taskKind;
	public final Object payload;

	public TaskRunner(Object payload, int taskKind) {
		this.taskKind = taskKind;
		this.payload = payload;
	}

	/**
	 * Keeps only the intent, which run passes to IntentHandler.a.
	 */
	public TaskRunner(IntentHandler receiver, Intent setResultIntent) {
		taskKind = 3;
		payload = setResultIntent;
	}

	/**
	 * Reads helper.w under the lock helper.d each time and returns at once if it is null. The font
	 * info status e must be 0. Any other status, such as 1, throws "fetchFonts result is not OK.
	 * (1)", and the final catch passes that error to w.y instead. The success path and the failure
	 * path both end with helper.a().
	 */
	private void loadEmojiFonts() {
		r_2 helper = (r_2) this.payload;
		final Object d = helper.d;
		synchronized (d) {
			if (helper.w == null) {
				return;
			}
		}
		try {
			final j_2 fontInfo = helper.d();
			final int e = fontInfo.e;
			if (e == 2) {
				final Object d2 = helper.d;
				synchronized (d2) {
				}
			}
			if (e != 0) {
				throw new RuntimeException("fetchFonts result is not OK. (" + e + ")");
			}

			SearchableItem metadata;
			try {
				int traceState = M.r_2.a;
				// The two trace sections nest and each finally ends one of them, so they stay
				// balanced even when a null typeface or buffer makes the method throw.
				Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
				final Typeface typeface = I.g_2.a.l(helper.a, new j_2[]{fontInfo}, 0);
				final MappedByteBuffer buffer = B_2.t(helper.a, fontInfo.a);
				// A null typeface or a null mapped buffer fails the load through the same catch as
				// a bad status.
				if (buffer == null || typeface == null) {
					throw new RuntimeException("Unable to open file.");
				}
				try {
					Trace.beginSection("EmojiCompat.MetadataRepo.create");
					metadata = new SearchableItem(typeface, com.bumptech.glide.c_2.v(buffer));
				} finally {
					traceState = M.r_2.a;
					Trace.endSection();
				}
			} finally {
				int traceState = M.r_2.a;
				Trace.endSection();
			}
			// w is read again under the lock and skipped if it is now null.
			final Object d3 = helper.d;
			synchronized (d3) {
				final V3.PlanReminderScheduler w2 = helper.w;
				if (w2 != null) {
					w2.z(metadata);
				}
			}
			helper.a();
		} catch (final Throwable t2) {
			final Object d4 = helper.d;
			synchronized (d4) {
				final V3.PlanReminderScheduler w3 = helper.w;
				if (w3 != null) {
					w3.y(t2);
				}
			}
			helper.a();
		}
	}

	/**
	 * Each exit completes the worker's future itself. A missing class name, a delegate the factory
	 * cannot build, or a missing work entry sets n_2. Unmet constraints set o_2, which the log
	 * calls a retry. When constraints hold, the delegate's own start future is forwarded through a
	 * v_2 listener on the background executor.
	 */
	private void startDelegateWork() {
		final ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.payload;
		// If the future already holds a g1.a_2 value, the method returns without touching it.
		if (constraintTrackingWorker.w.a instanceof g1.a_2) {
			return;
		}
		final String className;
		className = constraintTrackingWorker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
		final s_2 logger = s_2.d();
		j5.h_2.d(logger, "get()");
		if (className == null || className.length() == 0) {
			final String tag = i1.a_2.a;
			logger.b(tag, "No worker to delegate to.");
			final k_2 future = constraintTrackingWorker.w;
			j5.h_2.d(future, "future");
			future.h(new V0.n_2());
			return;
		}

		constraintTrackingWorker.x = constraintTrackingWorker.getWorkerFactory().a(constraintTrackingWorker.getApplicationContext(), className, constraintTrackingWorker.e);
		if (constraintTrackingWorker.x == null) {
			logger.a(i1.a_2.a, "No worker to delegate to.");
			final k_2 future = constraintTrackingWorker.w;
			j5.h_2.d(future, "future");
			future.h(new V0.n_2());
			return;
		}

		final W0.r_2 workManager = W0.r_2.H(constraintTrackingWorker.getApplicationContext());

		final WorkEntryDao workEntryDao = workManager.c.u();
		final String uuid = constraintTrackingWorker.getId().toString();
		j5.h_2.d(uuid, "id.toString()");
		final WorkEntry workEntry = workEntryDao.k(uuid);
		if (workEntry == null) {
			final k_2 future = constraintTrackingWorker.w;
			j5.h_2.d(future, "future");
			final String tag = i1.a_2.a;
			future.h(new V0.n_2());
			return;
		}

		final SearchableItem trackers = workManager.j;
		j5.h_2.d(trackers, "workManagerImpl.trackers");
		final Dispatcher dispatcher = new Dispatcher(trackers);
		final W_2 taskDispatcher = (W_2) ((SystemIdInfoDao)workManager.d).b;
		j5.h_2.d(taskDispatcher, "workManagerImpl.workTask\u2026r.taskCoroutineDispatcher");
		final e0_2 constraintJob = a1.k_2.a(dispatcher, workEntry, taskDispatcher, constraintTrackingWorker);
		// This is registered before the constraint check, so the constraint job receives b(null)
		// once the future completes, whichever path below completes it.
		constraintTrackingWorker.w.addListener(new TaskRunner(constraintJob, 19), new G1.f(2));
		if (!dispatcher.e(workEntry)) {
			logger.a(i1.a_2.a, "Constraints not met for delegate " + className + ". Requesting retry.");
			final k_2 future = constraintTrackingWorker.w;
			j5.h_2.d(future, "future");
			future.h(new o_2());
			return;
		}

		logger.a(i1.a_2.a, "Constraints met for delegate " + className);
		U3.a_2 startFuture;
		try {
			final V0.r_2 delegate = constraintTrackingWorker.x;
			j5.h_2.b(delegate);
			startFuture = delegate.startWork();
			j5.h_2.d(startFuture, "delegate!!.startWork()");
			startFuture.addListener(new v_2(19, constraintTrackingWorker, startFuture), constraintTrackingWorker.getBackgroundExecutor());
		} catch (final Throwable t) {
			final String tag = i1.a_2.a;
			final String message = B.UrlStringJoiner.m("Delegated worker ", className, " threw exception in startWork.");
			// Level 3 is Log.DEBUG, so the stack trace is logged only when the logger's minimum
			// level is debug or lower.
			if (logger.a <= 3) {
				Log.d(tag, message, t);
			}
			final Object lock = constraintTrackingWorker.f;
			synchronized (lock) {
				if (constraintTrackingWorker.v) {
					logger.a(tag, "Constraints were unmet, Retrying.");
					final k_2 future = constraintTrackingWorker.w;
					j5.h_2.d(future, "future");
					future.h(new o_2());
				} else {
					final k_2 future = constraintTrackingWorker.w;
					j5.h_2.d(future, "future");
					future.h(new V0.n_2());
				}
			}
		}
	}

	@Override
	public final void run() {
		switch (taskKind) {
		// Does nothing when holder.b is null. Otherwise it passes c and d to b with true.
		case 0: {
			final r4.e_2 holder = (r4.e_2) payload;
			final z3.c_2 orchestrator = (z3.c_2) holder.b;
			if (orchestrator != null) {
				orchestrator.b((z3.b_2) holder.c, (View) holder.d, true);
			}
			return;
		}
		// Recreates the activity unless it is finishing. API 28 and up uses a plain recreate, as
		// does any case where the reflective fields are missing, the activity's c or b field reads
		// null, or any step throws.
		case 1: {
			final Activity activity = (Activity) payload;
			if (activity.isFinishing()) {
				return;
			}

			final Handler mainHandler = F.e_2.g;
			final Method relaunchMethod = F.e_2.f;
			if (Build.VERSION.SDK_INT >= 28) {
				activity.recreate();
				return;
			}

			// Without the reflective hooks a plain recreate is the only option.
			if (((Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) && relaunchMethod == null)
					|| (F.e_2.e == null && F.e_2.d == null)) {
				activity.recreate();
				return;
			}

			try {
				final Object value = F.e_2.c.get(activity);
				if (value == null) {
					activity.recreate();
					return;
				}

				final Object value2 = F.e_2.b.get(activity);
				if (value2 == null) {
					activity.recreate();
					return;
				}

				// The lifecycle callback is registered and an F.c_2 is posted before the relaunch.
				// The finally posts a second F.c_2 with the application and callback even when
				// invoke throws, and the outer catch then falls back to recreate.
				final Application application = activity.getApplication();
				final F.d_2 callback = new F.d_2(activity);
				application.registerActivityLifecycleCallbacks(callback);
				mainHandler.post(new F.c_2(0, callback, value));
				final boolean b = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
				try {
					// Only API 26 and 27 reach the reflective relaunch with its nine arguments.
					// Other versions below 28 recreate here.
					if (b) {
						relaunchMethod.invoke(value2, value, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
					} else {
						activity.recreate();
					}
				} finally {
					mainHandler.post(new F.c_2(application, callback, 1, false));
				}
				return;
			} catch (final Throwable t) {
				activity.recreate();
			}
			return;
		}
		// Clears tracker.b first. If the drag helper x exists and g() is true, it calls tracker.c
		// with tracker.c. Otherwise, when behavior.w is 2, it hands tracker.c to behavior.x.
		case 2: {
			final H3.f tracker = (H3.f) payload;
			tracker.b = false;
			final SideSheetBehavior behavior = (SideSheetBehavior) tracker.e;
			final a0.d_2 x2 = behavior.x;
			if (x2 != null && x2.g()) {
				tracker.c(tracker.c);
			} else if (behavior.w == 2) {
				behavior.x(tracker.c);
			}
			return;
		}
		case 3: {
			IntentHandler.a((Intent) payload);
			return;
		}
		// Joins the deque under its lock, adding the separator after every entry, so ["a","b"]
		// with "," stores "a,b,". commit writes synchronously before the method returns.
		case 4: {
			final ComponentContainer b2 = (ComponentContainer) payload;

			final ArrayDeque<String> e = (ArrayDeque<String>) b2.e;
			synchronized (e) {
				final SharedPreferences.Editor edit = ((SharedPreferences) b2.d).edit();
				final String s = (String) b2.b;
				final StringBuilder sb = new StringBuilder();
				for (final String next : e) {
					sb.append(next);
					sb.append((String) b2.c);
				}
				edit.putString(s, sb.toString()).commit();
				return;
			}
		}
		// trySetResult leaves an already completed task unchanged, so a timeout after normal
		// completion only logs the warning.
		case 5: {
			final TaskCompletionHolder taskCompletionHolder = (TaskCompletionHolder) payload;
			Log.w("FirebaseMessaging", ("Service took too long to process intent: " + ((TaskCompletionHolder) taskCompletionHolder).a.getAction() + " Releasing WakeLock."));
			((TaskCompletionHolder) taskCompletionHolder).b.trySetResult(null);
			return;
		}
		case 6: {
			((L3.e_2) payload).t(true);
			return;
		}
		// Applies the popup's current showing state through t and stores the same state in m.
		case 7: {
			final L3.k_2 delegate = (L3.k_2) payload;
			final boolean showing = delegate.h.isPopupShowing();
			delegate.t(showing);
			delegate.m = showing;
			return;
		}
		case 8: {
			((TextInputLayout) payload).d.requestLayout();
			return;
		}
		case 9: {
			Splash.showInterstitialAd((Splash) this.payload);
			return;
		}
		// Calls e.b(null) only when future f already holds a g1.a_2 value.
		case 10: {
			final CoroutineWorker coroutineWorker = (CoroutineWorker) payload;
			if (((CoroutineWorker) coroutineWorker).f.a instanceof g1.a_2) {
				((CoroutineWorker) coroutineWorker).e.b(null);
			}
			return;
		}
		case 11: {
			final V1.l_2 uploader = (V1.l_2) payload;
			final X1.c_2 guard = uploader.d;
			final V1.g_2 task = new V1.g_2(uploader, 2);
			((W1.h_2) guard).h(task);
			return;
		}
		// Runs the pending runnable at most once and then clears it. Nothing happens when it is
		// null.
		case 12: {
			final androidx.activity.k_2 k_3 = (androidx.activity.k_2)payload;
			j5.h_2.e(k_3, "this$0");
			final Runnable pending = k_3.b;
			if (pending != null) {
				pending.run();
				k_3.b = null;
			}
			return;
		}
		case 13: {
			p_2.a((p_2)payload);
			return;
		}
		case 14: {
			loadEmojiFonts();
			return;
		}
		// Passes the saved bundle d to d0.f.d and then clears d, so the bundle is handed over only
		// once.
		case 15: {
			final androidx.fragment.app.r_2 fragment = (androidx.fragment.app.r_2) payload;
			final S_2 e_4 = fragment.d0;
			final Bundle d = fragment.d;
			e_4.f.d(d);
			fragment.d = null;
			return;
		}
		// When counter b is 0, it marks c and sends ON_PAUSE. When a is also 0 and c is set, it
		// sends ON_STOP and marks d. For example, a = 0 and b = 0 sends ON_PAUSE then ON_STOP,
		// while b = 1 with c still false sends nothing.
		case 16: {
			final androidx.lifecycle.H_2 lifecycleOwner = (androidx.lifecycle.H_2) this.payload;
			final u_2 registry = lifecycleOwner.f;
			if (lifecycleOwner.b == 0) {
				lifecycleOwner.c = true;
				registry.d(m_2.ON_PAUSE);
			}

			if (lifecycleOwner.a == 0 && lifecycleOwner.c) {
				registry.d(m_2.ON_STOP);
				lifecycleOwner.d = true;
			}
			return;
		}
		case 17: {
			((com.google.android.material.timepicker.e_2)payload).l();
			return;
		}
		case 18: {
			this.startDelegateWork();
			return;
		}
		// This is the listener added in startDelegateWork, which calls b(null) on the constraint
		// job.
		case 19: {
			((e0_2) payload).b(null);
			return;
		}
		case 20: {
			((CarouselLayoutManager) payload).o0();
			return;
		}
		// Flag 1 is InputMethodManager.SHOW_IMPLICIT.
		default: {
			final View view = (View) payload;
			G.h_2.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
		}
		}
	}
}
