// Out of the build (see README): library copies cut from listeners.Dispatcher, where R8 had merged them
// with the app's roles (Google sign-in result, reading-plan tutorial, sign-out toast). Kind 1 of
// onMenuItemSelected (the drawer handler) now stands in MainActivity.onNavigationItemSelected.
// onNativeAdLoaded is an unreached duplicate of app.bible.ui.TemplateNativeAdListener.
package listeners;

import accessibility.ViewCommand;
import ads.AdsFlags;
import ads.NativeMediaContent;
import apicalls.ApiCallback;
import apicalls.TaskCallback;
import callbacks.NavigationCallback;
import checks.StateChecks;
import compat.NightModeHelper;
import compat.ToolbarMenuHolder;
import contexts.ContextHelper;
import database.Migration;
import diagnostics.AdsLog;
import errors.TokenRefreshException;
import holders.MenuHolder;
import intrinsics.ArgChecks;
import lazy.Provider;
import logging.AuthLogger;
import media.MediaContent;
import menu.MenuBuilder;
import menu.MenuCallback;
import model.ItemKey;
import model.Payload;
import navigation.PageNavigator;
import overlay.OverlayEventTask;
import playback.VideoCompleteListener;
import app.receiver.RecyclerDecorator;
import state.TokenHolder;
import support.LayoutHelper;
import support.LayoutManagerHost;
import support.ListUpdateCallback;
import support.RecyclerLayoutParams;
import support.SignInPrefs;
import tokens.TokenRefresher;
import toolbar.MenuListener;
import toolbar.MenuPresenter;
import toolbar.OverflowMenu;
import tracking.ChangeRecord;
import verses.SearchableVerse;
import video.VideoPlayerHolder;
import versions.ToolbarMenuCallback;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.B_2;
import androidx.fragment.app.F_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.internal.D_2;
import com.google.android.gms.common.api.internal.s_2;
import com.google.android.gms.internal.ads.zzbgv;
import com.google.android.gms.internal.ads.zzbhe;
import com.google.android.gms.internal.ads.zzbke;
import com.google.android.gms.internal.ads.zzbkw;
import com.google.android.gms.internal.ads.zzbrc;
import com.google.android.gms.internal.ads.zzcei;
import com.google.android.gms.internal.ads.zzgps;
import com.google.android.gms.internal.ads.zzgpt;
import com.google.android.gms.internal.fido.zzp;
import com.google.android.gms.internal.fido.zzs;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.navigation.NavigationView;
import com.dalvitra.bible.About;
import com.dalvitra.bible.BibleNames;
import com.dalvitra.bible.BookMarkList;
import com.dalvitra.bible.DiscipleshipList;
import com.dalvitra.bible.Highlights;
import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.NotesList;
import com.dalvitra.bible.R;
import com.dalvitra.bible.ShortTopicalBible;
import com.dalvitra.bible.UserProfile;
import com.dalvitra.bible.VerseHistory;
import com.dalvitra.bible.newstyle.SettingsActivity;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import org.json.JSONException;

/**
 * One class serves many unrelated callback interfaces. The kind set at construction and the type
 * stored in target decide which role an instance plays, and each method casts target to the type
 * its role needs. Calling a method that belongs to another role therefore throws
 * ClassCastException.
 */
public class Dispatcher implements MenuCallback, LayoutHelper, MediaViewListener, NativeAd.OnNativeAdLoadedListener, ActivityResultCallback, OnSuccessListener, Provider, ViewCommand, PageNavigator, s_2, OnFailureListener, zzbke, zzgpt {
    /**
     * Holds the sign-in preferences instance built by getInstance; once it is set, every later
     * call returns it.
     */
    public static Dispatcher instance;
    /**
     * Kind 17 leaves target unset, and kind 29 gets the HashMap that trackChange works on. Every
     * other kind gets a LinkedHashMap, the map addMigrations expects, which keeps its keys in
     * insertion order.
     */
    public Dispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 17:
                return;
            case 29:
                this.target = new HashMap<>();
                return;
            default:
                this.target = new LinkedHashMap<>();
                return;
        }
    }

    /**
     * Kind 18 keeps the verse in target, and accept later passes it to the client's service; the
     * callback argument is not stored.
     */
    public Dispatcher(ApiCallback apiCallback, SearchableVerse searchableVerse) {
        this.kind = 18;
        this.target = searchableVerse;
    }

    private final void ignoreMenu(MenuBuilder menuBuilder) {
    }

    /**
     * Any kind but 7 loads the sign-in preferences into target, while kind 7 keeps the Firebase
     * Messaging preferences there.
     */
    public Dispatcher(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                // Reads the stored default account name. When one is present, the options stored
                // under the key derived from it are parsed, but the result is not kept. A
                // JSONException is swallowed, so bad stored data never makes the constructor fail.
                SignInPrefs signInPrefs = SignInPrefs.open(context);
                this.target = signInPrefs;
                signInPrefs.load();
                String string = signInPrefs.getString("defaultGoogleSignInAccount");
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                String string2 = signInPrefs.getString(SignInPrefs.keyFor("googleSignInOptions", string));
                if (string2 != null) {
                    try {
                        GoogleSignInOptions.b(string2);
                        return;
                    } catch (JSONException unused) {
                        return;
                    }
                }
                return;
            case 7:
                // Detects a restore from backup. The marker file lives in the no-backup directory,
                // so after a restore it is absent while the backed-up preferences may still hold
                // values. When the marker is first created and the preferences are non-empty, they
                // are cleared; if the file already exists, nothing happens.
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
                this.target = sharedPreferences;
                File noBackupFilesDir = ContextHelper.getNoBackupFilesDir(context);
                File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
                if (file.exists()) {
                    return;
                }
                try {
                    // createNewFile returns false when the file was created by another caller in
                    // the meantime, and the preferences are then left alone.
                    if (file.createNewFile()) {
                        boolean empty;
                        synchronized (this) {
                            empty = sharedPreferences.getAll().isEmpty();
                        }
                        if (!empty) {
                            Log.i("FirebaseMessaging", "App restored, clearing state");
                            clearPreferences();
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                } catch (IOException e) {
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                        return;
                    }
                    return;
                }
        }
    }

    /**
     * Synchronized on the same monitor as the emptiness check above. commit writes synchronously,
     * so the preferences are cleared before this returns.
     */
    public synchronized void clearPreferences() {
        ((SharedPreferences) this.target).edit().clear().commit();
    }

    /**
     * Kind 21 stores an unmodifiable snapshot of a copy of the given map, so later changes to the
     * source map do not show here.
     */
    public Dispatcher(com.bumptech.glide.f glideOptions) {
        this.kind = 21;
        this.target = Collections.unmodifiableMap(new HashMap<>(glideOptions.a));
    }

    public static synchronized Dispatcher getInstanceForApp(Context context) {
        return getInstance(context.getApplicationContext());
    }
    /**
     * Both getters are static synchronized, so two threads making the first call cannot both
     * create an instance. The context matters only on that first call; contexts passed later are
     * ignored.
     */
    public static synchronized Dispatcher getInstance(Context context) {
        Dispatcher dispatcher = instance;
        if (dispatcher != null) {
            return dispatcher;
        }
        Dispatcher dispatcher2 = new Dispatcher(context, 0);
        instance = dispatcher2;
        return dispatcher2;
    }

    /**
     * Indexes migrations by start version, then by end version in a TreeMap, so the end versions
     * reachable from one start stay sorted. A second migration with the same start and end
     * replaces the first and only logs a warning. This needs target to be the LinkedHashMap of the
     * int constructor. Example: migrations 1→2, 1→3 and 2→3 give {1: {2: …, 3: …}, 2: {3: …}}.
     */
    public void addMigrations(Migration... migrations) {
        ArgChecks.checkNotNull(migrations, "migrations");
        for (Migration migration : migrations) {
            int startVersion = migration.startVersion;
            int endVersion = migration.endVersion;
            Object migrationsByStart = this.target;
            Integer startKey = Integer.valueOf(startVersion);
            TreeMap treeMap = (TreeMap) ((LinkedHashMap) migrationsByStart).get(startKey);
            if (treeMap == null) {
                treeMap = new TreeMap();
                ((LinkedHashMap) this.target).put(startKey, treeMap);
            }
            Migration existing = (Migration) treeMap.get(Integer.valueOf(endVersion));
            if (existing != null) {
                Log.w("ROOM", "Overriding migration " + existing + " with " + migration);
            }
            treeMap.put(Integer.valueOf(endVersion), migration);
        }
    }

    /**
     * Kind 18 role. Wraps the completion source in a TaskCallback and sends it, with the stored
     * verse, to the client's service; the result arrives later through that source.
     */
    @Override
    public void accept(Object client, Object completionSource) {
        SearchableVerse searchableVerse = (SearchableVerse) this.target;
        zzp fidoClient = (zzp) client;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
        TaskCallback taskCallback = new TaskCallback(taskCompletionSource);
        zzs fidoService = (zzs) fidoClient.getService();
        fidoService.zzc(taskCallback, searchableVerse);
    }

    /**
     * Targets the page before the current one: from item 3 it asks for 2, and from item 0 the
     * requested index is -1. Returns true whether or not the page changes.
     */
    @Override
    public boolean perform(View view) {
        ViewPager2 viewPager = (ViewPager2) view;
        RecyclerDecorator decorator = (RecyclerDecorator) this.target;
        int previousItem = viewPager.getCurrentItem() - 1;
        ViewPager2 pager = (ViewPager2) decorator.pager;
        if (pager.G) {
            pager.c(previousItem);
        }
        return true;
    }

            default: {
                ActivityResult activityResult = (ActivityResult) obj;
                FragmentManager fragmentManager = (FragmentManager) this.target;
                F_2 pendingRequest = (F_2) fragmentManager.D.pollFirst();
                if (pendingRequest == null) {
                    Log.w("FragmentManager", "No IntentSenders were started for " + this);
                    return;
                }
                String who = pendingRequest.a;
                int requestCode = pendingRequest.b;
                Fragment fragment = fragmentManager.c.i(who);
                if (fragment != null) {
                    fragment.w(requestCode, activityResult.resultCode, activityResult.data);
                    return;
                }
                Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
                return;
            }
    /**
     * Holds both this object's monitor and the store's own lock while clearing. apply writes to
     * disk asynchronously, unlike the commit in clearPreferences.
     */
    public synchronized void clearStore() {
        SignInPrefs signInPrefs = (SignInPrefs) this.target;
        ReentrantLock lock = signInPrefs.lock;
        lock.lock();
        try {
            signInPrefs.prefs.edit().clear().apply();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Top edge minus the decoration inset and the top margin: top 100, inset 8 and margin 4 give
     * 88.
     */
    @Override
    public int getDecoratedStart(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerLayoutParams) view.getLayoutParams();
        return view.getTop() - ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.top - layoutParams.topMargin;
    }

    @Override
    public Object get() {
        return this.target;
    }

    /**
     * Width minus end padding: a width of 1080 with end padding 32 gives 1048.
     */
    @Override
    public int getEndAfterPadding() {
        LayoutManagerHost host = (LayoutManagerHost) this.target;
        return host.width - host.getPaddingEnd();
    }

    @Override
    public View getChildAt(int index) {
        return ((LayoutManagerHost) this.target).getChildAt(index);
    }

    /**
     * Bottom edge plus the decoration inset and the bottom margin: bottom 300, inset 8 and margin
     * 4 give 312.
     */
    @Override
    public int getDecoratedEnd(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerLayoutParams) view.getLayoutParams();
        return view.getBottom() + ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.bottom + layoutParams.bottomMargin;
    }

    /**
     * Kind 27 returns true at the first entry of the toolbar's list whose check passes. Otherwise
     * the result comes from the menu listener held by the toolbar, called with 0, or is false when
     * there is no listener. Without an overflow menu, and for every other kind, the item is not
     * handled.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        switch (this.kind) {
            case 27: {
                OverflowMenu overflowMenu = ((ActionMenuView) this.target).P;
                if (overflowMenu != null) {
                    Toolbar toolbar = (Toolbar) ((MenuHolder) overflowMenu).target;
                    Iterator it = ((CopyOnWriteArrayList) toolbar.V.c).iterator();
                    boolean handled;
                    while (true) {
                        if (!it.hasNext()) {
                            MenuListener menuListener = toolbar.a0;
                            handled = menuListener != null ? ((ToolbarMenuHolder) ((ListUpdateCallback) menuListener).holder).listener.onMenuItemSelected(0, menuItem) : false;
                            break;
                        }
                        if (((B_2) it.next()).a.o()) {
                            handled = true;
                            break;
                        }
                    }
                    return handled;
                }
                return false;
            }
            default:
                return false;
        }
    }

    /**
     * When a child exists at the index, the RecyclerView processes it first and any running
     * animation on it is cleared. removeViewAt runs even when there is no child there.
     */
    public void offsetChildrenHorizontal(int index) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        View childAt = recyclerView.getChildAt(index);
        if (childAt != null) {
            recyclerView.o(childAt);
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    /**
     * Kind 1 ignores the close, and kind 27 forwards it to the menu view's callback when one is
     * set. Other kinds hold a Toolbar: unless its overflow menu is still showing, each entry of
     * its list is run, and then the close goes on to the toolbar's callback if present.
     */
    @Override
    public void onMenuClosed(MenuBuilder menuBuilder) {
        switch (this.kind) {
            case 1:
                break;
            case 27:
                MenuCallback menuCallback = ((ActionMenuView) this.target).K;
                if (menuCallback != null) {
                    menuCallback.onMenuClosed(menuBuilder);
                    break;
                }
                break;
            default:
                Toolbar toolbar = (Toolbar) this.target;
                MenuPresenter menuPresenter = toolbar.a.I;
                if (menuPresenter == null || !menuPresenter.isOverflowMenuShowing()) {
                    Iterator it = ((CopyOnWriteArrayList) toolbar.V.c).iterator();
                    while (it.hasNext()) {
                        ((B_2) it.next()).a.s();
                    }
                }
                ToolbarMenuCallback toolbarMenuCallback = toolbar.g0;
                if (toolbarMenuCallback != null) {
                    toolbarMenuCallback.onMenuClosed(menuBuilder);
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public int getStartAfterPadding() {
        return ((LayoutManagerHost) this.target).getPaddingStart();
    }

    /**
     * Passes the end of playback on to the player's listener when one is registered. The
     * fullscreen, pause, play and volume callbacks below do nothing.
     */
    @Override
    public void onComplete(MediaView mediaView) {
        VideoCompleteListener videoCompleteListener = ((VideoPlayerHolder) this.target).listener;
        if (videoCompleteListener != null) {
            videoCompleteListener.onVideoComplete();
        }
    }

    @Override
    public void onEnterFullscreen(MediaView mediaView) {
    }

    @Override
    public void onExitFullscreen(MediaView mediaView) {
    }

    /**
     * Only token refresh failures are handled; other exceptions are ignored. Example: a backoff of
     * 120 becomes 240, 960 stays 960, and any other value, 0 included, becomes 30. The next
     * attempt is posted that many seconds from now, and expirationMillis records the same moment.
     */
    @Override
    public void onFailure(Exception exc) {
        if (exc instanceof TokenRefreshException) {
            AuthLogger logger = TokenRefresher.logger;
            logger.info("Failure to refresh token; scheduling refresh after failure");
            TokenRefresher tokenRefresher = (TokenRefresher) ((TokenHolder) this.target).refresher;
            int backoff = (int) tokenRefresher.backoffSeconds;
            // Doubles the backoff while below 960 seconds, stays at 960, otherwise restarts at 30.
            tokenRefresher.backoffSeconds = backoff != 30 && backoff != 60 && backoff != 120 && backoff != 240 && backoff != 480 ? backoff != 960 ? 30L : 960L : 2L * tokenRefresher.backoffSeconds;
            long currentTimeMillis = System.currentTimeMillis();
            tokenRefresher.expirationMillis = tokenRefresher.backoffSeconds * 1000L + currentTimeMillis;
            logger.info("Scheduling refresh for " + tokenRefresher.expirationMillis);
            tokenRefresher.handler.postDelayed(tokenRefresher.refreshTask, tokenRefresher.backoffSeconds * 1000L);
        }
    }

    @Override
    public void onFullscreenBackground(MediaView mediaView) {
    }

    @Override
    public void onFullscreenForeground(MediaView mediaView) {
    }

    /**
     * Makes the template view visible (0 is View.VISIBLE) before binding the ad to it.
     */
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        TemplateView templateView = (TemplateView) this.target;
        templateView.setVisibility(0);
        templateView.setNativeAd(nativeAd);
    }

    @Override
    public void onPause(MediaView mediaView) {
    }

    @Override
    public void onPlay(MediaView mediaView) {
    }

    @Override
    public void onVolumeChange(MediaView mediaView, float volume) {
    }

    /**
     * Merges successive child changes per key so that each key holds one net change. Only types 1,
     * 2 and 4 are accepted, and the empty key is rejected. Earlier 1 then 2 gives 4, with the
     * earlier node as the old payload. Earlier 2 then 1 cancels out and removes the key. Earlier 4
     * then 1 gives 1 with the earlier old node. Earlier 2 then 4 stays 2 with the new node. 4 then
     * 4 keeps the first old node. Any other pair, such as 1 then 1, throws.
     */
    public void trackChange(ChangeRecord changeRecord) {
        ChangeRecord merged;
        HashMap hashMap = (HashMap) this.target;
        int type = changeRecord.type;
        Payload node = changeRecord.node;
        ItemKey key = changeRecord.key;
        StateChecks.verify("Only child changes supported for tracking", type == 2 || type == 4 || type == 1);
        StateChecks.check(!key.equals(ItemKey.EMPTY));
        if (!hashMap.containsKey(key)) {
            hashMap.put(key, changeRecord);
            return;
        }
        ChangeRecord previous = (ChangeRecord) hashMap.get(key);
        int previousType = previous.type;
        Payload previousOldNode = previous.oldNode;
        if (type == 2 && previousType == 1) {
            Payload oldPayload = previous.node;
            merged = new ChangeRecord(4, node, key, oldPayload);
        } else if (type == 1 && previousType == 2) {
            hashMap.remove(key);
            return;
        } else if (type == 1 && previousType == 4) {
            merged = new ChangeRecord(1, previousOldNode, key, null);
        } else if (type == 4 && previousType == 2) {
            merged = new ChangeRecord(2, node, key, null);
        } else if (type == 4 && previousType == 4) {
            merged = new ChangeRecord(4, node, key, previousOldNode);
        } else {
            throw new IllegalStateException("Illegal combination of changes: " + changeRecord + " occurred after " + previous);
        }
        hashMap.put(key, merged);
    }

    /**
     * Native media content is passed on to the view's delegate, and null clears it, while any
     * other MediaContent only logs a warning. Nothing happens when there is no delegate, and a
     * RemoteException is logged rather than thrown.
     */
    @Override
    public void zza(MediaContent mediaContent) {
        NativeAdView nativeAdView = (NativeAdView) this.target;
        zzbkw delegate = nativeAdView.b;
        if (delegate == null) {
            return;
        }
        try {
            if (mediaContent instanceof NativeMediaContent) {
                delegate.zzdD(((NativeMediaContent) mediaContent).content);
            } else if (mediaContent == null) {
                delegate.zzdD(null);
            } else {
                AdsLog.warn("Use MediaContent provided by NativeAd.getMediaContent");
            }
        } catch (RemoteException e) {
            AdsLog.error("Unable to call setMediaContent on delegate", e);
        }
    }

    /**
     * A non-empty event string is stored on the overlay state unless the flag read from AdsFlags
     * is true. Codes 8152, 8153 and 8155 each post a named event with no parameters on the ads
     * executor. Codes 8160 to 8162 post a failure event whose "error" entry is the code itself,
     * 8157 resets three fields of the state, and any other code does nothing.
     */
    @Override
    public void zza(zzgps overlayEvent) {
        D_2 overlayState = (D_2) this.target;
        if (!TextUtils.isEmpty(overlayEvent.zzb())) {
            zzbgv flag = zzbhe.zzmV;
            if (!((Boolean) AdsFlags.instance.flagReader.zzd(flag)).booleanValue()) {
                overlayState.b = overlayEvent.zzb();
            }
        }
        switch (overlayEvent.zza()) {
            case 8152:
                HashMap hashMap = new HashMap();
                zzcei.zzf.execute(new OverlayEventTask(overlayState, "onLMDOverlayOpened", hashMap, 7));
                return;
            case 8153:
                HashMap hashMap2 = new HashMap();
                zzcei.zzf.execute(new OverlayEventTask(overlayState, "onLMDOverlayClicked", hashMap2, 7));
                return;
            default:
                return;
            case 8155:
                HashMap hashMap3 = new HashMap();
                zzcei.zzf.execute(new OverlayEventTask(overlayState, "onLMDOverlayClose", hashMap3, 7));
                return;
            case 8157:
                overlayState.b = null;
                overlayState.c = null;
                overlayState.a = false;
                return;
            case 8160:
            case 8161:
            case 8162:
                HashMap hashMap4 = new HashMap();
                hashMap4.put("error", String.valueOf(overlayEvent.zza()));
                zzcei.zzf.execute(new OverlayEventTask(overlayState, "onLMDOverlayFailedToOpen", hashMap4, 7));
                return;
        }
    }

}
