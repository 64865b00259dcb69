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

import graphics.Margins;

import inputcontent.ContentInfo;

import json.JsonEncoder;
import json.Options;

import loader.DataLoader;

import metrics.MetricsReport;

import model.Data;

import viewcompat.ContentInfoBuilder;
import viewcompat.ContentSupport;
import viewcompat.InsetsControllerApi26;
import viewcompat.InsetsControllerApi30;
import viewcompat.InsetsControllerLegacy;
import viewcompat.LegacyContentInfoBuilder;
import viewcompat.WindowInsetsCompat;
import viewcompat.WindowInsetsListener;

import widget.ContentInfoHost;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalvitra.bible.About;
import com.dalvitra.bible.BibleNames;
import com.dalvitra.bible.BookMarkList;
import com.dalvitra.bible.CreateAccountActivity;
import com.dalvitra.bible.DiscipleshipList;
import com.dalvitra.bible.DiscipleshipViewer;
import com.dalvitra.bible.Highlights;
import com.dalvitra.bible.LoginActivity;
import com.dalvitra.bible.MainActivity;
import com.dalvitra.bible.NotesList;
import com.dalvitra.bible.R;
import com.dalvitra.bible.SelectChapter;
import com.dalvitra.bible.ShortTopicalBible;
import com.dalvitra.bible.Splash;
import com.dalvitra.bible.TopicalBibleViewer;
import com.dalvitra.bible.UserProfile;
import com.dalvitra.bible.VerseOfTheDay;
import com.dalvitra.bible.newstyle.BibleSelectorActivity;
import com.dalvitra.bible.readingplan.BibleReading;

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
 * One small callback object serves several interfaces; each method casts target to the type its
 * role needs, and type picks the branch where a method serves several roles.
 */
public final class InsetsListener implements ComponentFactory, OnSuccessListener, Continuation, OnCompleteListener, WindowInsetsListener, DataLoader {
    /**
     * Selects the branch in applyWindowInsets and onComplete; the other methods ignore it.
     */
    public final int type;
    /**
     * Held as Object and cast on each call, so a mismatched target and method fails with
     * ClassCastException only when that method runs.
     */
    public final Object target;

    /**
     * Posts one gzipped JSON event batch and maps every outcome to a Response: status code,
     * optional redirect URL and a wait time parsed from the reply.
     */
    public Response send(Request request) throws IOException {
        try {
            RequestConfig requestConfig = (RequestConfig) this.target;
            URL url = (URL) request.url;
            String str = "CctTransportBackend";
            String tag = StatusBarController.getTag(str);
            // Level 4 is Log.INFO, so the URL is logged only when info logging is enabled for this
            // tag.
            if (Log.isLoggable(tag, 4)) {
                Log.i(tag, String.format("Making request to: %s", url));
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // Connect timeout is fixed at 30 seconds while the read timeout comes from the request
            // config.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(requestConfig.readTimeout);
            httpURLConnection.setDoOutput(true);
            // Redirects are not followed here; the status and Location are returned so the caller
            // decides where to resend.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
            // The header must match the body, which is always written through a GZIPOutputStream
            // below.
            httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
            String str2 = (String) request.apiKey;
            // The API key header is sent only when a key is present; a null key sends no header at
            // all.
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
            // Reading the status waits for the server, so it must come after the body stream has
            // been closed and the gzip trailer written.
            int responseCode = httpURLConnection.getResponseCode();
            String statusTag = StatusBarController.getTag(str);
            if (Log.isLoggable(statusTag, 4)) {
                Log.i(statusTag, String.format("Status Code: %d", responseCode));
            }
            StatusBarController.logFormatted(httpURLConnection.getHeaderField("Content-Type"), str, "Content-Type: %s");
            StatusBarController.logFormatted(httpURLConnection.getHeaderField("Content-Encoding"), str, "Content-Encoding: %s");
            // Only 301, 302 and 307 are treated as redirects; any other 3xx falls through to the
            // non-200 branch with no URL.
            if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                String location = httpURLConnection.getHeaderField("Location");
                return new Response(responseCode, new URL(location), 0);
            }
            // Non-200 replies return without reading the body, and the wait time is zero.
            if (responseCode != 200) {
                return new Response(responseCode, null, 0);
            }
            try (InputStream inputStream = httpURLConnection.getInputStream();
                 InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream) : inputStream) {
                long waitMillis = TimestampParser.parse(new BufferedReader(new InputStreamReader(responseStream))).waitMillis;
                return new Response(responseCode, null, waitMillis);
            }
        } catch (Throwable th) {
            // Checked exceptions leave unchanged, without a wrapper, even though the method
            // declares only IOException.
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
        // The query runs in a transaction; if mapping throws, endTransaction runs without the
        // success mark and the transaction is rolled back.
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
     * Leaves the splash screen for the main screen and finishes the splash so Back does not return
     * to it.
     */
    public void openMainActivity() {
        Splash splash = (Splash) this.target;
        int pageId = Splash.PAGE_ID;
        Intent intent = new Intent(splash, MainActivity.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK and 67108864 is FLAG_ACTIVITY_CLEAR_TOP; setFlags
        // replaces the whole flag set, while addFlags adds to it.
        intent.addFlags(268435456);
        intent.setFlags(67108864);
        splash.startActivity(intent);
        splash.finish();
    }

    /**
     * Takes content committed by an input method and hands it to the host as a ClipData; returns
     * false when permission cannot be granted and true only when the host consumes all of it.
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
            // A new Bundle is made, or the caller's is copied, so the extra added below never
            // changes the bundle that was passed in.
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
        // From API 31 the platform-backed builder is used; older releases fill the legacy
        // builder's fields directly with the same clip and source.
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
        // A null remainder means the receiver took everything, so only then is the commit reported
        // as handled.
        return ContentSupport.receive(contentInfo, m.build()) == null;
    }

    /**
     * Drives a vertical drag of draggedView from raw touch events and returns whether a drag is in
     * progress, which tells the caller whether the event was consumed.
     */
    public boolean onDragTouch(MotionEvent motionEvent) {
        DragHelper dragHelper = (DragHelper) this.target;
        int i = dragHelper.handleHeight;
        View view = dragHelper.handle;
        View view2 = dragHelper.draggedView;
        // While disabled no state is updated, lastY included, and the event is never consumed.
        if (!dragHelper.enabled) {
            return false;
        }
        float X = motionEvent.getX();
        float Y = motionEvent.getY();
        Rect bounds = dragHelper.getBounds();
        int action = motionEvent.getAction();
        // Action codes are MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // A drag starts on move only if the down landed on draggedView and vertical
                    // travel since then exceeds the touch slop; horizontal travel never starts it.
                    if (!dragHelper.dragging && dragHelper.hitTest(view2, dragHelper.downX, dragHelper.downY) && Math.abs(Y - dragHelper.downY) > ((float) dragHelper.slop)) {
                        // Grabbing the handle keeps the current offset, and measuring from the
                        // previous event's Y keeps the view from jumping by the travel already
                        // spent crossing the slop.
                        if (dragHelper.hitTest(view, dragHelper.downX, dragHelper.downY)) {
                            dragHelper.dragStartY = dragHelper.lastY;
                            dragHelper.startOffset = dragHelper.baseOffset;
                        } else {
                            dragHelper.dragStartY = Y;
                            // Anywhere else, the handle centers under the finger: with Y 300,
                            // bounds.top 100 and handle height 40 the offset is 300 - 100 - 20 =
                            // 180.
                            dragHelper.startOffset = (int) ((Y - ((float) bounds.top)) - (((float) i) / 2.0f));
                            dragHelper.moveTo(dragHelper.startOffset);
                        }
                        dragHelper.setDragging(true);
                    }
                    if (dragHelper.dragging) {
                        // While dragging, the offset follows the finger: startOffset plus the
                        // travel since dragStartY.
                        dragHelper.moveTo(dragHelper.startOffset + ((int) (Y - dragHelper.dragStartY)));
                    }
                } else if (action == 3) {
                    // Cancel ends a drag the same way as lifting the finger.
                    dragHelper.setDragging(false);
                }
            } else {
                dragHelper.setDragging(false);
            }
        } else {
            // The down point is always recorded, because a later move tests it against draggedView
            // and the handle.
            dragHelper.downX = X;
            dragHelper.downY = Y;
            // A fully transparent draggedView never starts a drag on down.
            if (view2.getAlpha() > 0.0f) {
                View view4 = dragHelper.scrollView;
                int scrollX = view4.getScrollX();
                int scrollY = view4.getScrollY();
                // View bounds are in scrolled content coordinates, so the scroll offset is
                // subtracted before comparing with the touch point; right and bottom edges are
                // exclusive.
                if (X >= ((float) (view2.getLeft() - scrollX)) && X < ((float) (view2.getRight() - scrollX)) && Y >= ((float) (view2.getTop() - scrollY)) && Y < ((float) (view2.getBottom() - scrollY))) {
                    dragHelper.dragStartY = Y;
                    if (dragHelper.hitTest(view, X, Y)) {
                        // A down on the handle begins dragging immediately without moving the
                        // view.
                        dragHelper.startOffset = dragHelper.baseOffset;
                    } else {
                        dragHelper.startOffset = (int) ((Y - ((float) bounds.top)) - (((float) i) / 2.0f));
                        dragHelper.moveTo(dragHelper.startOffset);
                    }
                    dragHelper.setDragging(true);
                }
            }
        }
        // Stored after every event so the next move can measure from it.
        dragHelper.lastY = Y;
        return dragHelper.dragging;
    }

    // Each screen applies the system bar insets as margins and matches the status bar icons to the day/night setting.
    @Override
    public WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Each type names one screen; the branches differ only in the cast, the view that gets the
        // margins and, for type 16, extra side spacing.
        int i = this.type;
        boolean z;
        WindowInsetsCompat result;
        if (i == 23) {
            VerseOfTheDay footerPage = (VerseOfTheDay) this.target;
            int provideBiblePaneFragment = VerseOfTheDay.UNSET;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            // A missing IS_NIGHT preference counts as day mode.
            if (footerPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = footerPage.getWindow();
            View decorView = footerPage.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            // The status bar controller is chosen by release: the window insets controller from
            // API 30, one variant for 26 to 29 and another below 26.
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }

            // Dark status bar icons are requested in day mode and light ones at night, so they
            // stay readable against the background.
            controller.setLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) footerPage.findViewById(2131231820).getLayoutParams();
            // The layout params are changed in place, so requestLayout is needed to apply the new
            // margins.
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            footerPage.findViewById(2131231820).requestLayout();

            // Returning CONSUMED keeps child views from applying the same insets again.
            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 24) {
            BibleSelectorActivity controlActivity = (BibleSelectorActivity) this.target;
            int bookBodyVisible = BibleSelectorActivity.PAGE_ID;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (controlActivity.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window window = controlActivity.getWindow();
            View decorView = controlActivity.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }

            controller.setLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) controlActivity.findViewById(2131230864).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            controlActivity.findViewById(2131230864).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 26) {
            BibleReading viewPagerPage = (BibleReading) this.target;
            int timeInMillis = BibleReading.DEFAULT_ZERO;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (viewPagerPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window window = viewPagerPage.getWindow();
            View decorView = viewPagerPage.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }

            controller.setLightStatusBars(!z);
            // This screen margins its rootLayout field instead of a view looked up by id.
            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) viewPagerPage.rootLayout.getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            viewPagerPage.rootLayout.requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 9) {
            About webPageFragment = (About) this.target;
            int fetchUrlMetadata = About.PAGE_ID;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (webPageFragment.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = webPageFragment.getWindow();
            View decorView = webPageFragment.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }

            controller.setLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) webPageFragment.findViewById(2131230791).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            webPageFragment.findViewById(2131230791).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 10) {
            BibleNames videosPageFragment = (BibleNames) this.target;
            int fetchUrlMetadata = BibleNames.PAGE_ID;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (videosPageFragment.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = videosPageFragment.getWindow();
            View decorView = videosPageFragment.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }

            controller.setLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) videosPageFragment.findViewById(2131230908).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            videosPageFragment.findViewById(2131230908).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 11) {
            BookMarkList videoUploaderPage = (BookMarkList) this.target;
            int videoUploadUri = BookMarkList.PAGE_ID;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (videoUploaderPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window window = videoUploaderPage.getWindow();
            View decorView = videoUploaderPage.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }

            controller.setLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) videoUploaderPage.findViewById(2131230916).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            videoUploaderPage.findViewById(2131230916).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 12) {
            CreateAccountActivity privacyPolicyPage = (CreateAccountActivity) this.target;
            int fetchUrlMetadata = CreateAccountActivity.PAGE_ID;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (privacyPolicyPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = privacyPolicyPage.getWindow();
            View decorView = privacyPolicyPage.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }

            controller.setLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) privacyPolicyPage.findViewById(2131231043).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            privacyPolicyPage.findViewById(2131231043).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 13) {
            DiscipleshipList webViewPage = (DiscipleshipList) this.target;
            int requestTutorial = DiscipleshipList.PAGE_ID;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (webViewPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = webViewPage.getWindow();
            View decorView = webViewPage.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }

            controller.setLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) webViewPage.findViewById(2131231082).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            webViewPage.findViewById(2131231082).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 14) {
            DiscipleshipViewer filesPageFragment = (DiscipleshipViewer) this.target;
            int defaultFlag = DiscipleshipViewer.defaultFlag;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (filesPageFragment.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = filesPageFragment.getWindow();
            View decorView = filesPageFragment.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }

            controller.setLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) filesPageFragment.findViewById(2131231085).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            filesPageFragment.findViewById(2131231085).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 15) {
            Highlights filesPageFragment = (Highlights) this.target;
            int defaultFlag = Highlights.defaultFlag;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (filesPageFragment.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = filesPageFragment.getWindow();
            View decorView = filesPageFragment.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }

            controller.setLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) filesPageFragment.findViewById(2131231172).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            filesPageFragment.findViewById(2131231172).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 16) {
            LoginActivity accountPage = (LoginActivity) this.target;
            int defaultFlag = LoginActivity.defaultFlag;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (accountPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = accountPage.getWindow();
            View decorView = accountPage.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }
            controller.setLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) accountPage.findViewById(R.id.main).getLayoutParams();
            // This screen adds 35 to the left and right insets as fixed side spacing; top and
            // bottom use the raw insets.
            bottomNavigationContainerParams.setMargins(insets.left+35, insets.top, insets.right+35, insets.bottom);
            accountPage.findViewById(R.id.main).requestLayout();
            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 17) {
            NotesList reactionPage = (NotesList) this.target;
            int defaultValue = NotesList.defaultValue;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (reactionPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = reactionPage.getWindow();
            View decorView = reactionPage.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }

            controller.setLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) reactionPage.findViewById(2131231414).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            reactionPage.findViewById(2131231414).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 18) {
            SelectChapter chatPage = (SelectChapter) this.target;
            int providePaneFragment = SelectChapter.unusedFlag;
            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (chatPage.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window window = chatPage.getWindow();
            View decorView = chatPage.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }
            controller.setLightStatusBars(!z);
            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) chatPage.findViewById(2131231572).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            chatPage.findViewById(2131231572).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 19) {
            ShortTopicalBible chatsPageFragment = (ShortTopicalBible) this.target;
            int defaultValue = ShortTopicalBible.defaultValue;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (chatsPageFragment.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = chatsPageFragment.getWindow();
            View decorView = chatsPageFragment.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }

            controller.setLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) chatsPageFragment.findViewById(2131231580).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            chatsPageFragment.findViewById(2131231580).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 21) {
            TopicalBibleViewer podcastsPageFragment = (TopicalBibleViewer) this.target;
            int self = TopicalBibleViewer.ZERO;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (podcastsPageFragment.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = podcastsPageFragment.getWindow();
            View decorView = podcastsPageFragment.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }

            controller.setLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) podcastsPageFragment.findViewById(2131231790).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            podcastsPageFragment.findViewById(2131231790).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else if (i == 22) {
            UserProfile manageTopicsFragment = (UserProfile) this.target;
            int self = UserProfile.ZERO;

            Margins insets = windowInsetsCompat.impl.getInsets((135));
            if (manageTopicsFragment.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }

            Window window = manageTopicsFragment.getWindow();
            View decorView = manageTopicsFragment.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController controller;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window.getInsetsController(), decorViewHelper);
                controller = insetsControllerApi30;
                insetsControllerApi30.window = window;
            } else {
                controller = sdkInt >= 26 ? new InsetsControllerApi26(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper);
            }

            controller.setLightStatusBars(!z);

            ViewGroup.MarginLayoutParams bottomNavigationContainerParams = (ViewGroup.MarginLayoutParams) manageTopicsFragment.findViewById(2131231287).getLayoutParams();
            bottomNavigationContainerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
            manageTopicsFragment.findViewById(2131231287).requestLayout();

            result = WindowInsetsCompat.CONSUMED;
        } else {
            // Any type not listed above is treated as the reading-plan main screen, so a new type
            // without its own branch fails here with ClassCastException.
            com.dalvitra.bible.readingplan.MainActivity fragmentInfo = (com.dalvitra.bible.readingplan.MainActivity) this.target;
            int pageId = com.dalvitra.bible.readingplan.MainActivity.PAGE_ID;
            Margins margins = windowInsetsCompat.impl.getInsets((135));
            View view2 = (View) view;
            // This screen pads the view that received the insets instead of setting margins on a
            // child, so its content moves inside its own bounds.
            view2.setPadding(margins.left, margins.top, margins.right, margins.bottom);
            if (fragmentInfo.getSharedPreferences("day_night", 0).getBoolean("IS_NIGHT", false)) {
                z = true;
            } else {
                z = false;
            }
            Window window2 = fragmentInfo.getWindow();
            View decorView = fragmentInfo.getWindow().getDecorView();
            DecorViewHelper decorViewHelper = new DecorViewHelper(decorView);
            int sdkInt = Build.VERSION.SDK_INT;
            StatusBarController statusBarController;
            if (sdkInt >= 30) {
                InsetsControllerApi30 insetsControllerApi30 = new InsetsControllerApi30(window2.getInsetsController(), decorViewHelper);
                statusBarController = insetsControllerApi30;
                insetsControllerApi30.window = window2;
            } else {
                statusBarController = sdkInt >= 26 ? new InsetsControllerApi26(window2, decorViewHelper) : new InsetsControllerLegacy(window2, decorViewHelper);
            }
            statusBarController.setLightStatusBars(!z);

            result = WindowInsetsCompat.CONSUMED;
        }
        return result;
    }

    @Override
    public Object createComponent(ComponentContainer componentContainer) {
        ExecutorQualifier executorQualifier = (ExecutorQualifier) this.target;
        return new HeartbeatReporter((Context) componentContainer.get(Context.class), ((ProjectConfig) componentContainer.get(ProjectConfig.class)).getProjectId(), componentContainer.getSet(DecorViewHelper.class), componentContainer.getProvider(VersionInfo.class), (Executor) componentContainer.getInstance(executorQualifier));
    }

    @Override
    public void onComplete(Task task) {
        // Type 4 completes a wakeful intent, type 5 completes a pending task with a null result,
        // and every other type treats target as a ScheduledFuture.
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
            // The flag is read under the state object's own lock so the check matches writers that
            // hold the same lock.
            synchronized (tokenSyncState) {
                number = tokenSyncState.synced;
            }
            if (!number) {
                // A zero delay asks for the sync to run as soon as possible.
                tokenSyncState.scheduleSync(0L);
            }
        }
    }

    @Override
    public Object then(Task task) {
        try {
            // getResult with IOException.class rethrows an IOException from the task as is instead
            // of wrapping it.
            Bundle result = (Bundle) task.getResult(IOException.class);
            // A missing bundle is treated like a reply with no known keys.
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
            // The reset error code gets its own message so callers can tell a reset apart from
            // other errors.
            if ("RST".equals(error)) {
                throw new IOException("INSTANCE_ID_RESET");
            }
            if (error != null) {
                throw new IOException(error);
            }
            // The new Throwable only records where the unexpected reply was seen; it is logged,
            // not thrown.
            Log.w("FirebaseMessaging", "Unexpected response: " + result, new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Generic erasure turns the cast into a no-op at run time, so any Throwable, checked or not,
     * is thrown as is.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * The type and target must match, since every method casts target according to type.
     */
    public InsetsListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
