/*
 * Packs several unrelated roles into one class over four untyped fields whose meaning depends on
 * the constructor used. The roles are a dependency-graph visitor, a query range filter over
 * indexed snapshots, reads and writes of SystemIdInfo rows, a JSON request writer, an actor
 * message sender and a Task continuation that retries a failed token request. Each method casts
 * the fields to the types its own role needs, so calling a method of another role fails with
 * ClassCastException. The QueryParameters constructor sets up the filter role, where isInRange
 * bounds every child update.
 */
package app.support;

import db.BoundQuery;
import db.VerseViewHolder;

import app.listeners.Dispatcher;
import app.receiver.ComponentContainer;

import actors.ActorConsumeBlock;
import actors.ActorMessage;
import ads.util.JsonHeaders;
import ads.util.JsonWritable;
import callbacks.ListUpdateCallback;
import channels.ChannelClosedException;
import channels.ClosedResult;
import channels.FailedResult;
import channels.MessageChannel;
import collection.ArrayMapCompat;
import filters.DelegatingFilter;
import params.QueryParameters;
import paths.DataPath;
import query.ChildSource;
import query.NodeFilterSpec;
import snapshot.EmptySnapshotNode;
import snapshot.IndexedSnapshot;
import snapshot.NamedSnapshot;
import snapshot.SnapshotIndex;
import snapshot.SnapshotKey;
import snapshot.SnapshotNode;
import validation.ResultChecks;
import work.TaskRunner;

import android.database.Cursor;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.Log;

import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.common.internal.D_2;
import com.google.android.gms.internal.firebase_auth_api.zzach;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import coroutines.Launcher;
import coroutines.TaskScope;

public final class SystemIdInfoDao implements Continuation, TaskRunner, JsonWritable, NodeFilterSpec {
    /**
     * In the filter role index is the SnapshotIndex, start and end are the inclusive range posts,
     * and source is the wrapped DelegatingFilter; the other roles reuse the same fields for other
     * types.
     */
    public Object index;
    public Object start;
    public Object source;
    public Object end;

    /**
     * Serves the roles whose source is a string, such as the JSON writer with uri, verb, headers
     * and body, or the continuation with its tenant.
     */
    public SystemIdInfoDao(String source, Object index, Object start, Object end) {
        this.source = source;
        this.index = index;
        this.start = start;
        this.end = end;
    }

    /**
     * Depth-first post-order walk over the adjacency map in index: a node is appended to visited
     * only after all its neighbors, so dependencies come first. stack holds the current path, and
     * meeting one of its nodes again means a cycle. Example: with a to b and b to c, visiting a
     * appends c, b, a; with a to b and b to a, the second visit of a throws.
     */
    public void topologicalVisit(Object node, ArrayList visited, HashSet stack) {
        if (visited.contains(node)) return;
        if (!stack.contains(node)) {
            stack.add(node);
            ArrayList<Object> neighbors = (ArrayList<Object>) ((ArrayMapCompat) this.index).getOrDefault(node, null);
            if (neighbors != null) {
                int i = 0, lim = neighbors.size();
                for (;i < lim; ++i) {
                    Object next = neighbors.get(i);
                    this.topologicalVisit(next, visited, stack);
                }
            }
            stack.remove(node);
            visited.add(node);
            return;
        }
        throw new RuntimeException("This graph contains cyclic dependencies");
    }

    @Override
    public DelegatingFilter getIndexedFilter() {
        return (DelegatingFilter) source;
    }

    /**
     * Hands the command to the VerseViewHolder stored in source.
     */
    public void execute2(Runnable command) {
        ((VerseViewHolder)this.source).execute(command);
    }

    @Override
    public boolean filtersNodes() {
        return true;
    }

    @Override
    public IndexedSnapshot updateChild(IndexedSnapshot snapshot, SnapshotKey name, SnapshotNode snap, DataPath oldChild,
                    ChildSource complete, Dispatcher source) {
        // A child outside the range is passed on as the empty node, so the wrapped filter never
        // receives its real content.
        if (!this.isInRange(new NamedSnapshot(name, snap))) {
            snap = EmptySnapshotNode.EMPTY;
        }
        return ((DelegatingFilter)this.source).updateChild(snapshot, name, snap, oldChild, complete,
                source);
    }

    @Override
    public IndexedSnapshot updatePriority(IndexedSnapshot snapshot, SnapshotNode snap) {
        return snapshot;
    }

    /**
     * Looks up the row for one work spec id and generation without copying the cursor, reads only
     * the first row, and returns null when no row matches. The cursor is closed and the statement
     * released in finally, on success and on failure alike.
     */
    public SystemIdInfo getSystemIdInfo(GenerationalWorkId id) {
        String workSpecId = id.workSpecId;
        int generation = id.generation;
        WorkDatabase_Impl __db = (WorkDatabase_Impl)this.source;
        BoundQuery __statement = BoundQuery.acquire(2, "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?");
        // A null id is bound as SQL NULL, and work_spec_id=NULL never matches, so the result is
        // then null.
        if (workSpecId == null) __statement.bindNull(1);
        else __statement.bindString(1, workSpecId);
        __statement.bindLong(2, (long)generation);
        __db.b();
        Cursor tmpCursor = SupportUtils.queryCursorCopy(__db, __statement, false);
        try {
            SystemIdInfo info;
            // Column positions are looked up by name, so the column order in the table does not
            // matter.
            int workSpecIdColumn = com.bumptech.glide.d_2.j(tmpCursor, "work_spec_id");
            int generationColumn = com.bumptech.glide.d_2.j(tmpCursor, "generation");
            int systemIdColumn = com.bumptech.glide.d_2.j(tmpCursor, "system_id");
            if (tmpCursor.moveToFirst()) {
                String string = tmpCursor.isNull(workSpecIdColumn) ?
					null : tmpCursor.getString(workSpecIdColumn);
                int storedGeneration = tmpCursor.getInt(generationColumn);
                int systemId = tmpCursor.getInt(systemIdColumn);
                info = new SystemIdInfo(string, storedGeneration, systemId);
            } else info = null;
            return info;
        } finally {
            tmpCursor.close();
            __statement.release();
        }
    }

    @Override
    public SnapshotIndex getIndex() {
        return (SnapshotIndex) this.index;
    }

    public void insertSystemIdInfo(SystemIdInfo sys) {
        WorkDatabase_Impl __db = (WorkDatabase_Impl) this.source;
        __db.b();
        // insert runs after c() and before p(), and k() follows in finally, so it runs whether
        // insert succeeds or throws, while p() is reached only on success.
        __db.c();
        try {
            ((SystemIdInfoWriter)this.index).insert(sys);
            __db.p();
        } finally {
            __db.k();
        }
    }

    /**
     * A leaf new node becomes an empty snapshot on this filter's index. Otherwise the priority
     * is cleared and every child outside the range is removed. The wrapped filter sees the
     * filtered snapshot, and it is also what is returned.
     */
    @Override
    public IndexedSnapshot updateFullNode(IndexedSnapshot oldSnap, IndexedSnapshot newSnap, Dispatcher accumulator) {
        IndexedSnapshot filtered;
        if (newSnap.node.isLeafNode()) {
            filtered = new IndexedSnapshot(EmptySnapshotNode.EMPTY,
                    (SnapshotIndex) this.index);
        } else {
            filtered = new IndexedSnapshot(newSnap.node.updatePriority(EmptySnapshotNode.EMPTY), newSnap.index,
                    newSnap.children);
            for (NamedSnapshot child : ((Iterable<NamedSnapshot>) newSnap)) {
                if (this.isInRange(child)) continue;
                // Each removal result is kept in filtered, so removals add up across the loop.
                filtered = filtered.updateChild(child.name, EmptySnapshotNode.EMPTY);
            }
        }
        ((DelegatingFilter)this.source).updateFullNode(oldSnap, filtered, accumulator);
        return filtered;
    }

    @Override
    public void writeJson(JsonWriter writer) throws IOException {
        String uri = (String) this.source;
        String verb = (String) this.index;
        Map headers = (Map) this.start;
        byte[] arr = (byte[]) this.end;
        writer.name("params").beginObject();
        writer.name("firstline").beginObject();
        writer.name("uri").value(uri);
        writer.name("verb").value(verb);
        writer.endObject();
        JsonHeaders.write(writer, headers);
        if (arr != null) {
            writer.name("body").value(Base64.encodeToString(arr, 0));
        }
        writer.endObject();
    }

    /**
     * Both bounds are inclusive under the index ordering, so a node equal to start or end counts
     * as in range.
     */
    public boolean isInRange(NamedSnapshot node) {
        return ((SnapshotIndex) this.index).compare(
                (NamedSnapshot) this.start, node) <= 0 &&
                ((SnapshotIndex) this.index).compare(node,
                        (NamedSnapshot) this.end) <= 0;
    }

    /**
     * A closed channel throws its cause, or ChannelClosedException when the cause is missing or
     * fails ResultChecks.isValid, and a failed offer throws IllegalStateException. Only an offer
     * that finds the counter in end at 0 launches an ActorConsumeBlock in the scope held by
     * source. Example: the first message moves 0 to 1 and launches, while a second moves 1 to 2
     * and does not.
     */
    public void offerAndStart(ActorMessage message) {
        try {
            Object obj = ((MessageChannel) start).offer(message);
            if (obj instanceof ClosedResult) {
                ClosedResult closed = (ClosedResult) obj;
                if (!ResultChecks.isValid(closed)) closed = null;
                Throwable cause = null;
                if (closed != null) cause = closed.cause;
                throw cause == null ?
                        new ChannelClosedException("Channel was closed normally") :
                        cause;
            }
            if (obj instanceof FailedResult) throw new IllegalStateException("Check failed.");
            if (((AtomicInteger) this.end).getAndIncrement() == 0) Launcher.launch(
                    (TaskScope) this.source, new ActorConsumeBlock(this, null));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A successful task, or a failure that zzach.zzb does not accept, is returned unchanged. For
     * an accepted failure a new token is requested for the tenant with Boolean.TRUE and the
     * RecaptchaAction in start, and the end continuation is chained on; that chained task replaces
     * the original.
     */
    @Override
    public Object then(Task task) {
        String tenant = (String) this.source;
        if (!task.isSuccessful()) {
            Exception exception = task.getException();
            D_2.h(exception);
            if (zzach.zzb(exception)) {
                // Level 4 is Log.INFO, so the message is built only when info logging is enabled
                // for this tag.
                if (Log.isLoggable("RecaptchaCallWrapper", 4))
                    Log.i("RecaptchaCallWrapper",
                            "Invalid token"
                            + " - Refreshing Recaptcha Enterprise config and "
                            + "fetching new token for tenant "
                            + tenant
                    );
                task =
                        ((ComponentContainer)
                                this.index)
                                .requestToken(tenant, Boolean.TRUE, (RecaptchaAction) this.start)
                                .continueWithTask((ListUpdateCallback) this.end);
            }
        }
        return task;
    }

    /**
     * Builds the filter role: source wraps a DelegatingFilter over the query index, and the range
     * runs from a start post to an end post. A missing start name defaults to MIN_KEY and a
     * missing start gives NamedSnapshot.MIN. A missing end name defaults to MAX_KEY and a missing
     * end value gives the index's maxPost, so an unbounded query covers the whole index.
     */
    public SystemIdInfoDao(QueryParameters params) {
        super();
        SnapshotIndex queryIndex;
        this.source = new DelegatingFilter(queryIndex = params.index, 5);
        this.index = queryIndex;
        NamedSnapshot startPost;
        if (params.hasStart()) {
            if(!params.hasStart()) throw new IllegalArgumentException("Cannot get index start name if start has not been set");
            SnapshotKey startName = params.startName;
            if (startName == null) startName = SnapshotKey.MIN_KEY;
            SnapshotIndex startIndex = params.index;
            if(!params.hasStart()) throw new IllegalArgumentException("Cannot get index start value if start has not been set");
            startPost = startIndex.makePost(startName, params.startValue);
        }
        else startPost = NamedSnapshot.MIN;
        this.start = startPost;
        SnapshotNode endValue = params.endValue;
        NamedSnapshot endPost;
        if (endValue != null) {
            if(endValue == null) throw new IllegalArgumentException("Cannot get index end name if start has not been set");
            SnapshotKey endName = params.endName;
            if (endName == null) endName = SnapshotKey.MAX_KEY;
            SnapshotIndex endIndex = params.index;
            if(endValue == null) throw new IllegalArgumentException("Cannot get index end value if start has not been set");
            endPost = endIndex.makePost(endName, endValue);
        } else endPost = params.index.maxPost();
        this.end = endPost;
    }

    /**
     * All four fields stay null until assigned.
     */
    public SystemIdInfoDao() {
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
