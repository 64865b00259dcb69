// Out of the build (see README): library copies cut from app.versions.Dispatcher, where R8 had merged
// them with the app's roles (DiffUtil updates for BibleLoadTask, BookViewer's tutorial, BibleReading's
// live-data holder, the messaging service's context holder, the rewarded-ad sync of UserProfile).
package app.versions;

import recycler.AdsLoadCallback;
import recycler.TintedAttributes;
import history.HistoryRowClickListener;
import lookup.ConstraintsCallback;
import common.Helpers;
import common.Logger;
import logging.Descriptors;
import logging.LogTags;
import notes.NoteActionListener;
import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;
import androidx.fragment.app.F_2;
import constraints.ConstraintController;
import constraints.ExtraController;
import constraints.FlagController;
import constraints.TypedConstraintController;
import com.facebook.ads.AdView;
import com.facebook.ads.internal.api.AdViewParentApi;
import com.google.android.gms.common.internal.D_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import work.Trackers;
import work.WorkSpec;
import connection.AppCheckHandler;
import connection.ConnectionListener;
import compat.ActionBarDelegate;
import compat.CompatDelegate;
import compat.ToolbarActionBar;
import core.AppCheckHost;
import core.AppCheckListener;
import core.AuthKey;
import core.Transformer;
import checks.ArgChecks;
import collections.Joiner;
import collections.Lists;
import tracking.BroadcastTracker;
import tracking.Tracker;
import actionbar.BaseActionBar;
import drawable.ArrowDrawable;
import text.TextViewHelper;
import providers.InstanceProvider;
import requests.Request;
import auth.RecaptchaConfigException;
import content.ContentSource;
import callbacks.ResultCallback;
import profile.ProfileListener;
import lazy.Provider;
import result.Listener;
import listeners.EventListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import menu.DownloadFilter;
import menu.MenuBuilder;

/**
 * One object whose behaviour depends on the kind number each constructor sets, with a single
 * target field holding the object that kind works on. Each interface method casts target to the
 * type it needs, so calling a method meant for another kind throws ClassCastException.
 */
public final class Dispatcher implements ContentSource, ResultCallback, AdsLoadCallback, NoteActionListener, ConstraintsCallback, ProfileListener, Provider, Continuation, Listener, AdViewParentApi, ConnectionListener, ActionBarDelegate, DownloadFilter, EventListener, AppCheckListener {
    public static Dispatcher defaultInstance;
            default:
                this.target = new HashSet();
    /**
     * Kind 17 wraps four trackers in seven constraint controllers. The state tracker is shared by
     * four of them: two typed controllers (2 and 3), the ExtraController and the FlagController.
     */
    public Dispatcher(Trackers trackers) {
        this.kind = 17;
        ArgChecks.checkNotNullParameter(trackers, "trackers");
        Tracker tracker = (Tracker) trackers.battery;
        ConstraintController batteryController = new TypedConstraintController(tracker, 0);
        BroadcastTracker broadcastTracker = (BroadcastTracker) trackers.network;
        Tracker stateTracker;
        // allConstraintsMet checks the controllers in this list order, and names the blocking ones
        // in the same order.
        this.target = Lists.listOf(new ConstraintController[]{batteryController, new TypedConstraintController(broadcastTracker), new TypedConstraintController((Tracker) trackers.charging, 4), new TypedConstraintController(stateTracker = (Tracker) trackers.state, 2), new TypedConstraintController(stateTracker, 3), new ExtraController(stateTracker), new FlagController(stateTracker)});
    }

    public Dispatcher(TextView view) {
        this.kind = 27;
        this.target = new TextViewHelper(view);
    }

    /**
     * Kind 5 uses an unstable client, so a crash in the provider does not take this process down.
     * The target is null when no provider matches the uri; query and close both allow for that.
     */
    public Dispatcher(Context context, Uri uri) {
        this.kind = 5;
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public Dispatcher(ContentInfo info) {
        this.kind = 11;
        // getClass() makes a null info throw NullPointerException here, rather than later in one
        // of the delegating getters.
        info.getClass();
        this.target = (ContentInfo) info;
    }

    @Override
    public final ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    /**
     * ensureActionBar must run before actionBar is read, because the field can be empty until
     * then. The result is true only when an action bar exists and bit 4 of its display options is
     * set. For example, options 14 give 14 & 4 = 4, so true; options 10 give 0, so false.
     */
    @Override
    public final boolean isActive() {
        CompatDelegate appCompatDelegate = (CompatDelegate) this.target;
        appCompatDelegate.ensureActionBar();
        BaseActionBar actionBar = appCompatDelegate.actionBar;
        return actionBar != null && (actionBar.getDisplayOptions() & 4) != 0;
    }

    /**
     * Turns the map of permission name to granted flag into platform grant codes: true becomes 0
     * (PERMISSION_GRANTED) and false becomes -1 (PERMISSION_DENIED). For example, {CAMERA=true,
     * RECORD_AUDIO=false} gives [0, -1].
     */
    @Override
    public final void onResult(Object value) {
        Map<String,Boolean> results = (Map<String,Boolean>) value;
        androidx.fragment.app.J_2 fragmentManager = (androidx.fragment.app.J_2) this.target;
        // Keys and values come from the same unmodified map, so they iterate in matching order and
        // index i pairs each name with its flag.
        String[] entries=results.keySet().toArray(new String[0]);
        List<Boolean> grantResults=new ArrayList<>(results.values());
        int[] grantArray=new int[grantResults.size()];
        for (int i=0;i<grantResults.size();i++)
        {
            grantArray[i]=grantResults.get(i) ? 0 : -1;
        }

        // pollFirst gives null on an empty queue. That case only logs a warning and returns.
        F_2 launchedInfo =
            (F_2)fragmentManager.D.pollFirst();
        if(launchedInfo==null){
            Log.w("FragmentManager","No permissions were requested for "+ this);
            return;
        }
        String who = launchedInfo.a;
        // If looking up the recorded who string gives null, a warning is logged and the method
        // still ends normally.
        if(fragmentManager.c.i(who)==null){
            Log.w("FragmentManager","Permission request result delivered for unknown Fragment "+who);
        }
    }

    @Override
    public final void close() {
        // A null client, meaning no provider was found, makes close do nothing.
        try {
            ContentProviderClient providerClient = (ContentProviderClient) this.target;
            if (providerClient != null) {
                // ContentProviderClient is AutoCloseable from API 24 on. The release() branch
                // covers clients that are not.
                if (providerClient instanceof AutoCloseable) {
                    ((AutoCloseable) providerClient).close();
                } else if (providerClient instanceof ExecutorService) {
                    HistoryRowClickListener.shutdownExecutor((ExecutorService) providerClient);
                } else {
                    providerClient.release();
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw here only ends the branch, and the original
            // throwable, checked or not, reaches the caller of close.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A controller blocks the work only when it applies to this spec and its tracker's current
     * state counts as constrained. Every blocking controller is collected, not just the first, so
     * the log names all of them. For example, if battery and network both block, the log lists
     * both and the method returns false. An empty controller list returns true.
     */
    public final boolean allConstraintsMet(WorkSpec workSpec) {
        Iterable<ConstraintController> controllers = (List) target;
        ArrayList constrained = new ArrayList();
        for (Object item : controllers) {
            ConstraintController controller = (ConstraintController) item;
            if (controller.appliesTo(workSpec) && controller.isConstrained(controller.tracker.getState())) {
                constrained.add(item);
            }
        }
        if (!constrained.isEmpty()) {
            Logger.getInstance().log(LogTags.TAG, "Work " + workSpec.id + " constrained by " + Joiner.joinToString(constrained, null, null, null, Descriptors.DESCRIBER, 31));
        }
        return constrained.isEmpty();
    }

    /**
     * If the toolbar menu is showing, the callback hears that panel 108 closed. Otherwise the
     * panel is prepared with feature 0, and it is reported open as 108 only when onPreparePanel
     * returns true.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        ToolbarActionBar appCompatDelegate = (ToolbarActionBar) this.target;
        Window.Callback callback = appCompatDelegate.callback;
        if (appCompatDelegate.decorToolbar.toolbar.isMenuShowing()) {
            callback.onPanelClosed(108, menu);
            return;
        }
        if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu);
        }

    }

    @Override
    public final boolean onMenuItemClick(MenuBuilder menu, MenuItem menuItem){
        // Always false, so the click is left for other handlers.
        return false;
    }

    @Override
    public final Context getContext() {
        return ((CompatDelegate) this.target).getThemedContext();
    }

    /**
     * A null package name is reported with NullPointerException instead of being returned.
     */
    @Override
    public final Object get() {
        String str = ((Context) ((InstanceProvider) this.target).get()).getPackageName();
        if (str != null) {
            return str;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The selection has a single placeholder, so selectionArgs should hold exactly one value. A
     * missing client or a RemoteException both give a null cursor, the second after a warning is
     * logged.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String[] selectionArgs){
        ContentProviderClient providerClient;
        providerClient = (ContentProviderClient) this.target;
        if(providerClient==null){
            return null;
        }
        try{
            return providerClient.query(uri,projection,"query = ?",selectionArgs,null,null);
        }catch(RemoteException remoteException){
            Log.w("FontsProvider","Unable to query the content provider",remoteException);
        }
        return null;
    }

    @Override
    public final Object transform(AuthKey result, Object authorization, Object headers) {
        // Despite the parameter names, authorization is used as the Request and headers as the
        // Transformer. The target key resolves result first, and the transformer then combines
        // that with the request.
        Request request = (Request) authorization;
        return ((Transformer) headers)
                .apply(((AuthKey) this.target).resolve(result), request);
    }

    @Override
    public final void onTokenChanged(String token) {
        AppCheckHost host = ((AppCheckHost) this.target);
        host.logger.debug(null, "App check token changed, triggering app check token refresh");
        AppCheckHandler connection = host.connection;
        connection.logger.debug(null, "App check token refreshed.");
        // The token is stored before the connection check, so it is kept even when nothing can be
        // sent yet.
        connection.appCheckToken = token;
        // While connected, a non-null token is sent; a null token sends the "unappcheck" action
        // with an empty map.
        if (connection.isConnected()) {
            if (token != null) {
                connection.sendToken(false);
            } else {
                // Both checks repeat conditions that were set up just above in this branch.
                Helpers.checkState(connection.isConnected(), "Must be connected to send unauth.");
                Helpers.checkState(connection.appCheckToken == null, "App check token must not be set.");
                connection.sendAction("unappcheck", false, Collections.EMPTY_MAP, null);
            }
        }
    }

    /**
     * onSuccess and onError both complete the same TaskCompletionSource. A second completion of
     * either kind throws IllegalStateException, so only one of them may run, and only once.
     */
    @Override
    public final void onSuccess(String resultData) {
        ((TaskCompletionSource) this.target).setResult(resultData);
    }

    @Override
    public final Drawable getDrawable() {
        // The array is built from the themed context so the attribute resolves against the current
        // theme. The drawable can be null when the theme does not set it.
        TintedAttributes tintTypedArray = TintedAttributes.obtain(((CompatDelegate) this.target).getThemedContext(), null,
                new int[]{2130903606});
        Drawable drawable = tintTypedArray.getDrawable(0);
        // The drawable is read before recycle, because the array must not be used after it is
        // recycled.
        tintTypedArray.recycle();
        return drawable;
    }

    @Override
    public final void setSelection(int i) {
        // Without an action bar this does nothing.
        CompatDelegate appCompatDelegate = (CompatDelegate) this.target;
        appCompatDelegate.ensureActionBar();
        BaseActionBar actionBar = appCompatDelegate.actionBar;
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(i);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration cfg) {
        AdView.access$001((AdView) target, cfg);
    }

    @Override
    public final void onError(String str) {
        ((TaskCompletionSource) this.target).setException(new Exception(str));
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public final void setPanel(ArrowDrawable indicator, int i) {
        CompatDelegate appCompatDelegate = (CompatDelegate) this.target;
        appCompatDelegate.ensureActionBar();
        BaseActionBar actionBar = appCompatDelegate.actionBar;
        if (actionBar != null) {
            // The indicator is set before its content description, and neither is set when there
            // is no action bar.
            actionBar.setHomeAsUpIndicator(indicator);
            actionBar.setHomeActionContentDescription(i);
        }

    }

    @Override
    public final ContentInfo getContentInfo() {
        return (ContentInfo) this.target;
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public final Object then(Task task) {
        if (task.isSuccessful()) {
            // On success, the RecaptchaAction held in target runs on the client the task produced.
            return ((RecaptchaTasksClient) task.getResult()).executeTask((RecaptchaAction) target);
        }
        Exception exception = task.getException();
        D_2.h(exception);
        // A config failure is logged at INFO (level 4) only if that level is enabled. It is then
        // turned into a successful task with an empty-string result, while any other exception is
        // passed on as a failed task.
        if ((exception instanceof RecaptchaConfigException)) {
            if (Log.isLoggable("RecaptchaHandler", 4)) {
                Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - " + exception.getMessage());
            }
            return Tasks.forResult("");
        }
        return Tasks.forException(exception);
    }

    @Override
    public final String toString() {
        // Only kind 11 has its own format; every other kind uses Object.toString.
        switch (kind) {
            case 11:
                return "ContentInfoCompat{" + this.target + "}";
        }
        return super.toString();
    }

    public Set getUnmodifiableSet() {
        Set unmodifiableSet;
        // The lock only covers creating the view. The returned view reads the live set, so any
        // later reads through it are not synchronized and will show changes made after this call.
        synchronized ((HashSet) this.target) {
            unmodifiableSet = Collections.unmodifiableSet((HashSet) this.target);
        }
        return unmodifiableSet;
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so checked throwables pass through
        // undeclared. The cast is erased at runtime, so the thrown object keeps its own class.
        throw (T) thrown;
    }


}
