package com.dalvitra.bible.downloader;

import B5.UtilHelper;

import C0.QueryBuilder;
import C0.WorkRequestBuilder;

import D4.ResultCallback;

import G.ContextCompat;

import G3.ResultMapper;

import P4.ListObserver;
import P4.SearchCloseListener;
import P4.DownloadHistoryAdapter;
import P4.ListenerFlag;
import P4.SearchQueryListener;

import Q.DiscipleshipAdapter;
import Q.ViewCompatHelper;

import Q4.ActionClickListener;
import Q4.BibleDownloadItem;
import Q4.DownloadStateObserver;
import Q4.HostListener;

import V0.Data;
import V0.QueuedWork;
import V0.WorkLogger;

import W0.SearchableItem;
import W0.NoteActionListener;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.E_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvitra.bible.R;

import e.ActivityResultLauncher;

import e1.WorkSpec;
import e1.WorkLiveData;
import e1.WorkInfoQuery;
import e1.WorkSpecDao;

import h.HostActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the translations from bibleconfig/bibles_default.json, shows each one's download state,
 * and starts one download per translation.
 */
public class MainActivity extends HostActivity {

    public RecyclerView bibleList;
    public TextView titleText;
    public ImageView backIcon;
    public SwipeRefreshLayout swipeRefresh;
    public DownloadHistoryAdapter bibleAdapter;
    /**
     * The adapter is given this same list instance, and loadBibleList clears and refills it rather
     * than replacing it, so the adapter and the activity always share one list.
     */
    public final ArrayList<BibleDownloadItem> bibles = new ArrayList<>();
    public static final int INITIAL_BIBLE_INDEX = 0;
    public SharedPreferences prefs;
    public boolean resumed = false;
    public ActivityResultLauncher permissionLauncher;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bibledownloader);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().j0();
            getSupportActionBar().i0(false);
        }
        Toolbar t = (Toolbar) findViewById(R.id.toolbar);
        backIcon = findViewById(R.id.backIcon);
        titleText = findViewById(R.id.title_text);
        titleText.setText("Bible Translations");
        backIcon.setOnClickListener(new ActionClickListener(this, 0));

        // Edge-to-edge insets are set up only on SDK 35 and above. Any exception is swallowed, so
        // the rest of onCreate still runs without inset handling.
        try {
            // Handle EdgeToEdge Code
            int sdkp = Build.VERSION.SDK_INT;
            if (sdkp >= 35) {
                UtilHelper.configureWindow(getWindow(), true);
                View root = findViewById(R.id.root_layout);
                HostListener insetsListener = new HostListener(this);
                // Reading the static map makes sure the view helper class is initialised
                WeakHashMap viewMap = DiscipleshipAdapter.viewMap;
                ViewCompatHelper.setOnApplyWindowInsetsListener(root, insetsListener);
            }
        } catch (Exception ignored) {}

        swipeRefresh = findViewById(R.id.swipeRefresh);
        bibleList = findViewById(R.id.downloadHistory);

        prefs = getSharedPreferences("downloadInfo", MODE_PRIVATE);

        // This must run before the adapter is created so the first bind already has the entries.
        loadBibleList();
        bibleAdapter = new DownloadHistoryAdapter(this, bibles, this);
        bibleList.setLayoutManager(new LinearLayoutManager(1));
        bibleList.setAdapter(bibleAdapter);

        swipeRefresh.setOnRefreshListener(new HostListener(this));

        getOnBackPressedDispatcher().addCallback(this, new ListenerFlag(this, 10));

        // Launcher Setup for Notifications (Android 13+)
        permissionLauncher = registerForActivityResult(new E_2(2), new ResultCallback(18));

        // Check for notifications on Android 13+
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.N(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        // Check the other Bible Statuses
        NoteActionListener wm = NoteActionListener.getInstance(this);
        // A FileDownloadWorker is enqueued on every onCreate, including each recreation of the
        // activity.
        QueuedWork work = new WorkRequestBuilder(FileDownloadWorker.class).build();
        wm.enqueue(work);
        NoteActionListener.getInstance(this).getWorkInfosLiveData().observe(this, new ListObserver(1));
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        searchView.setQueryHint("Search Translation");

        searchView.setOnSearchClickListener(new ActionClickListener(this, 1));

        searchView.setOnCloseListener(new SearchCloseListener(this, 2));

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 8));
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Rebuilds the list from the config file. Status 1 is the default, 4 means the database file
     * exists, and 3 means a temp file exists whose length differs from the stored total. For
     * example, 2,500,000 of 10,000,000 bytes gives progress 25. A stored total of 0 gives progress
     * 0. If the temp length equals the stored total, the status stays 1. A missing file fails
     * before the clear, so the list is left unchanged. A malformed entry stops the loop and keeps
     * the items added so far.
     */
    public final void loadBibleList() {
        try {
            // Access the filesDir, which is where the files are stored
            File file = new File(getFilesDir(), "bibleconfig/bibles_default.json");
            FileInputStream fis = new FileInputStream(file);
            // Use a Scanner to read the contents of the file
            Scanner s = new Scanner(fis).useDelimiter("\\A");
            // Check if there's any data and parse it
            String json = s.hasNext() ? s.next() : "[]";
            JSONArray array = new JSONArray(json);
            // Clear the list before adding new items
            bibles.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // Filter bibles
                String code = obj.getString("code");
                // Entries with these codes are skipped and never listed.
                if (code.equals("kjv") || code.equals("niv") || code.equals("zul") || code.equals("sho") || code.equals("hau") || code.equals("ceb")) continue;
                BibleDownloadItem item = new BibleDownloadItem();
                item.progress = 0;
                item.status = 1;
                item.code = obj.getString("code");
                item.name = obj.getString("name");
                item.url = obj.optString("url", "");
                item.version = obj.optString("version", "1.0");
                // Database File Name
                File dbFile = getDatabasePath("bible_" + item.code.toLowerCase());
                long totalLengthB = prefs.getLong(item.code + "total", 0);
                if (dbFile.exists()) {
                    item.status = 4;
                } else {
                    File tmpDir = new File(getApplicationContext().getCacheDir(), "bibles_tmp");
                    if (!tmpDir.exists()) {
                        // The result of mkdirs is not checked. A missing directory just means the
                        // temp file does not exist.
                        tmpDir.mkdirs();
                    }
                    File zipFile = new File(tmpDir, item.code + ".tmp");
                    long length = zipFile.length();
                    if (zipFile.exists() && !(length == totalLengthB)) {
                        item.status = 3;
                        item.progress = (totalLengthB > 0) ? (int) Math.round(((double) length / (double) totalLengthB) * 100) : 0;
                    }
                }
                bibles.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a unique download for the item only when a network is connected or connecting.
     * Otherwise it shows a toast and changes no state.
     */
    public final void startDownload(BibleDownloadItem item){
        ConnectivityManager connectivityMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            HashMap<String, Object> downloadBiblevalue = new HashMap<>();
            downloadBiblevalue.put("code", item.code);
            downloadBiblevalue.put("url", item.url);
            downloadBiblevalue.put("url", item.url);
            downloadBiblevalue.put("version", item.version);
            downloadBiblevalue.put("name", item.name);
            Data bibleData = new Data(downloadBiblevalue);
            Data.c(bibleData);
            // 2) Build the request with that bound input
            WorkRequestBuilder requestBuilder = new WorkRequestBuilder(DownloadWorker.class);
            TimeUnit unit = TimeUnit.SECONDS;
            // back-off policy 1, initial delay 10 seconds, clamped to the allowed range
            requestBuilder.backoffCriteriaSet = true;
            WorkSpec spec = (WorkSpec) requestBuilder.workSpec;
            spec.l = 1;
            // 10 seconds is 10000 ms, exactly the minimum, so neither warning fires and no
            // clamping happens. The allowed range is 10000 to 18000000 ms, that is 10 seconds to 5
            // hours.
            long toMillis = unit.toMillis(10L);
            String tag = WorkSpec.x;
            if (toMillis > 18000000L) {
                WorkLogger.get().warning(tag, "Backoff delay duration exceeds maximum value");
            }
            if (toMillis < 10000L) {
                WorkLogger.get().warning(tag, "Backoff delay duration less than minimum value");
            }
            if (toMillis < 10000L) {
                toMillis = 10000L;
            } else if (toMillis > 18000000L) {
                toMillis = 18000000L;
            }
            spec.m = toMillis;
            // attach the input
            ((WorkSpec) requestBuilder.workSpec).e = bibleData;
            QueuedWork request = requestBuilder.build();

            // 3) Enqueue in a uniquely-named sequence
            NoteActionListener workManager = NoteActionListener.getInstance(this);
            // There is one unique work name per translation code, so each translation has its own
            // download sequence.
            String uniqueWorkName = "download_" + item.code;
            List workList = Collections.singletonList(request);
            new SearchableItem(workManager, uniqueWorkName, workList).enqueue();
            // State Update
            for (int i = 0; i < bibles.size(); i++) {
                if (bibles.get(i).code.equals(item.code)) {
                    BibleDownloadItem si = bibles.get(i);
                    si.status = 2;
                    si.progress = 0;
                    bibleAdapter.notifyItemChanged(i);
                    break;
                }
            }
            // Observe the state of the enqueued request
            NoteActionListener observingManager = NoteActionListener.getInstance(this);
            UUID requestId = request.id;
            WorkSpecDao workSpecDao = observingManager.workDatabase.workSpecDao();
            List<String> ids = Collections.singletonList(requestId.toString());
            StringBuilder builder = new StringBuilder();
            // Reads the state of just this request from the workspec table.
            builder.append("SELECT id, state, output, run_attempt_count, generation, required_network_type, requires_charging,requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN (");
            int size = ids.size();
            UtilHelper.appendPlaceholders(builder, size);
            QueryBuilder query = QueryBuilder.acquire(size, builder.append(")").toString());
            // SQL bind arguments are numbered from 1.
            int argIndex = 1;
            for (String id : ids) {
                if (id == null) {
                    query.bindNull(argIndex);
                } else {
                    query.bindString(argIndex, id);
                }
                argIndex++;
            }
            // The query re-runs whenever WorkTag, WorkProgress or workspec changes. The observer
            // is tied to this activity's lifecycle.
            WorkLiveData.dedupedMappedLiveData(
                    workSpecDao.a.invalidationTracker.createLiveData(new String[]{"WorkTag", "WorkProgress", "workspec"}, new WorkInfoQuery(workSpecDao, query, 0)),
                    new ResultMapper(16),
                    observingManager.taskExecutor)
                    .observe(this, new DownloadStateObserver(this, item));
        }else{
            Toast.makeText(this," No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }
}
