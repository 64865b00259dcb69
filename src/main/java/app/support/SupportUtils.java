/*
 * Gathers unrelated static helpers behind an abstract lifecycle-aware base class. They cover a
 * chunked stream reader whose chunks joinChunks merges, and parsers that turn second-factor
 * records and a JSON preference spec into objects or a Bundle. Others build component definitions,
 * register a live-data source, copy database cursors into memory, set outline paths and colors,
 * and bridge task and coroutine completion. The class has no fields, so the helpers hold no state
 * of their own; readAllBytes depends on joinChunks, and queryCursorCopy rethrows every failure
 * through sneakyThrow.
 */
package app.support;

import events.LifecycleListener;

import auth.PhoneSecondFactorInfo;
import auth.SearchableVerse;
import auth.SecondFactorInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.lifecycle.A_2;
import androidx.lifecycle.B_2;
import androidx.work.impl.WorkDatabase;

import app.receiver.DeleteConfirmListener;
import app.receiver.SourceInputStream;
import app.versions.LibraryVersion;

import callbacks.ListUpdateCallback;
import cancel.CancelListener;
import closeables.Closeables;
import ads.client.AdsConfigRegistry;
import ads.config.LogConfig;
import ads.services.AdServices;
import ads.util.AdLogger;
import checks.ArgChecks;
import components.ComponentDef;
import components.ComponentDefBuilder;
import components.DependencySpec;
import factories.ValueFactory;
import db.TrackingLiveData;
import arch.Mapper;
import arch.collections.OrderedMap;
import work.TaskRunner;
import work.observers.MappingObserver;
import nav.ArgType;
import sqlite.api.SqlQuery;
import sqlite.framework.DatabaseHandle;
import outline.OutlinePathApi21;
import outline.OutlinePathApi30;
import functions.SuspendBlock;
import coroutines.Resumable;
import continuations.Resumption;
import continuations.impl.BaseCallback;
import intrinsics.CoroutineIntrinsics;
import dispatch.Dispatching;
import results.VoidResult;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.D_2;
import com.google.android.gms.internal.ads.zzbgv;
import com.google.android.gms.internal.ads.zzbhe;
import com.google.android.gms.internal.ads.zzgal;
import com.google.android.gms.internal.ads.zzgam;
import com.google.android.gms.internal.ads.zzgan;
import com.google.android.gms.internal.ads.zzgqq;
import com.google.android.gms.internal.ads.zzgrr;
import com.google.android.gms.internal.firebase_auth_api.zzafq;
import com.google.android.gms.internal.firebase_auth_api.zzagq;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Subclasses supply input filtering, child views, readiness and the enabled and active switches,
 * while the two lifecycle callbacks stay empty here.
 */
public abstract class SupportUtils implements LifecycleListener {

    /**
     * Reads the stream to its end into a queue of growing chunks and joins them once the total is
     * known, so no full-size array is allocated early. A read count of -1 ends reading at any
     * point, even inside a partly filled chunk; joinChunks then copies only the nread bytes really
     * read.
     */
    public static byte[] readAllBytes(SourceInputStream input) throws IOException {
        // The cap stays eight bytes below Integer.MAX_VALUE and is the largest length ever
        // requested for the result array.
        int MAX_BUFFER_SIZE = Integer.MAX_VALUE - 8;

        ArrayDeque<byte[]> buffers = new ArrayDeque<>(20);

        // chunks grow four-fold below 4096 bytes and two-fold above
        int capacity = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        // capacity starts at 128: Integer.highestOneBit(0) is 0, so max(128, 0) gives 128 and
        // min(8192, 128) keeps it. Later chunks are 512, 2048, 8192, 16384 bytes and so on.
        int nread = 0;
        // Example with a 700-byte stream: the 128-byte chunk fills (nread 128), the 512-byte chunk
        // fills (nread 640), the 2048-byte chunk gets 60 bytes, then -1 returns joinChunks(700,
        // ...).
        while (nread < MAX_BUFFER_SIZE) {
            // The last chunk is trimmed so nread can never pass MAX_BUFFER_SIZE.
            int chunkSize = Math.min(capacity, MAX_BUFFER_SIZE - nread);
            byte[] chunk = new byte[chunkSize];
            buffers.add(chunk);
            int offset = 0;
            while (offset < chunkSize) {
                // A read may return fewer bytes than asked, so the inner loop keeps filling the
                // same chunk until it is full or the stream ends.
                int n = input.read(chunk, offset, chunkSize - offset);
                // if the last call to read returned -1, we are done
                if (n == -1) {
                    // For an empty stream the first read returns -1 with nread 0, and joinChunks
                    // cuts the single 128-byte chunk down to an empty array.
                    return joinChunks(nread, buffers);
                }
                offset += n;
                nread += n;
            }
            // The next size is computed as a long so a large capacity cannot wrap into a negative
            // int. Past Integer.MAX_VALUE it is clamped, and the chunk-size step then limits the
            // chunk to what is left under the cap.
            long next = (long) capacity * (capacity < 4096 ? 4 : 2);
            if (next > 2147483647L) {
                capacity = Integer.MAX_VALUE;
                continue;
            }
            if (next < -2147483648L) {
                capacity = Integer.MIN_VALUE;
                continue;
            }
            capacity = (int) next;
        }

        // at the maximum size, one more byte means the input does not fit
        if (input.read() != -1) {
            throw new OutOfMemoryError(
                    "input is too large to fit in a byte array");
        }

        // Reached only when exactly MAX_BUFFER_SIZE bytes were read and the stream then reported
        // its end.
        return joinChunks(MAX_BUFFER_SIZE, buffers);
    }

    /**
     * A non-empty phone number wins, giving a PhoneSecondFactorInfo even if the record also
     * carries zzb data. Otherwise a non-null zzb value gives a SearchableVerse, and a null record
     * or one with neither gives null.
     */
    public static SecondFactorInfo parseMfaInfo(zzafq zzafq) {
        if (zzafq != null) {
            if (!TextUtils.isEmpty(zzafq.zze())) {
                String uid = zzafq.zzd();
                String displayName = zzafq.zzc();
                long enrollmentTimestamp = zzafq.zza();
                String phoneNumber = zzafq.zze();
                D_2.e(phoneNumber);
                return new PhoneSecondFactorInfo(uid, displayName, enrollmentTimestamp, phoneNumber);
            } else if (zzafq.zzb() != null) {
                String uid = zzafq.zzd();
                String displayName = zzafq.zzc();
                long enrollmentTimestamp = zzafq.zza();
                zzagq totpInfo = zzafq.zzb();
                D_2.i(totpInfo, "totpInfo cannot be null.");
                return new SearchableVerse(uid, displayName, enrollmentTimestamp, totpInfo);
            }
        }
        return null;
    }
    /**
     * Each element is cast to zzafq, so a list holding other types fails with ClassCastException,
     * and records that parseMfaInfo maps to null are dropped. A null or empty list yields a new
     * empty list, never null.
     */
    public static ArrayList parseMfaInfoList(List list) {
        if (list != null && !list.isEmpty()) {
            ArrayList mfaFactors = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                SecondFactorInfo mfaInfo = parseMfaInfo((zzafq) it.next());
                if (mfaInfo != null) {
                    mfaFactors.add(mfaInfo);
                }
            }
            return mfaFactors;
        }
        return new ArrayList();
    }
    /**
     * The database is removed only when the zzhf flag reads true and context is non-null. The
     * store clearing and the preferences clearing sit in separate try blocks, so an IOException
     * from the first is reported under its own tag and does not stop the second.
     */
    public static void clearStorage(Context context) {
        zzbgv zzbgv = zzbhe.zzhf;
        if (((Boolean) AdsConfigRegistry.instance.flagReader.zzd(zzbgv)).booleanValue() && context != null) {
            context.deleteDatabase("OfflineUpload.db");
        }
        try {
            final zzgal galStore = zzgal.zzh(context);
            final zzgam gamStore = zzgam.zzh(context);
            final zzgan ganStore = zzgan.zza(context);
            galStore.zzk();
            galStore.zzl();
            gamStore.zzj();
            ganStore.zzb(null);
        } catch (IOException e) {
            AdServices.instance.errorReporter.zzg(e, "clearStorageOnIdlessMode");
        }
        try {
            // commit() writes synchronously and returns false on failure; that false becomes an
            // IOException so it is reported the same way as store errors.
            if (!context.getSharedPreferences("query_info_shared_prefs", 0).edit().clear().commit()) {
                throw new IOException("Failed to remove query_info_shared_prefs");
            }
        } catch (IOException e) {
            AdServices.instance.errorReporter.zzg(e, "clearStorageOnIdlessMode_scar");
        }
    }

    /**
     * info must be a JSON array of objects, each with a bundle key bk, a preference spec sk and a
     * type code. Each entry whose preference exists with the expected Java type is copied into the
     * returned Bundle, and a null, empty or unparsable info gives Bundle.EMPTY.
     */
    public static Bundle readPrefsBundle(Context context, String info) {
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(info)) {
            try {
                jsonArray = new JSONArray(info);
            } catch (JSONException e) {
                int level = LogConfig.level;
                AdLogger.error("JSON parsing error", e);
            }
        }
        if (jsonArray == null) return Bundle.EMPTY;
        Bundle out = new Bundle();
        for (int i = 0, count = jsonArray.length(); i < count; i++) {
            JSONObject obj = jsonArray.optJSONObject(i);

            String bk = obj.optString("bk");
            String sk = obj.optString("sk");
            // Type codes 0, 1 and 2 become 1 (string), 2 (numeric) and 3 (boolean). A missing or
            // other code leaves 0, and such entries are skipped along with those lacking bk or sk.
            int type = 0;
            switch (obj.optInt("type", -1)) {
                case 0:
                    type = 1;
                    break;
                case 1:
                    type = 2;
                    break;
                case 2:
                    type = 3;
                    break;
            }
            if (TextUtils.isEmpty(bk) || TextUtils.isEmpty(sk) || type == 0)
                continue;

            Object value = null;
            // For the list built from sk with '/' as separator, one part names a key in the
            // default preferences and two parts name a preferences file and a key in it. Any other
            // count leaves value null, so the entry is skipped.
            List<String> pair = zzgrr.zza(zzgqq.zzc('/')).zze(sk);
            if (pair.size() <= 2 && !pair.isEmpty()) {
                SharedPreferences spf;
                int offset;
                if (pair.size() == 1) {
                    spf = PreferenceManager.getDefaultSharedPreferences(context);
                    offset = 0;
                } else {
                    spf = context.getSharedPreferences(pair.get(0), Context.MODE_PRIVATE);
                    offset = 1;
                }
                value = spf.getAll().get(pair.get(offset));
            }

            if (value == null) continue;

            // A stored value whose type does not match the code is silently left out, and numeric
            // values keep their own Integer, Long or Float Bundle type. Example:
            // {"bk":"a","sk":"cfg/n","type":1} reads key n from file cfg, and a stored Long 5
            // becomes putLong("a", 5).
            switch (type) {
                case 1://string
                    if (value instanceof String) out.putString(bk, (String) value);
                    break;

                case 2://numeric
                    if (value instanceof Integer) out.putInt(bk, (int) value);
                    else if (value instanceof Long) out.putLong(bk, (long) value);
                    else if (value instanceof Float) out.putFloat(bk, (float) value);
                    break;

                case 3://boolean
                    if (value instanceof Boolean) out.putBoolean(bk, (boolean) value);
                    break;
            }
        }
        return out;
    }

    /**
     * Keeps the first type seen. With no previous type the proposed one is taken, the same type
     * again is accepted, and a different one throws an XmlPullParserException naming both types
     * and the raw v.data.
     */
    public static ArgType resolveType(TypedValue v, ArgType previous, ArgType proposed,
                                     String previousType, String proposedType) throws XmlPullParserException {
        if (previous != null && previous != proposed) {
            throw new XmlPullParserException("Type is " + previousType + " but found " + proposedType + ": " + v.data);
        }
        return (previous == null ? proposed : previous);
    }

    /**
     * Builds an array of exactly size bytes from the queued chunks in order, consuming the deque
     * and taking from each chunk only the bytes still needed, so the unfilled tail of the last
     * chunk is dropped. The chunks must hold at least size bytes in total, or remove() runs out of
     * elements.
     */
    public static byte[] joinChunks(int size, ArrayDeque<byte[]> buffers) {
        if (buffers.isEmpty()) {
            return new byte[0];
        }
        byte[] buf = buffers.remove();
        // A first chunk of exactly the right length is returned as-is without copying.
        if (buf.length == size) {
            return buf;
        }

        int remaining = size - buf.length;
        // Arrays.copyOf allocates the result and copies the first chunk, padding or truncating to
        // size. With size 0 this gives an empty array, and the loop is skipped because remaining
        // is negative.
        byte[] result = Arrays.copyOf(buf, size);

        // Tracing 700 bytes over chunks of 128, 512 and 2048: remaining starts at 572, the
        // 512-byte chunk fills offsets 128 to 639, and 60 bytes of the last chunk fill the rest.
        while (remaining > 0) {
            byte[] b = buffers.remove();
            int rest = Math.min(remaining, b.length);
            System.arraycopy(b, 0, result, size - remaining, rest);
            remaining -= rest;
        }

        return result;
    }

    /**
     * The component provides LibraryVersion through a ValueFactory that holds a LibraryVersion
     * built from the given name and version.
     */
    public static ComponentDef buildTelemetryComponent(String libraryName, String version) {
        LibraryVersion libraryVersion = new LibraryVersion(libraryName, version);
        ComponentDefBuilder component = ComponentDef.builder(LibraryVersion.class);
        component.type = 1;
        component.factory = new ValueFactory(libraryVersion, 9);
        return component.build();
    }

    /**
     * A fresh B_2 gets a new OrderedMap of sources, and lifecycleOwner is registered in it with a
     * MappingObserver. That observer shares the mutex with the reductor and transform and writes
     * into result, and a source already registered with a different observer is rejected.
     */
    public static B_2 observeLiveData(TrackingLiveData lifecycleOwner,
                                      Mapper reductor,
                                      TaskRunner transform) {
        final Object mutex = new Object();
        final B_2 result = new B_2();
        OrderedMap sources = result.l = new OrderedMap();
        final MappingObserver middleware = new MappingObserver(transform, mutex, reductor, result);

        A_2 newSource = new A_2(lifecycleOwner, middleware);
        A_2 existing = (A_2) sources.putIfAbsent(lifecycleOwner, newSource);
        //don't let add multiple live data via different observers
        if (existing != null && existing.b != middleware) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        if (existing != null) return result;

        //attach live data to observer only when it has active subscribers
        if (result.c > 0) lifecycleOwner.e(newSource);
        return result;
    }


    /**
     * Like buildTelemetryComponent, but the component declares a required Context dependency and
     * its value comes from a DeleteConfirmListener given the library name and the extractor.
     */
    public static ComponentDef buildComponent(String libraryName, CancelListener extractor) {
        ComponentDefBuilder component = ComponentDef.builder(LibraryVersion.class);
        component.type = 1;
        component.add(DependencySpec.required(Context.class));
        component.factory = new DeleteConfirmListener(3, libraryName, extractor);
        return component.build();
    }

    /**
     * Only a ColorDrawable, or on API 29 and later a ColorStateListDrawable, yields colors; any
     * other drawable, including null, gives null.
     */
    public static ColorStateList getColorStateList2(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        } else if (Build.VERSION.SDK_INT >= 29 && drawable instanceof ColorStateListDrawable) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        }
        return null;
    }

    /**
     * Keeps one DatabaseHandle per holder. The held handle is reused while it wraps a database
     * equal to db; otherwise, including when nothing is held yet, a new handle for db replaces it.
     */
    public static DatabaseHandle getOrCreateDatabaseRef(ListUpdateCallback refHolder,
            SQLiteDatabase db) {
        ArgChecks.checkNotNull(refHolder, "refHolder");
        DatabaseHandle obtained = (DatabaseHandle) refHolder.value;
        if (obtained == null || !obtained.database.equals(db)) {
            DatabaseHandle dbRef = new DatabaseHandle(db);
            refHolder.value = dbRef;
            return dbRef;
        }
        return obtained;
    }

    /**
     * The parent walk runs only when a connection exists and no hint text was set, and stops at
     * the first parent that is not a View.
     */
    public static void checkEditorHint(EditorInfo outAttrs,
                                       InputConnection inputConnection,
                                       TextView textView) {
        if (inputConnection != null && outAttrs.hintText == null) {
            ViewParent parent = textView.getParent();
            while (parent instanceof View) {
                parent = parent.getParent();
            }
        }
    }

    /**
     * Runs sql on db and, when maybeCopy is set and the cursor is windowed with a window smaller
     * than the full result, replaces it with an in-memory MatrixCursor holding every row. Any
     * Throwable, checked or not, is rethrown unchanged through sneakyThrow.
     */
    public static final Cursor queryCursorCopy(WorkDatabase db,
                                              SqlQuery sql,
                                              boolean maybeCopy)  {
        try {
            ArgChecks.checkNotNull(db, "db");
            Cursor query = db.n(sql);
            if (!maybeCopy || !(query instanceof AbstractWindowedCursor)) {
                return query;
            }
            AbstractWindowedCursor windowedCursor = (AbstractWindowedCursor)
                    query;
            int rowCount = windowedCursor.getCount();
            // Without a window numRows is taken as rowCount, so such a cursor is returned as it
            // is. Example: 5000 rows with a 2000-row window get copied, while a window holding all
            // 5000 does not.
            int numRows = windowedCursor.hasWindow() ?
                    windowedCursor.getWindow().getNumRows() : rowCount;
            if (numRows >= rowCount) {
                return query;
            }
            // the window holds fewer rows than the result, so copy all rows into memory
            ArgChecks.checkNotNull(query, "c");
            MatrixCursor cursor;
            try {
                cursor = new MatrixCursor(query.getColumnNames(),
                        query.getCount());
                while (query.moveToNext()) {
                    Object[] row = new Object[query.getColumnCount()];
                    int columnCount = query.getColumnCount();
                    for (int column = 0; column < columnCount; column++) {
                        // The codes are the Cursor field types: 0 null, 1 integer read as long, 2
                        // float read as double, 3 string, 4 blob. Any other code throws
                        // IllegalStateException.
                        int type = query.getType(column);
                        if (type != 0) {
                            if (type != 1) {
                                if (type != 2) {
                                    if (type != 3) {
                                        if (type != 4) {
                                            throw new IllegalStateException();
                                        }
                                        row[column] = query.getBlob(column);
                                    } else {
                                        row[column] = query.getString(column);
                                    }
                                } else {
                                    row[column] = query.getDouble(column);
                                }
                            } else {
                                row[column] = query.getLong(column);
                            }
                        } else {
                            row[column] = null;
                        }
                    }
                    cursor.addRow(row);
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    // On any failure while copying, the source cursor is closed through
                    // Closeables.closeFinally before the failure propagates, so no open cursor is
                    // left behind.
                    Closeables.closeFinally(query, e);
                }
            }
            // After a successful copy the source cursor is closed and only the copy is returned,
            // which the caller must close.
            query.close();
            return (cursor);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * API 30 and later set any path through the API 30 helper, and on API 29 an
     * IllegalArgumentException from setting the path is swallowed.
     */
    public static void setOutlinePath(Outline outline, Path path) {
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            OutlinePathApi30.setPath(outline, path);
        } else if (Build.VERSION.SDK_INT >= 29) {
            try {
                OutlinePathApi21.setPath(outline, path);
            } catch (IllegalArgumentException ignore) {
            }
        } else if (path.isConvex()) {
            // Below API 29 the path is only set when it is convex.
            OutlinePathApi21.setPath(outline, path);
        }
    }

    /**
     * Completes the task with typedResult when status.b() is true; otherwise the task fails with
     * the exception D_2.m returns for the status.
     */
    public static void setTaskResult(Status status,
                               final Object typedResult,
                               TaskCompletionSource<Object> taskCompletionSource) {
        if (status.b()) {
            taskCompletionSource.setResult(typedResult);
        } else {
            // Propagate statuses which are not success.
            taskCompletionSource.setException(D_2.m(status));
        }
    }

    /**
     * block must be a BaseCallback, whose create builds the coroutine from both completions; it is
     * intercepted and resumed with VoidResult.INSTANCE. If any step throws, innerCompletion is
     * resumed with the value c_2.g makes from the failure, and the failure is still rethrown.
     */
    public static void launchCoroutine(final SuspendBlock block, Resumable outerCompletion,
                                             Resumable innerCompletion) {
        try {
            Resumption task = CoroutineIntrinsics.intercepted(((BaseCallback) block).create(outerCompletion, innerCompletion));
            Dispatching.resumeCancellable(VoidResult.INSTANCE, task);
            return;
        } catch (Throwable th) {
            innerCompletion.resumeWith(com.bumptech.glide.c_2.g(th));
            throw th;
        }
    }

    /**
     * Empty, like onStop, so a subclass overrides it only when it must react.
     */
    @Override
    public void onStart() {
    }

    public abstract InputFilter[] filterInputs(InputFilter[] inputFilterArr);

    public abstract View getChildView(int position);

    public abstract boolean isReady();

    public abstract void setEnabledState(boolean isEnabled);

    @Override
    public void onStop() {
    }

    public abstract void setActive(boolean active);

    /**
     * The cast to T is unchecked and erased, so the original throwable, checked or not, leaves
     * unchanged. The RuntimeException return type only lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
