// Out of the build (see README): library copies cut from app.bible.dispatch.InsetsListener, where R8 had
// merged them with the app's window-insets roles. The app roles stay in InsetsListener.java.
package app.bible.dispatch;

import app.receiver.ComponentContainer;
import app.receiver.CursorMapper;
import app.receiver.ServiceIntentHandler;
import app.receiver.TaskCompletionHolder;
import app.receiver.TokenSyncState;
import app.versions.VersionInfo;
import appconfig.ProjectConfig;
import backend.RequestConfig;
import backend.Response;
import common.ListUpdateCallback;
import common.Request;
import components.ComponentFactory;
import components.ExecutorQualifier;
import compat.core.StatusBarController;
import drag.DragHelper;
import encoders.EncodingException;
import encoding.EncoderConfig;
import eventlog.EventBatch;
import eventlog.TimestampParser;
import eventstore.LogDatabase;
import inputcontent.ContentInfo;
import json.JsonEncoder;
import json.Options;
import loader.DataLoader;
import metrics.MetricsReport;
import model.Data;
import viewcompat.ContentInfoBuilder;
import viewcompat.ContentSupport;
import viewcompat.LegacyContentInfoBuilder;
import widget.ContentInfoHost;
import android.content.ClipData;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Each method reads the shared target field and casts it to the type its own role needs: a request
 * config, a log database, a content host, a drag helper, an executor qualifier or a messaging
 * instance. An instance therefore serves only the role that matches what target holds, and calling
 * another role's method fails with ClassCastException. onComplete also branches on the type field.
 */
public final class InsetsListener implements ComponentFactory, OnSuccessListener, Continuation, OnCompleteListener, WindowInsetsListener, DataLoader {
    /**
     * Posts one event batch as gzipped JSON and turns the outcome into a Response of status code,
     * redirect URL and wait time. Connection and encoding failures during the write become
     * synthetic 500 and 400 responses instead of exceptions. Anything thrown elsewhere is rethrown
     * unchecked.
     */
    public Response send(Request request) throws IOException {
        try {
            RequestConfig requestConfig = (RequestConfig) this.target;
            URL url = (URL) request.url;
            String str = "CctTransportBackend";
            String tag = StatusBarController.getTag(str);
            if (Log.isLoggable(tag, 4)) {
                Log.i(tag, String.format("Making request to: %s", url));
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
            // request config.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(requestConfig.readTimeout);
            httpURLConnection.setDoOutput(true);
            // The connection does not follow redirects itself, so a 301, 302 or 307 reaches the
            // code below and is handed back with its Location for the caller to act on.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
            httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
            String str2 = (String) request.apiKey;
            // The API key header is sent only when the request carries one.
            if (str2 != null) {
                httpURLConnection.setRequestProperty("X-Goog-Api-Key", str2);
            }
            // Write the batch as gzipped JSON; both streams are closed even when encoding fails.
            try (OutputStream outputStream = httpURLConnection.getOutputStream();
                 GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
                EncoderConfig encoderConfig = requestConfig.encoder;
                EventBatch eventBatch = (EventBatch) request.body;
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                Options options = (Options) encoderConfig.options;
                JsonEncoder jsonEncoder = new JsonEncoder(bufferedWriter, options.indent, options.keyValueSeparator, options.itemSeparator, options.lineSeparator);
                jsonEncoder.encode(eventBatch);
                jsonEncoder.finish();
                jsonEncoder.writer.flush();
            } catch (ConnectException | UnknownHostException e) {
                StatusBarController.logError(e, str, "Couldn't open connection, returning with 500");
                return new Response(500, null, 0);
            } catch (EncodingException | IOException e2) {
                StatusBarController.logError(e2, str, "Couldn't encode request, returning with 400");
                return new Response(400, null, 0);
            }
            // Those handlers cover only the write step; a failure while reading the status here
            // goes to the outer catch and is rethrown.
            int responseCode = httpURLConnection.getResponseCode();
            String statusTag = StatusBarController.getTag(str);
            if (Log.isLoggable(statusTag, 4)) {
                Log.i(statusTag, String.format("Status Code: %d", responseCode));
            }
            StatusBarController.logFormatted(httpURLConnection.getHeaderField("Content-Type"), str, "Content-Type: %s");
            StatusBarController.logFormatted(httpURLConnection.getHeaderField("Content-Encoding"), str, "Content-Encoding: %s");
            // A redirect is returned with the Location header parsed as a URL and a wait of 0,
            // without reading the body.
            if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                String location = httpURLConnection.getHeaderField("Location");
                return new Response(responseCode, new URL(location), 0);
            }
            // Any other non-200 status is returned as is, also with a wait of 0 and the body
            // unread.
            if (responseCode != 200) {
                return new Response(responseCode, null, 0);
            }
            // The body is unzipped only when the server marks it gzip. The parsed reply supplies
            // just the wait in milliseconds, so a 200 whose reply parses to 5000 gives
            // Response(200, null, 5000).
            try (InputStream inputStream = httpURLConnection.getInputStream();
                 InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream) : inputStream) {
                long waitMillis = TimestampParser.parse(new BufferedReader(new InputStreamReader(responseStream))).waitMillis;
                return new Response(responseCode, null, waitMillis);
            }
        } catch (Throwable th) {
            // Checked IOExceptions leave through rethrowUnchecked unchanged, so callers see the
            // original exception type even though this catch takes Throwable.
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public Object loadDroppedEvents() {
        LogDatabase logDatabase = (LogDatabase) this.target;
        int defaultValue = MetricsReport.DEFAULT_VALUE;
        Data data = new Data();
        data.source = null;
        data.destination = new ArrayList();
        data.override = null;
        data.parentPromise = "";
        final HashMap hashMap = new HashMap();
        SQLiteDatabase openDatabase = logDatabase.openDatabase();
        openDatabase.beginTransaction();
        MetricsReport report;
        try {
            report = (MetricsReport) LogDatabase.query(openDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new CursorMapper(logDatabase, hashMap, data, 4));
            openDatabase.setTransactionSuccessful();
        } finally {
            openDatabase.endTransaction();
        }
        return report;
    }

    /**
     * Passes content committed by an input method on to the host. Returns false when the read
     * permission cannot be obtained; otherwise returns true only when ContentSupport.receive
     * returns null for the built content.
     */
    public boolean commitContent(ListUpdateCallback inputContentInfoCompat, int i, Bundle bundle) {
        ContentInfoHost contentInfo = (ContentInfoHost) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        // Flag 1 asks for read permission on the content URI before it is passed on.
        if (sdkInt >= 25 && (i & 1) != 0) {
            try {
                ((ContentInfo) inputContentInfoCompat.contentInfo).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((ContentInfo) inputContentInfoCompat.contentInfo).getInputContentInfo();
            // The caller's bundle is copied rather than changed, and a missing bundle is replaced
            // by an empty one, before the content info is added under the androidx extra key.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ContentInfo content = (ContentInfo) inputContentInfoCompat.contentInfo;
        ClipData description = new ClipData(content.getDescription(), new ClipData.Item(content.getContentUri()));
        ContentInfoBuilder m;
        // From API 31 the builder made from ListUpdateCallback is used, and below that the legacy
        // builder. Both get the same clip, source 2, link URI and extras.
        if (sdkInt >= 31) {
            m = new ListUpdateCallback(description, 2);
        } else {
            LegacyContentInfoBuilder legacyBuilder = new LegacyContentInfoBuilder();
            m = legacyBuilder;
            legacyBuilder.clip = description;
            legacyBuilder.source = 2;
        }
        m.setLinkUri(content.getLinkUri());
        m.setExtras(bundle);
        return ContentSupport.receive(contentInfo, m.build()) == null;
    }

    /**
     * Drives a drag of draggedView by its handle from raw touch events. It returns whether a drag
     * is in progress, so events count as handled only while dragging. When the helper is disabled
     * nothing is tracked and false is returned.
     */
    public boolean onDragTouch(MotionEvent motionEvent) {
        DragHelper dragHelper = (DragHelper) this.target;
        int i = dragHelper.handleHeight;
        View view = dragHelper.handle;
        View view2 = dragHelper.draggedView;
        if (!dragHelper.enabled) {
            return false;
        }
        float X = motionEvent.getX();
        float Y = motionEvent.getY();
        Rect bounds = dragHelper.getBounds();
        int action = motionEvent.getAction();
        // The action codes are MotionEvent's: 0 down, 1 up, 2 move, 3 cancel. Up and cancel both
        // end the drag.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // A move starts a drag only when the down point lay on draggedView and the
                    // finger has since travelled more than slop vertically. Grabbing the handle
                    // keeps baseOffset and measures from lastY. Touching elsewhere centres the
                    // handle on the finger: Y 300, bounds.top 100 and handleHeight 40 give an
                    // offset of 300 - 100 - 20 = 180.
                    if (!dragHelper.dragging && dragHelper.hitTest(view2, dragHelper.downX, dragHelper.downY) && Math.abs(Y - dragHelper.downY) > ((float) dragHelper.slop)) {
                        if (dragHelper.hitTest(view, dragHelper.downX, dragHelper.downY)) {
                            dragHelper.dragStartY = dragHelper.lastY;
                            dragHelper.startOffset = dragHelper.baseOffset;
                        } else {
                            dragHelper.dragStartY = Y;
                            dragHelper.startOffset = (int) ((Y - ((float) bounds.top)) - (((float) i) / 2.0f));
                            dragHelper.moveTo(dragHelper.startOffset);
                        }
                        dragHelper.setDragging(true);
                    }
                    if (dragHelper.dragging) {
                        // While dragging, the offset follows the finger: startOffset 180,
                        // dragStartY 300 and Y 350 move the view to 230.
                        dragHelper.moveTo(dragHelper.startOffset + ((int) (Y - dragHelper.dragStartY)));
                    }
                } else if (action == 3) {
                    dragHelper.setDragging(false);
                }
            } else {
                dragHelper.setDragging(false);
            }
        } else {
            dragHelper.downX = X;
            dragHelper.downY = Y;
            // On down, a drag begins at once only if draggedView is visible (alpha above 0) and
            // the touch falls inside its bounds shifted by the scroll view's scroll. The same
            // handle-or-centre choice is made as on move.
            if (view2.getAlpha() > 0.0f) {
                View view4 = dragHelper.scrollView;
                int scrollX = view4.getScrollX();
                int scrollY = view4.getScrollY();
                if (X >= ((float) (view2.getLeft() - scrollX)) && X < ((float) (view2.getRight() - scrollX)) && Y >= ((float) (view2.getTop() - scrollY)) && Y < ((float) (view2.getBottom() - scrollY))) {
                    dragHelper.dragStartY = Y;
                    if (dragHelper.hitTest(view, X, Y)) {
                        dragHelper.startOffset = dragHelper.baseOffset;
                    } else {
                        dragHelper.startOffset = (int) ((Y - ((float) bounds.top)) - (((float) i) / 2.0f));
                        dragHelper.moveTo(dragHelper.startOffset);
                    }
                    dragHelper.setDragging(true);
                }
            }
        }
        // lastY is stored for every tracked event; it is the anchor a handle grab on move starts
        // from.
        dragHelper.lastY = Y;
        return dragHelper.dragging;
    }

    @Override
    public Object createComponent(ComponentContainer componentContainer) {
        ExecutorQualifier executorQualifier = (ExecutorQualifier) this.target;
        return new HeartbeatReporter((Context) componentContainer.get(Context.class), ((ProjectConfig) componentContainer.get(ProjectConfig.class)).getProjectId(), componentContainer.getSet(DecorViewHelper.class), componentContainer.getProvider(VersionInfo.class), (Executor) componentContainer.getInstance(executorQualifier));
    }

    @Override
    public void onComplete(Task task) {
        switch (type) {
            case 4:
                ServiceIntentHandler.completeWakefulIntent((Intent) target);
                return;
            case 5:
                ((TaskCompletionHolder) target).completionSource.trySetResult(null);
                return;
            default:
                ((ScheduledFuture) target).cancel(false);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
        TokenSyncState tokenSyncState = (TokenSyncState) obj;

        if (firebaseMessaging.autoInit.isEnabled() && tokenSyncState.store.get() != null) {
            boolean number;
            // The flag is read while holding the state's monitor, and the sync is scheduled only
            // after the lock is released.
            synchronized (tokenSyncState) {
                number = tokenSyncState.synced;
            }
            if (!number) {
                tokenSyncState.scheduleSync(0L);
            }
        }
    }

    @Override
    public Object then(Task task) {
        try {
            Bundle result = (Bundle) task.getResult(IOException.class);
            if (result == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            String registrationId = result.getString("registration_id");
            if (registrationId != null) {
                return registrationId;
            }
            String unregistered = result.getString("unregistered");
            if (unregistered != null) {
                return unregistered;
            }
            String error = result.getString("error");
            if ("RST".equals(error)) {
                throw new IOException("INSTANCE_ID_RESET");
            }
            if (error != null) {
                throw new IOException(error);
            }
            Log.w("FirebaseMessaging", "Unexpected response: " + result, new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

}
