// Out of the build (see README): library copies cut from app.support.ItemSelectionListener, where R8
// had merged them with the app's roles (highlight restore for SyncTask, pending-delete cleanup for
// PendingDelete, topic and note row clicks).
package app.support;

import actionmode.ActionModeWrapper;
import actionmode.SupportActionMode;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;
import appcompat.ActionModeFadeListener;
import appcompat.AppCompatActivityHost;
import auth.AuthProvider;
import auth.UserInfoRecord;
import auth.UserMetadataRecord;
import auth.UserRecord;
import bitmaps.ExceptionTrackingStream;
import callbacks.CompletionListener;
import collection.SimpleMap;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.internal.firebase_auth_api.zzafm;
import com.google.android.gms.internal.firebase_auth_api.zzaft;
import com.google.android.gms.internal.firebase_auth_api.zzxy;
import com.google.firebase.auth.FirebaseAuth;
import core.TokenProvider;
import decode.DecodeCallbacks;
import decode.LockedBuffer;
import deferred.Deferred;
import app.bible.dispatch.DecorViewHelper;
import engine.CacheKey;
import engine.CacheStrategy;
import engine.EngineJob;
import engine.FetcherCallback;
import events.DataChangeListener;
import handlers.AvailabilityHandler;
import inject.InstanceProvider;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;
import keys.Key;
import lazy.Provider;
import loaders.LoadData;
import logging.Logger;
import menu.MenuModel;
import menu.MenuWrapper;
import multifactor.PhoneFactor;
import multifactor.TotpFactor;
import persistence.Repository;
import persistence.WriteRecord;
import platform.AppInstance;
import pool.BitmapPool;
import pool.LinkedEntry;
import pool.Poolable;
import query.SqlQuery;
import recycler.ItemPosition;
import registry.TypeEntry;
import requests.LogLevel;
import requests.PendingRequest;
import requests.ScreenState;
import results.RequestHandler;
import results.RequestStatus;
import runtime.ServiceRegistry;
import snapshot.NamedChild;
import snapshot.SnapshotNode;
import store.EventStore;
import store.SchemaHelper;
import store.StoreConfig;
import tasks.TokenTaskListener;
import text.UrlStringJoiner;
import viewcompat.ContentSupport;
import viewcompat.InsetsHelper;
import viewcompat.ViewPropertyAnimatorCompat;

/**
 * One object serves several unrelated roles. Each constructor records a kind and puts the objects
 * its role needs into the untyped primary and secondary slots. Each method casts those slots back
 * to the types it expects. A method therefore works only on an instance built for its own role; on
 * any other, a cast throws ClassCastException or a slot is null.
 */
public final class ItemSelectionListener implements OnSuccessListener, TokenProvider, Provider, EventCallback, DataChangeListener, RequestHandler, com.bumptech.glide.load.data.d_2, DecodeCallbacks {
   /**
    * Work-database role: getWorkSpecIdsForPrerequisite queries primary, and secondary wraps the
    * same database in a DependencyAdapter.
    */
   public ItemSelectionListener(final WorkDatabase_Impl database) {
      this.kind = 0;
      this.primary = database;
      this.secondary = new DependencyAdapter(database, 0);
   }

   /**
    * Reads the provider from the AtomicReference that the Deferred constructor puts in secondary.
    * With a provider, success and failure both go to a TokenTaskListener around the same listener,
    * so the listener is completed either way. With none set yet, the listener gets null at once.
    */
   @Override
   public void refreshToken(boolean forceRefresh, SnapshotHolder listener) {
      AuthProvider provider = (AuthProvider)((AtomicReference)this.secondary).get();
      if (provider != null) {
         FirebaseAuth auth = (FirebaseAuth)provider;
         auth.e(auth.f, forceRefresh).addOnSuccessListener(new TokenTaskListener(listener)).addOnFailureListener(new TokenTaskListener(listener));
         return;
      }

      listener.onComplete(null);
   }

   /**
    * A null code means success and gives no error; any other code, together with the message,
    * becomes a DatabaseError. The warning is logged before the write is acknowledged, both using
    * the path and id from the WriteRecord in primary.
    */
   @Override
   public void onWriteResult(String code, String message) {
      DatabaseError error;
      if (code != null) {
         error = DatabaseError.fromStatus(code, message);
      } else {
         error = null;
      }

      Repository repository = (Repository)this.secondary;
      WriteRecord record = (WriteRecord)this.primary;
      Repository.warnIfFailed(repository, "Persisted write", record.path, error);
      Repository.ackWrite(repository, record.writeId, record.path, error);
   }

   /**
    * Reports a fetch failure only if the job's current loadData is the very instance held in
    * primary. A late failure from a fetch the job has already moved past is dropped.
    */
   @Override
   public void c(Exception exception) {
      EngineJob job = (EngineJob)this.secondary;
      LoadData data = (LoadData)this.primary;
      LoadData current = job.loadData;
      if (current != null && current == data) {
         EngineJob currentJob = (EngineJob)this.secondary;
         LoadData currentData = (LoadData)this.primary;
         FetcherCallback callback = currentJob.callback;
         CacheKey originalKey = currentJob.originalKey;
         com.bumptech.glide.load.data.e_2 fetcher = currentData.fetcher;
         callback.onDataFetcherFailed(originalKey, exception, fetcher, fetcher.d());
      }
   }

   /**
    * If the wrapping stream recorded an IOException during decoding, the bitmap is returned to the
    * pool before the exception is rethrown. With no recorded exception, nothing happens.
    */
   @Override
   public void writeBitmap(Bitmap bitmap, BitmapPool pool) {
      try {
         IOException exception = ((ExceptionTrackingStream)this.secondary).exception;
         if (exception != null) {
            if (bitmap != null) {
               pool.put(bitmap);
            }

            throw exception;
         }
      } catch (Throwable thrown) {
         // Lets the checked IOException leave this method unchanged, although the method declares
         // no checked exceptions.
         throw rethrowUnchecked(thrown);
      }
   }
   /**
    * Uses the same check that the job still runs this LoadData. A non-null result that the cache
    * strategy marks cacheable is parked in dataToCache, and the job is rescheduled with 2. A null
    * result, or one that may not be cached, goes straight to onDataFetcherReady.
    */
   @Override
   public void h(Object result) {
      EngineJob job = (EngineJob)this.secondary;
      LoadData data = (LoadData)this.primary;
      LoadData current = job.loadData;
      if (current != null && current == data) {
         EngineJob currentJob = (EngineJob)this.secondary;
         LoadData currentData = (LoadData)this.primary;
         CacheStrategy cacheStrategy = currentJob.helper.cacheStrategy;
         if (result != null && cacheStrategy.isDataCacheable(currentData.fetcher.d())) {
            currentJob.dataToCache = result;
            currentJob.callback.reschedule(2);
            return;
         }

         FetcherCallback callback = currentJob.callback;
         Key sourceKey = currentData.sourceKey;
         com.bumptech.glide.load.data.e_2 fetcher = currentData.fetcher;
         callback.onDataFetcherReady(sourceKey, result, fetcher, fetcher.d(), currentJob.originalKey);
      }
   }

   /**
    * Raises the mark limit to the full length of the backing array, while holding the buffer's
    * monitor.
    */
   @Override
   public void updateLength() {
      LockedBuffer buffer = (LockedBuffer)this.primary;
      synchronized(buffer) {
         buffer.markLimit = buffer.bytes.length;
      }
   }
   /**
    * Builds a new EventStore on every call. The provider in primary is called each time for the
    * schema; the provider in secondary is passed on without being called.
    */
   @Override
   public Object get() {
      CompletionListener completionListener = new CompletionListener(17);
      DecorViewHelper decorViewHelper = new DecorViewHelper(17);
      Object schema = ((InstanceProvider)this.primary).get();
      InstanceProvider nameProvider = (InstanceProvider)this.secondary;
      SchemaHelper schemaHelper = (SchemaHelper)schema;
      StoreConfig config = StoreConfig.DEFAULT;
      return new EventStore(completionListener, decorViewHelper, config, schemaHelper, nameProvider);
   }

   /**
    * Token role: secondary starts as an empty AtomicReference, and an AvailabilityHandler is
    * registered with the Deferred.
    */
   public ItemSelectionListener(Deferred deferred) {
      this.kind = 16;
      this.primary = deferred;
      this.secondary = new AtomicReference();
      deferred.whenAvailable(new AvailabilityHandler(this, 12));
   }

   /**
    * Insets are requested first; then the mode and menu are wrapped for the callback. Wrapper
    * menus are cached by the original menu, so preparing the same menu again reuses one
    * MenuWrapper.
    */
   public boolean prepareActionMode(SupportActionMode mode, Menu menu) {
      ViewGroup subDecor = ((AppCompatActivityHost)this.secondary).subDecor;
      WeakHashMap animatorMap = ContentSupport.animatorMap;
      InsetsHelper.requestApplyInsets(subDecor);
      SearchableItem item = (SearchableItem)this.primary;
      ActionMode.Callback callback = (ActionMode.Callback)item.callback;
      ActionModeWrapper wrapped = item.wrap(mode);
      SimpleMap menuCache = (SimpleMap)item.menuCache;
      Menu wrappedMenu = (Menu)menuCache.getOrDefault(menu, null);
      if (wrappedMenu == null) {
         wrappedMenu = new MenuWrapper((Context)item.context, (MenuModel)menu);
         menuCache.put(menu, wrappedMenu);
      }

      return callback.onPrepareActionMode(wrapped, wrappedMenu);
   }

   /**
    * The callback hears of the destroy before the host is torn down. Any running fade is cancelled
    * before a new fade to alpha 0 starts, and actionMode is cleared before the host is told the
    * mode finished.
    */
   public void finishActionMode(SupportActionMode mode) {
      SearchableItem item = (SearchableItem)this.primary;
      ((ActionMode.Callback)item.callback).onDestroyActionMode(item.wrap(mode));
      AppCompatActivityHost host = (AppCompatActivityHost)this.secondary;
      if (host.actionModePopup != null) {
         host.window.getDecorView().removeCallbacks(host.showActionModePopup);
      }

      if (host.actionModeView != null) {
         ViewPropertyAnimatorCompat previous = host.fadeAnimation;
         if (previous != null) {
            previous.cancel();
         }

         ViewPropertyAnimatorCompat animation = ContentSupport.animate(host.actionModeView);
         animation.alpha(0.0F);
         host.fadeAnimation = animation;
         animation.setListener(new ActionModeFadeListener(this, 2));
      }

      host.actionMode = null;
      ViewGroup subDecor = host.subDecor;
      WeakHashMap animatorMap = ContentSupport.animatorMap;
      InsetsHelper.requestApplyInsets(subDecor);
      host.onActionModeFinished();
   }

   /**
    * Slot-array role: both slots start null. ensureCapacity creates the array on first use, and
    * the position updates are skipped while secondary is null.
    */
   public ItemSelectionListener(int kind, boolean unused) {
      this.kind = kind;
   }
   // Shifts slots at and after start up by count and moves the tracked positions along.
   public void insertGap(int start, int count) {
      int[] slots = (int[])this.primary;
      // With a null array, or a start at or past its end, nothing shifts, tracked positions
      // included.
      if (slots != null && start < slots.length) {
         int end = start + count;
         this.ensureCapacity(end);
         int[] grown = (int[])this.primary;
         // Example: length 10, start 1, count 2. Slots 1..7 are copied to 3..9, so the last two
         // values fall off the end. Slots 1 and 2 are then set to -1, turning [5,6,7,...] into
         // [5,-1,-1,6,7,...], and a tracked position of 4 becomes 6.
         System.arraycopy(grown, start, grown, end, grown.length - start - count);
         Arrays.fill((int[])this.primary, start, end, -1);
         List positions = (ArrayList)this.secondary;
         if (positions != null) {
            for(int i = positions.size() - 1; i >= 0; --i) {
               ItemPosition item = (ItemPosition)((ArrayList)this.secondary).get(i);
               int position = item.position;
               if (position >= start) {
                  item.position = position + count;
               }
            }
         }
      }

   }
   /**
    * getIdentifier returns 0 for an unknown name, which gives null here instead of the exception
    * getString would throw.
    */
   public String getStringResource(String name) {
      String packageName = (String)this.secondary;
      Resources resources = (Resources)this.primary;
      int identifier = resources.getIdentifier(name, "string", packageName);
      if (identifier == 0) {
         return null;
      }

      return resources.getString(identifier);
   }

   // Grows the slot array so that index fits, filling new slots with -1.
   public void ensureCapacity(int index) {
      int[] slots = (int[])this.primary;
      if (slots == null) {
         // The first array has max(index, 10) + 1 slots, all set to -1: index 3 gives 11 slots,
         // and index 40 gives 41.
         int[] created = new int[Math.max(index, 10) + 1];
         this.primary = created;
         Arrays.fill(created, -1);
      } else if (index >= slots.length) {
         int length;
         // Otherwise the length doubles until index fits; from length 10, index 25 gives 20 and
         // then 40. Old values are copied, and only the new tail is set to -1.
         for(length = slots.length; length <= index; length *= 2) {
         }

         int[] grown = new int[length];
         this.primary = grown;
         System.arraycopy(slots, 0, grown, 0, slots.length);
         Arrays.fill(grown, slots.length, grown.length, -1);
      }

   }
   // Removes count slots starting at start and drops or shifts the tracked positions.
   public void deleteRange(int start, int count) {
      int[] slots = (int[])this.primary;
      if (slots != null && start < slots.length) {
         int end = start + count;
         this.ensureCapacity(end);
         int[] grown = (int[])this.primary;
         // Example: length 10, start 1, count 2. Slots 3..9 move down to 1..7, and the freed last
         // two slots are set to -1.
         System.arraycopy(grown, end, grown, start, grown.length - start - count);
         int[] shifted = (int[])this.primary;
         Arrays.fill(shifted, shifted.length - count, shifted.length, -1);
         List positions = (ArrayList)this.secondary;
         if (positions != null) {
            // The loop runs backwards so that removing an item does not shift items not yet
            // visited. Positions inside [start, end) are dropped and later ones move down: with
            // start 1 and count 2, position 2 is removed and 5 becomes 3.
            for(int i = positions.size() - 1; i >= 0; --i) {
               ItemPosition item = (ItemPosition)((ArrayList)this.secondary).get(i);
               int position = item.position;
               if (position >= start) {
                  if (position < end) {
                     ((ArrayList)this.secondary).remove(i);
                  } else {
                     item.position = position - count;
                  }
               }
            }
         }
      }

   }

   public CctBackendFactory getBackendFactory(String name) {
      // The backend map is built once and cached in secondary, where null means not yet loaded. An
      // empty map is cached too, so a failed metadata read is not retried.
      if ((Map)this.secondary == null) {
         Context context = (Context)this.primary;
         BaseBundle metadata;

         try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
               Log.w("BackendRegistry", "Context has no PackageManager.");
               metadata = null;
            } else {
               // Flag 128 is PackageManager.GET_META_DATA, which makes metaData be filled in.
               ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
               if (serviceInfo != null) {
                  metadata = serviceInfo.metaData;
               } else {
                  Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                  metadata = null;
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
            Log.w("BackendRegistry", "Application info not found.");
            metadata = null;
         }

         Map backends;
         if (metadata == null) {
            Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
            backends = Collections.EMPTY_MAP;
         } else {
            HashMap found = new HashMap<>();

            for (String key : metadata.keySet()) {
               Object value = metadata.get(key);
               // Only string values under keys that start with backend: count. Each
               // comma-separated name maps to the key minus that 8-character prefix: backend:a.B
               // with value "x, ,y" maps x and y to a.B and skips the blank name.
               if (value instanceof String && key.startsWith("backend:")) {
                  String[] parts = ((String)value).split(",", -1);

                  for (String part : parts) {
                     String backendName = part.trim();
                     if (!backendName.isEmpty()) {
                        found.put(backendName, key.substring(8));
                     }
                  }
               }
            }

            backends = found;
         }

         this.secondary = backends;
      }

      // An unknown name gives null. Otherwise the class is created through its no-argument
      // constructor, and each of the five reflection failures caught below is logged and also
      // gives null.
      String className = (String)((Map)this.secondary).get(name);
      if (className == null) {
         return null;
      } else {
         try {
            return (CctBackendFactory)Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor().newInstance();
         } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
         } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
         } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
         } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
         } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
         }

         return null;
      }
   }

   // Moves the entry for key to the front and takes its most recently added value.
   public Object pollFor(Poolable key) {
      // A new key gets a new entry, which is put in the map. For a known key, the map keeps its
      // first key object and the passed one goes to offer().
      HashMap entries = (HashMap)this.secondary;
      LinkedEntry entry = (LinkedEntry)entries.get(key);
      if (entry == null) {
         entry = new LinkedEntry(key);
         entries.put(key, entry);
      } else {
         key.offer();
      }

      // The entry is relinked right after head. put2 adds entries just before head and evictOldest
      // starts from head.prev, so polling moves an entry to the end that is evicted last.
      LinkedEntry previous = entry.prev;
      previous.next = entry.next;
      entry.next.prev = previous;
      LinkedEntry head = (LinkedEntry)this.primary;
      LinkedEntry first = head.next;
      entry.prev = head;
      entry.next = first;
      first.prev = entry;
      entry.prev.next = entry;
      ArrayList values = entry.values;
      int size;
      if (values != null) {
         size = values.size();
      } else {
         size = 0;
      }

      // Values leave from the end of the list, so the last value put for a key is the first one
      // returned. An empty entry returns null but stays linked.
      if (size > 0) {
         return entry.values.remove(size - 1);
      }

      return null;
   }

   public ArrayList getWorkSpecIdsForPrerequisite(String prerequisiteId) {
      WorkDatabase database = (WorkDatabase_Impl)this.primary;
      SqlQuery query = SqlQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
      // A null id binds NULL; since = never matches NULL in SQL, that gives an empty list.
      if (prerequisiteId == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, prerequisiteId);
      }

      database.b();
      Cursor cursor = QueryUtils.query(database, query, false);

      ArrayList ids;
      // The cursor and the query are released in finally, even if reading fails. A NULL column
      // stays null in the list.
      try {
         ids = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            ids.add(cursor.isNull(0) ? null : cursor.getString(0));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return ids;
   }

   /**
    * The name is recorded once, in registration order, in primary. The list returned is the same
    * one stored in the map, so entries added to it are seen by getRegisteredTypes.
    */
   public synchronized List getOrCreateList(String name) {
      if (!((ArrayList)this.primary).contains(name)) {
         ((ArrayList)this.primary).add(name);
      }

      List list = (List)((HashMap)this.secondary).get(name);
      if (list == null) {
         list = new ArrayList<>();
         ((HashMap)this.secondary).put(name, list);
      }

      return list;
   }

   /**
    * Walks the names in registration order and keeps, once each, the resource class of every entry
    * whose data class is the given data class or a supertype of it, and whose resource class is a
    * subtype of the given one. Asking for (FileInputStream, Object) matches an
    * InputStream-to-Bitmap entry and adds Bitmap.
    */
   public synchronized ArrayList getRegisteredTypes(Class dataClass, Class resourceClass) {
      ArrayList result = new ArrayList<>();
      ArrayList names = (ArrayList)this.primary;
      int size = names.size();
      int i = 0;
      while (i < size) {
         Object item = names.get(i);
         i++;
         String name = (String)item;
         List entries = (List)((HashMap)this.secondary).get(name);
         if (entries == null) {
            continue;
         }

         for (TypeEntry entry : (List<TypeEntry>)entries) {
            if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass) && !result.contains(entry.resourceClass)) {
               result.add(entry.resourceClass);
            }
         }
      }

      return result;
   }

   /**
    * Every slot returns to -1 but the array keeps its size. The position list is dropped, so later
    * shifts update no positions.
    */
   public void clearSlots() {
      int[] slots = (int[])this.primary;
      if (slots != null) {
         Arrays.fill(slots, -1);
      }

      this.secondary = null;
   }

   /**
    * Kind 11 keeps an empty list and the application context rather than the context passed in.
    * Kind 15 keeps the resources and the package of a fixed resource id, for getStringResource.
    * Every other kind keeps the context with a null secondary, which getBackendFactory reads as a
    * map not yet loaded.
    */
   public ItemSelectionListener(Context context, int kind) {
      this.kind = kind;
      switch (kind) {
         case 11:
            this.primary = new ArrayList<>();
            this.secondary = context.getApplicationContext();
            return;
         case 15: {
            com.google.android.gms.common.internal.D_2.h(context);
            Resources resources = context.getResources();
            this.primary = resources;
            this.secondary = resources.getResourcePackageName(2131886151);
            return;
         }
         default:
            this.secondary = null;
            this.primary = context;
            return;
      }
   }

   /**
    * Kind 21 prints each entry from head.next round to head as {key:count} and cuts the last ", ".
    * Two entries give GroupedLinkedMap( {a:2}, {b:0} ), and none gives GroupedLinkedMap(  ).
    */
   @Override
   public String toString() {
      switch (this.kind) {
         case 21: {
            StringBuilder builder = new StringBuilder("GroupedLinkedMap( ");
            LinkedEntry head = (LinkedEntry)this.primary;
            LinkedEntry entry = head.next;
            boolean hasEntries = false;
            while (!entry.equals(head)) {
               builder.append('{');
               builder.append(entry.key);
               builder.append(':');
               ArrayList values = entry.values;
               builder.append(values != null ? values.size() : 0);
               builder.append("}, ");
               entry = entry.next;
               hasEntries = true;
            }

            if (hasEntries) {
               builder.delete(builder.length() - 2, builder.length());
            }

            return builder.append(" )").toString();
         }
         default:
            return super.toString();
      }
   }

   /**
    * A new key's entry is linked just before head, the end evictOldest reaches first. Values are
    * appended, so the last value put is taken first.
    */
   public void put2(Poolable key, Object value) {
      HashMap entries = (HashMap)this.secondary;
      LinkedEntry entry = (LinkedEntry)entries.get(key);
      if (entry == null) {
         entry = new LinkedEntry(key);
         entry.prev = entry;
         LinkedEntry head = (LinkedEntry)this.primary;
         entry.prev = head.prev;
         entry.next = head;
         head.prev = entry;
         entry.prev.next = entry;
         entries.put(key, entry);
      } else {
         key.offer();
      }

      if (entry.values == null) {
         entry.values = new ArrayList<>();
      }

      entry.values.add(value);
   }

   // Takes a value from the least recently used entry, dropping entries that are empty.
   public Object evictOldest() {
      // The walk starts at the least recently polled end and returns null once it comes back to
      // head, so an empty pool gives null.
      LinkedEntry head = (LinkedEntry)this.primary;
      LinkedEntry entry = head.prev;

      while(true) {
         boolean atHead = entry.equals(head);
         Object key = entry.key;
         Object removed = null;
         if (atHead) {
            return null;
         }

         ArrayList values = entry.values;
         int size;
         if (values != null) {
            size = values.size();
         } else {
            size = 0;
         }

         if (size > 0) {
            removed = entry.values.remove(size - 1);
         }

         if (removed != null) {
            return removed;
         }

         // An empty entry is unlinked, removed from the map and its key given to offer().
         // entry.prev still points at its neighbour, so the walk continues from there.
         LinkedEntry previous = entry.prev;
         previous.next = entry.next;
         entry.next.prev = previous;
         ((HashMap)this.secondary).remove(key);
         ((Poolable)key).offer();
         entry = entry.prev;
      }
   }

   /**
    * cachedTokenState, applicationName, anonymous, version and userInfos are required, and a
    * missing one throws JSONException. An empty userInfos returns null without logging. Metadata,
    * factors and passkeys are read only when present.
    */
   public UserRecord parseUser(JSONObject json) {
      Exception failure;
      try {
         String cachedTokenState = json.getString("cachedTokenState");
         String applicationName = json.getString("applicationName");
         boolean anonymous = json.getBoolean("anonymous");
         String version = "2";
         String storedVersion = json.getString("version");
         if (storedVersion != null) {
            version = storedVersion;
         }

         JSONArray userInfos = json.getJSONArray("userInfos");
         int count = userInfos.length();
         if (count == 0) {
            return null;
         }

         ArrayList infos = new ArrayList<>(count);
         int passkeyIndex = 0;
         for(int i = 0; i < count; ++i) {
            infos.add(UserInfoRecord.fromJson(userInfos.getString(i)));
         }

         AppInstance app = AppInstance.getInstance(applicationName);
         UserRecord user = new UserRecord(app, infos);
         if (!TextUtils.isEmpty(cachedTokenState)) {
            zzafm token = zzafm.zzb(cachedTokenState);
            com.google.android.gms.common.internal.D_2.h(token);
            user.cachedToken = token;
         }

         if (!anonymous) {
            user.anonymous = Boolean.FALSE;
         }

         user.version = version;
         if (json.has("userMetadata")) {
            UserMetadataRecord metadata = UserMetadataRecord.fromJson(json.getJSONObject("userMetadata"));
            if (metadata != null) {
               user.metadata = metadata;
            }
         }

         if (json.has("userMultiFactorInfo")) {
            JSONArray factors = json.getJSONArray("userMultiFactorInfo");
            if (factors != null) {
               ArrayList factorList = new ArrayList<>();
               for(int i = 0; i < factors.length(); ++i) {
                  String factorJson = factors.getString(i);
                  JSONObject factor = new JSONObject(factorJson);
                  String factorId = factor.optString("factorIdKey");
                  // A factor id other than phone or totp still adds an entry, as null.
                  factorList.add("phone".equals(factorId) ? PhoneFactor.fromJson(factor)
                        : Objects.equals(factorId, "totp") ? TotpFactor.fromJson(factor) : null);
               }

               user.setMultiFactorInfo(factorList);
            }
         }

         if (json.has("passkeyInfo")) {
            JSONArray passkeys = json.getJSONArray("passkeyInfo");
            if (passkeys != null) {
               ArrayList passkeyList = new ArrayList<>();
               for(; passkeyIndex < passkeys.length(); ++passkeyIndex) {
                  String passkeyJson = passkeys.getString(passkeyIndex);
                  passkeyList.add(zzaft.zza(new JSONObject(passkeyJson)));
               }

               user.passkeys = passkeyList;
               return user;
            }
         }

         return user;
      } catch (JSONException e) {
         failure = e;
      } catch (ArrayIndexOutOfBoundsException e) {
         failure = e;
      } catch (IllegalArgumentException e) {
         failure = e;
      } catch (zzxy e) {
         failure = e;
      }

      // Each caught parse failure is logged under the Logger's tag, and null is returned.
      Log.wtf(((Logger)this.secondary).tag, failure);
      return null;
   }

   /**
    * Colors and stops are copied into parallel arrays. positions needs at least as many items as
    * colors, and a null in either list fails when unboxed.
    */
   public ItemSelectionListener(ArrayList colors, ArrayList positions) {
      this.kind = 4;
      int size = colors.size();
      this.primary = new int[size];
      this.secondary = new float[size];

      for(int i = 0; i < size; ++i) {
         ((int[])this.primary)[i] = (Integer)colors.get(i);
         ((float[])this.secondary)[i] = (Float)positions.get(i);
      }

   }

   /**
    * Returns SUCCESS without checking anything about the request it started.
    */
   @Override
   public RequestStatus zza(String url) {
      LogLevel level = ScreenState.level;
      ScreenState screenState = ServiceRegistry.instance.screenState;
      Context context = (Context)this.primary;
      String appId = (String)this.secondary;
      (new PendingRequest(context, appId, url, null)).zzb();
      return RequestStatus.SUCCESS;
   }

   /**
    * Two colors get stops at 0 and 1.
    */
   public ItemSelectionListener(int startColor, int endColor) {
      this.kind = 4;
      this.primary = new int[]{startColor, endColor};
      this.secondary = new float[]{0.0F, 1.0F};
   }

   public ItemSelectionListener(androidx.viewpager2.adapter.c_2 adapter, androidx.fragment.app.r_2 fragment, FrameLayout container) {
      this.kind = 14;
      this.primary = fragment;
      this.secondary = container;
   }
   // Lets a checked exception pass through a method that does not declare it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site, so no throws clause is needed. The
      // erased cast throws the original throwable unchanged, and the return type lets callers
      // write throw.
      throw (T) thrown;
   }

   /**
    * Kind 21 makes a pool: primary is a head sentinel with a null key, and secondary maps keys to
    * entries. Other kinds make the name list and map used by the type registry.
    */
   public ItemSelectionListener(int kind) {
      this.kind = kind;
      switch (kind) {
         case 21:
            this.primary = new LinkedEntry((Poolable)null);
            this.secondary = new HashMap<>();
            return;
         default:
            this.primary = new ArrayList<>();
            this.secondary = new HashMap<>();
            return;
      }
   }

   /**
    * Three colors get stops at 0, 0.5 and 1.
    */
   public ItemSelectionListener(int startColor, int centerColor, int endColor) {
      this.kind = 4;
      this.primary = new int[]{startColor, centerColor, endColor};
      this.secondary = new float[]{0.0F, 0.5F, 1.0F};
   }

}
