/*
 * Shows a list of downloadable Bible translations read from a JSON config and lets the user start
 * a background download for each one. loadBibleList builds the shared bibles list from the config
 * file, database files, partial temp files and saved byte totals; the adapter then renders that
 * same list. startDownload queues a uniquely named WorkManager job per translation code, marks the
 * matching list entry and observes the job's state. onCreate also queues a one-off
 * FileDownloadWorker job and observes its result and any work tagged with that worker's class
 * name.
 */
package com.dalvitra.bible.downloader;

import androidx.core.view.WindowCompat;

import downloads.ResultCallback;

import androidx.core.content.ContextCompat;

import app.bible.ui.ListObserver;
import app.bible.ui.SearchCloseListener;
import app.bible.ui.DownloadHistoryAdapter;
import app.bible.ui.ListenerFlag;
import app.bible.ui.SearchQueryListener;

import androidx.core.view.ViewCompat;

import downloads.ActionClickListener;
import downloads.BibleDownloadItem;
import downloads.DownloadStateObserver;
import downloads.HostListener;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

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
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvitra.bible.R;

import androidx.activity.result.ActivityResultLauncher;

import androidx.appcompat.app.AppCompatActivity;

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

public class MainActivity extends AppCompatActivity {

    public RecyclerView bibleList;
    public TextView titleText;
    public ImageView backIcon;
    public SwipeRefreshLayout swipeRefresh;
    public DownloadHistoryAdapter bibleAdapter;
    /**
     * Shared by reference with the adapter, so it is filled and edited in place and the adapter is
     * notified, never replaced.
     */
    public final ArrayList<BibleDownloadItem> bibles = new ArrayList<>();
    public static final int INITIAL_BIBLE_INDEX = 0;
    // Read by ListObserver
    public static final int initialIndex = INITIAL_BIBLE_INDEX;
    public SharedPreferences prefs;
    /**
     * Starts false and is set true in onResume, so it stays true from the first resume onward.
     */
    public boolean resumed = false;
    public ActivityResultLauncher permissionLauncher;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bibledownloader);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        backIcon = findViewById(R.id.backIcon);
        titleText = findViewById(R.id.title_text);
        titleText.setText("Bible Translations");
        backIcon.setOnClickListener(new ActionClickListener(this, 0));

        // The edge-to-edge setup is optional, so any exception here is swallowed and the screen
        // still builds without the insets listener.
        try {
            // Handle EdgeToEdge Code
            int sdkp = Build.VERSION.SDK_INT;
            if (sdkp >= 35) {
                WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
                View root = findViewById(R.id.root_layout);
                HostListener insetsListener = new HostListener(this);
                ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
            }
        } catch (Exception ignored) {}

        swipeRefresh = findViewById(R.id.swipeRefresh);
        bibleList = findViewById(R.id.downloadHistory);

        // Must be assigned before loadBibleList, which reads saved byte totals from it; a null
        // prefs would throw there and leave the list empty.
        prefs = getSharedPreferences("downloadInfo", MODE_PRIVATE);

        // Runs before the adapter is created so the adapter starts with the filled list and needs
        // no change notification.
        loadBibleList();
        bibleAdapter = new DownloadHistoryAdapter(this, bibles, this);
        bibleList.setLayoutManager(new LinearLayoutManager(this));
        bibleList.setAdapter(bibleAdapter);

        swipeRefresh.setOnRefreshListener(new HostListener(this));

        getOnBackPressedDispatcher().addCallback(this, new ListenerFlag(this, 10));

        // Launcher Setup for Notifications (Android 13+)
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ResultCallback(18));

        // Check for notifications on Android 13+
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        // Check the other Bible Statuses
        WorkManager wm = WorkManager.getInstance(this);
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(FileDownloadWorker.class).build();
        wm.enqueue(work);
        WorkManager.getInstance(this).getWorkInfosByTagLiveData(FileDownloadWorker.class.getName()).observe(this, new ListObserver(1));
        wm.getWorkInfoByIdLiveData(work.getId()).observe(this, new HostListener(this));
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // IME_ACTION_DONE makes the keyboard show a Done action instead of a search action.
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
        // Only ever set to true here; nothing in this class sets it back to false.
        resumed = true;
    }

    public final void loadBibleList() {
        try {
            // Access the filesDir, which is where the files are stored
            File file = new File(getFilesDir(), "bibleconfig/bibles_default.json");
            FileInputStream fis = new FileInputStream(file);
            // Use a Scanner to read the contents of the file
            Scanner s = new Scanner(fis).useDelimiter("\\A");
            // Check if there's any data and parse it
            String json = s.hasNext() ? s.next() : "[]";
            s.close();
            JSONArray array = new JSONArray(json);
            // Clear the list before adding new items
            bibles.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // Filter bibles
                String code = obj.getString("code");
                // These six codes are skipped and never reach the list.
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
                // Returns 0 when no total was saved for this code.
                long totalLengthB = prefs.getLong(item.code + "total", 0);
                // An existing database file takes priority: status becomes 4 and no temp file is
                // checked.
                if (dbFile.exists()) {
                    item.status = 4;
                } else {
                    File tmpDir = new File(getApplicationContext().getCacheDir(), "bibles_tmp");
                    if (!tmpDir.exists()) {
                        tmpDir.mkdirs();
                    }
                    File zipFile = new File(tmpDir, item.code + ".tmp");
                    long length = zipFile.length();
                    // A temp file whose length matches the saved total keeps status 1; a missing
                    // temp file is also skipped, since exists() is checked first.
                    if (zipFile.exists() && !(length == totalLengthB)) {
                        item.status = 3;
                        // Example: 512 bytes on disk of a saved 2048-byte total gives round(0.25 *
                        // 100) = 25; with no saved total (0) progress stays 0 to avoid dividing by
                        // zero.
                        item.progress = (totalLengthB > 0) ? (int) Math.round(((double) length / (double) totalLengthB) * 100) : 0;
                    }
                }
                bibles.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startDownload(BibleDownloadItem item){
        ConnectivityManager connectivityMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();
        // Treats a connection still being set up as connected; with no active network the toast
        // below is shown instead.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            HashMap<String, Object> downloadBiblevalue = new HashMap<>();
            downloadBiblevalue.put("code", item.code);
            downloadBiblevalue.put("url", item.url);
            downloadBiblevalue.put("url", item.url);
            downloadBiblevalue.put("version", item.version);
            downloadBiblevalue.put("name", item.name);
            // The map keys become the worker's input keys, so code, url, version and name are read
            // from the job under these names.
            Data bibleData = new Data.Builder().putAll(downloadBiblevalue).build();
            // 2) Build the request with that bound input; linear back-off from 10 seconds
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                    .setInputData(bibleData)
                    .build();

            // 3) Enqueue in a uniquely-named sequence
            WorkManager workManager = WorkManager.getInstance(this);
            // One name per translation code; with ExistingWorkPolicy.KEEP, a new request is
            // dropped while an unfinished job with that name exists.
            String uniqueWorkName = "download_" + item.code;
            workManager.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.KEEP, request);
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
            workManager.getWorkInfoByIdLiveData(request.getId())
                    .observe(this, new DownloadStateObserver(this, item));
        }else{
            Toast.makeText(this," No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }
}
