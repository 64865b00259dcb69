/*
 * Dispatches on taskType to one of fifteen unrelated actions, casting target to the type that
 * branch expects, so a mismatched target throws ClassCastException when run. Codes 0, 1, 7 and 8
 * deliver ad callbacks or start ad work; code 2 builds a data repository's persistent link, sync
 * trees and write restore; codes 3 to 6 and 9 to 11 update views, drawables and a bottom sheet;
 * code 12 drains a reference queue. Code 13 opens a socket client through connect(), which
 * performs the handshake, sets the FrameWriter's channel and starts its thread, and the default
 * branch writes that FrameWriter's queued buffers to the channel.
 */
package ads.client;

import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.internal.ads.zzbee;
import com.google.android.gms.internal.ads.zzbiv;
import com.google.android.gms.internal.ads.zzbqn;
import com.google.android.gms.internal.ads.zzcbg;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.ReferenceQueue;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class AdTask implements Runnable {
    /**
     * Chooses the branch in run(); 0 to 13 have their own cases and any other value takes the
     * default frame-writer branch.
     */
    public final int taskType;
    /**
     * Its runtime type must match the cast of the branch that taskType selects.
     */
    public final Object target;

    public AdTask(Object target, int i) {
        this.taskType = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                // A null listener skips the call; otherwise completion is reported with an empty
                // list, and a RemoteException is logged and swallowed.
                zzbqn listener = ((InitListenerHolder) target).listener;
                if (listener != null) {
                    try {
                        listener.zzb(Collections.EMPTY_LIST);
                        return;
                    } catch (RemoteException e) {
                        adsupport.AdLog.warn("Could not notify onComplete event.", e);
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                zzcbg callback = (zzcbg) target;
                if (callback != null) {
                    try {
                        // Passes 1 to zzf on the remote callback; a RemoteException is logged with
                        // the #007 message and not rethrown, and a null target does nothing.
                        callback.zzf(1);
                        return;
                    } catch (RemoteException e2) {
                        adsupport.AdLog.remoteError("#007 Could not call remote method.", e2);
                        return;
                    }
                } else {
                    return;
                }
            case 2: {
                // Builds the connection settings from the repository's address and sync context:
                // host info, two token sources wrapping the auth and app-check providers on the
                // context executor, persistence key, app id and the SSL cache path.
                sync.DataRepository repository = (sync.DataRepository) target;
                sync.RepositoryAddress address = repository.address;
                com.bumptech.glide.manager.r_2 hostInfo = new com.bumptech.glide.manager.r_2(address.host, address.namespace, address.secure);
                sync.SyncContext syncContext = repository.context;
                platform.PlatformInfo platformInfo = syncContext.platform();
                logs.LogSink logger = syncContext.logger;
                helpers.ExecutorBridge tokenSource = new helpers.ExecutorBridge(13, syncContext.authProvider, syncContext.executor());
                helpers.ExecutorBridge secondaryTokenSource = new helpers.ExecutorBridge(13, syncContext.appCheckProvider, syncContext.executor());
                util.EventExecutor executor = syncContext.executor();
                String persistenceKey = syncContext.persistenceKey;
                core.AppHandle app = syncContext.app;
                app.checkActive();
                String appId = app.options.appId;
                // getDir creates the sslcache directory if it is absent, with mode 0 keeping it
                // private to the app, and only its absolute path is passed on.
                String sslCacheDir = ((Context) syncContext.platform().context).getApplicationContext().getDir("sslcache", 0)
                        .getAbsolutePath();
                AdFactory connectionConfig = new AdFactory();
                connectionConfig.logger = logger;
                connectionConfig.tokenSource = tokenSource;
                connectionConfig.secondaryTokenSource = secondaryTokenSource;
                connectionConfig.builder = executor;
                connectionConfig.persistenceKey = persistenceKey;
                connectionConfig.appId = appId;
                connectionConfig.sslCacheDir = sslCacheDir;
                link.PersistentLink connection = new link.PersistentLink(connectionConfig, hostInfo, repository);
                ((core.AppHandle) platformInfo.app).addStateListener(new state.StateListener(connection));
                // The connection is stored on the repository before the token listeners are added
                // and before initialize(), so anything those listeners run against the repository
                // already sees it.
                repository.connection = connection;
                platform.PlatformCallback authProvider = syncContext.authProvider;
                util.EventExecutor authExecutor = (util.EventExecutor) syncContext.runLoop.executor;
                tasks.CallbackHolder authHandler = new tasks.CallbackHolder(repository, 28);
                ((tokens.TokenProvider) authProvider.provider).addListener(new helpers.ExecutorBridge(12, authExecutor, authHandler));
                platform.EventRelay appCheckProvider = syncContext.appCheckProvider;
                util.EventExecutor appCheckExecutor = (util.EventExecutor) syncContext.runLoop.executor;
                handlers.RepositoryHandler appCheckHandler = new handlers.RepositoryHandler(repository, 29);
                ((tokens.TokenProvider) appCheckProvider.provider).addListener(new bridges.ExecutorListener(appCheckExecutor, appCheckHandler));
                repository.connection.initialize();
                persistence.NoopPersistence serverPersistence = new persistence.NoopPersistence();
                // Info data starts as the empty node; the info tree uses its own no-op
                // persistence, while the server tree uses serverPersistence with a
                // ServerListenProvider.
                tasks.CallbackHolder infoData = new tasks.CallbackHolder(29, false);
                infoData.value = nodes.Nodes.empty;
                repository.infoData = infoData;
                repository.pendingDisconnects = new sync.DisconnectTree();
                repository.transactionTree = new tasks.LogHelper(null, null, new util.TreeRoot(), 21);
                repository.infoTree = new sync.SyncTree(syncContext, new persistence.NoopPersistence(), new sync.RepositoryCallback(repository, 0));
                repository.serverTree = new sync.SyncTree(syncContext, serverPersistence, new sync.ServerListenProvider(repository));
                tasks.LogHelper operationLog = repository.operationLog;
                List<sync.SavedWrite> restoredWrites = Collections.EMPTY_LIST;
                // Server values are generated once from the repository clock and shared by every
                // restored write, so all writes resolve against the same snapshot.
                HashMap serverValues = core.ServerValues.generate(repository.clock);
                long lastWriteId = Long.MIN_VALUE;
                // Write ids must strictly increase: ids 4 then 4 throw IllegalStateException,
                // while 4 then 7 pass, and nextWriteId ends at the last id plus one, here 8.
                for (sync.SavedWrite write : restoredWrites) {
                    platform.PlatformCallback onComplete = new platform.PlatformCallback(18, repository, write);
                    long writeId = write.writeId;
                    sync.DataPath path = write.path;
                    if (lastWriteId >= writeId) {
                        throw new IllegalStateException("Write ids were not in order.");
                    }
                    repository.nextWriteId = 1L + writeId;
                    // Overwrites are sent as action "p" with their value, resolved against the
                    // server tree and server values, then applied to the server tree inside a
                    // persistence transaction.
                    if (write.isOverwrite()) {
                        if (operationLog.isLoggable()) {
                            operationLog.log(null, "Restoring overwrite with id " + writeId);
                        }
                        lastWriteId = writeId;
                        repository.connection.sendWrite("p", path.segments(), write.overwrite().getValue(true), null, onComplete);
                        nodes.DataNode resolvedNode = core.ServerValues.resolveNode(write.overwrite(), new sync.TreeValueProvider(repository.serverTree, path), serverValues);
                        sync.SyncTree serverTree = repository.serverTree;
                        util.Checks.require("We shouldn't be persisting non-visible writes.", true);
                        serverTree.persistence.runInTransaction(new sync.OverwriteTask(serverTree, false, write.path, write.overwrite(), write.writeId, resolvedNode));
                        continue;
                    }
                    lastWriteId = writeId;
                    if (operationLog.isLoggable()) {
                        operationLog.log(null, "Restoring merge with id " + lastWriteId);
                    }
                    // Merges follow the same steps as overwrites but are sent as action "m" with
                    // the merge's value.
                    repository.connection.sendWrite("m", path.segments(), write.merge().toValue(), null, onComplete);
                    sync.PathMerge resolvedMerge = core.ServerValues.resolveMerge(write.merge(), repository.serverTree, path, serverValues);
                    sync.SyncTree serverTree = repository.serverTree;
                    serverTree.persistence.runInTransaction(new sync.MergeTask(serverTree, write.path, write.merge(), write.writeId, resolvedMerge));
                }
                // Connected and authenticated are both published as false only after the trees and
                // writes are in place.
                repository.updateInfo(sync.InfoKeys.connected, Boolean.FALSE);
                repository.updateInfo(sync.InfoKeys.authenticated, Boolean.FALSE);
                return;
            }
            case 3:
                drawables.ToggleDrawable drawable = (drawables.ToggleDrawable) target;
                // Updates the drawable with true, then invalidates it so the change is redrawn.
                drawable.update(true);
                drawable.invalidateSelf();
                return;
            case 4:
                overlay.OverlayController controller = (overlay.OverlayController) target;
                // Finishes the activity only if a close was requested beforehand; otherwise this
                // run does nothing.
                if (controller.closePending) {
                    controller.activity.finish();
                    return;
                }
                return;
            case 5:
                ((overlay.OverlayView) target).dismiss();
                return;
            case 6:
                sheets.SettleRunnable settleRunnable = (sheets.SettleRunnable) target;
                // posted is cleared first so the runnable can be posted again; while the drag
                // helper is still settling it keeps settling toward targetState, otherwise J
                // applies targetState only when a0 is 2.
                settleRunnable.posted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settleRunnable.behavior;
                drag.DragHelper dragHelper = bottomSheetBehavior.b0;
                if (dragHelper == null || !dragHelper.isSettling()) {
                    if (bottomSheetBehavior.a0 == 2) {
                        bottomSheetBehavior.J(settleRunnable.targetState);
                    }
                } else {
                    settleRunnable.settleTo(settleRunnable.targetState);
                }
                return;
            case 7:
                adtasks.BackgroundTask task = (adtasks.BackgroundTask) target;
                // The running thread is handed to zzc before zza runs, in that order.
                task.zzc(Thread.currentThread());
                task.zza();
                return;
            case 8:
                adtasks.ContentFetcher contentFetcher = (adtasks.ContentFetcher) target;
                // Fetching starts only when enabled, at least one of the two readiness checks
                // fails, and the flag from zzbiv.zzb.zze() is true; the fetcher is created lazily
                // under lock, so concurrent runs share one instance.
                if (contentFetcher.enabled && (!contentFetcher.isPrimaryReady() || !contentFetcher.isSecondaryReady())
                        && (Boolean) zzbiv.zzb.zze()) {
                    synchronized (contentFetcher.lock) {
                        if (Looper.getMainLooper() != null) {
                            if (contentFetcher.fetcher == null) {
                                contentFetcher.fetcher = new zzbee();
                            }
                            contentFetcher.fetcher.zza();
                            int level = adtasks.FetchSettings.level;
                            adsupport.AdLog.info("start fetching content...");
                        }
                    }
                }
                return;
            case 9:
                widgets.StatefulView view = (widgets.StatefulView) target;
                // pendingRefresh is cleared before the drawable state is recomputed.
                view.pendingRefresh = null;
                view.drawableStateChanged();
                return;
            case 10:
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) target;
                // Requests the soft keyboard with flags 0 only when f is set, then resets f, so a
                // repeated run does nothing until f is set again.
                if (searchAutoComplete.f) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.f = false;
                    return;
                }
                return;
            case 11:
                ((Toolbar) target).v();
                return;
            case 12:
                // remove() blocks until a reference is enqueued, so this branch occupies its
                // thread until that thread is interrupted.
                app.receiver.RecyclerDecorator decorator = (app.receiver.RecyclerDecorator) this.target;
                // Releases references as the garbage collector enqueues them.
                while (true) {
                    try {
                        while (true) {
                            decorator.release((cache.ResourceReference) ((ReferenceQueue) decorator.referenceQueue).remove());
                        }
                    } catch (InterruptedException e3) {
                        // Re-sets the interrupt flag and leaves the loop.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 13:
                // Opens the socket client and then runs its reader loop on the current thread,
                // returning only once the connection ends.
                connect();
                return;
            default:
                // Writes queued buffers to the channel that connect() set, in queue order.
                wsclient.FrameWriter writer = (wsclient.FrameWriter) target;
                try {
                    // take() blocks while the queue is empty, so a stop is noticed only after the
                    // next buffer arrives or on interruption; Thread.interrupted() also clears the
                    // interrupt flag it reads.
                    while (!writer.stopped && !Thread.interrupted()) {
                        writer.channel.write((ByteBuffer) writer.queue.take());
                    }
                    // After stopped is set, buffers still queued are written out before the branch
                    // returns.
                    while (!writer.queue.isEmpty()) {
                        writer.channel.write((ByteBuffer) writer.queue.take());
                    }
                } catch (IOException e4) {
                    // An IO failure is reported to the event handler, the client is closed only if
                    // its state is 3, the value connect sets after a successful handshake, and it
                    // is released in every IO failure case.
                    wsclient.SocketClientException error = new wsclient.SocketClientException("IO Exception", e4);
                    wsclient.SocketClient client = writer.client;
                    client.eventHandler.onError(error);
                    if (client.state == 3) {
                        client.close();
                    }
                    client.release();
                } catch (InterruptedException unused) {
                }
                return;
        }
    }

    /**
     * Runs the opening handshake and then the read loop on the calling thread; every outcome,
     * including an early return, ends in client.close() from the finally block.
     */
    private final void connect() {
        wsclient.SocketClient client = (wsclient.SocketClient) this.target;
        try {
            Socket socket = client.openSocket();
            // The socket is published under the client lock; if the state is 5 by then, it is
            // closed and dropped at once instead of being used.
            synchronized (client) {
                client.socket = socket;
                if (client.state == 5) {
                    try {
                        client.socket.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    client.socket = null;
                    return;
                }
            }
            DataInputStream dataInputStream = new DataInputStream(socket.getInputStream());
            OutputStream outputStream = socket.getOutputStream();
            // The handshake request is written in full before any response byte is read.
            outputStream.write(client.handshake.getRequestBytes());
            byte[] lineBytes = new byte[1000];
            ArrayList<String> lines = new ArrayList<>();
            int position = 0;
            // Each line is gathered in a 1000-byte buffer and ends when byte 10 follows byte 13,
            // that is CR LF.
            boolean headersDone = false;
            // Reads response lines up to the blank line that ends the headers.
            while (!headersDone) {
                // A read of -1 means the peer closed before the blank line that ends the headers,
                // which fails the connection.
                int read = dataInputStream.read();
                if (read == -1) {
                    throw new wsclient.SocketClientException("Connection closed before handshake was complete");
                }
                lineBytes[position] = (byte) read;
                int next = position + 1;
                if (lineBytes[position] == 10 && lineBytes[position - 1] == 13) {
                    String line = new String(lineBytes, wsclient.SocketClient.CHARSET);
                    // The whole buffer is decoded, and trim() removes the CR LF and the zero bytes
                    // left in the unused tail; a line that trims to empty ends the header block.
                    if (line.trim().equals("")) {
                        headersDone = true;
                    } else {
                        lines.add(line.trim());
                    }
                    lineBytes = new byte[1000];
                    position = 0;
                } else {
                    // A line may hold at most 1000 bytes including CR LF: if byte 1000 is stored
                    // and it is not the LF of a CR LF pair, next reaches 1000 and the handshake
                    // fails.
                    if (next == 1000) {
                        String line = new String(lineBytes, wsclient.SocketClient.CHARSET);
                        throw new wsclient.SocketClientException("Unexpected long line in handshake: " + line);
                    }
                    position = next;
                }
            }
            // The first line is the status line and is checked on its own, then removed so only
            // header lines remain.
            wsclient.Handshake.verifyStatusLine(lines.get(0));
            lines.remove(0);
            HashMap<String, String> headers = new HashMap<>();
            for (String line : lines) {
                // Each header splits at the first ": " only, so values keep any later colons;
                // names and values are lowercased with Locale.US, and a repeated name keeps its
                // last value.
                String[] parts = line.split(": ", 2);
                headers.put(parts[0].toLowerCase(Locale.US), parts[1].toLowerCase(Locale.US));
            }
            wsclient.Handshake.verifyHeaders(headers);
            wsclient.FrameWriter writer = client.writer;
            // The writer's channel and the reader's input are set before state becomes 3 and
            // before the writer thread starts, so the writer never starts without a channel.
            writer.channel = Channels.newChannel(outputStream);
            client.reader.input = dataInputStream;
            client.state = 3;
            client.writer.thread.start();
            platform.EventRelay eventHandler = client.eventHandler;
            ((link.LinkManager) eventHandler.owner).executor.execute(new link.LinkTask(eventHandler, 0));
            // Blocks for as long as the connection reads; when it returns or throws, the finally
            // block closes the client.
            client.reader.readLoop();
        } catch (wsclient.SocketClientException e) {
            // Handshake errors are forwarded as they are; any other Throwable is wrapped with its
            // message before reaching onError.
            client.eventHandler.onError(e);
        } catch (Throwable th) {
            client.eventHandler.onError(new wsclient.SocketClientException("error while connecting: " + th.getMessage(), th));
        } finally {
            client.close();
        }
    }
}
