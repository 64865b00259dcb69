/*
 * Downloads a Bible package in the background into a cache temp file, then hands that file to
 * BibleInstaller.install. When bytes are already on disk, it resumes from them with an HTTP Range
 * request. While streaming it posts a progress notification and publishes progress and total size
 * through setProgressAsync, at most about once every 300 ms. It stores the expected total in the
 * "downloadInfo" preferences under the package code plus "total". The result follows the
 * installer. Status codes of 400 and above (except a resumable 416) and exceptions ask WorkManager
 * to retry, and the partial file is kept for the next attempt.
 */
package com.dalvitra.bible.downloader;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import java.net.HttpURLConnection;

public class DownloadWorker extends Worker {

    /**
     * The notification id is packageName.hashCode(), so later runs for the same package update the
     * same notification.
     */
    public final NotificationManager notificationManager;
    public final SharedPreferences preferences;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Older devices skip this step, and
        // NotificationCompat ignores the channel id there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("download_channel", "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        preferences = context.getSharedPreferences("downloadInfo", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public final Result doWork() {
        // The "code" value names the temp file, the preference key, the notification id and the
        // install folder. "url" is the source. "name" appears only in the notification title.
        // "token", when present, is added as a query parameter.
        String packageName = getInputData().getString("code");
        String downloadUrl = getInputData().getString("url");
        getInputData().getString("version");
        String displayName = getInputData().getString("name");
        String licenseToken = getInputData().getString("token");

        // Without a code or a URL there is nothing to name or fetch, so the job fails at once
        // instead of retrying.
        if (packageName == null || downloadUrl == null) {
            return Result.failure();
        }

        File tmpDir = new File(getApplicationContext().getCacheDir(), "bibles_tmp");
        if (!tmpDir.exists()) tmpDir.mkdirs();

        // The temp file persists across attempts, and its length is the resume offset. For
        // example, 3 MB left from an earlier run gives downloadedBytes 3145728 and the header
        // "bytes=3145728-".
        File tmpFile = new File(tmpDir, packageName + ".tmp");
        long downloadedBytes = 0;

        if (tmpFile.exists()) {
            downloadedBytes = tmpFile.length();
        }

        try {
            // The token is joined with "?", so this assumes downloadUrl carries no query string of
            // its own.
            String fullUrl = downloadUrl + (licenseToken != null ? "?token=" + licenseToken : "");
            URL url = new URL(com.dalvitra.bible.data.ServerSetting.url(fullUrl));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            if (downloadedBytes > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
            }

            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();

            int responseCode = connection.getResponseCode();
            // A finished file is answered 416: install it as it is
            if (responseCode == 416 && downloadedBytes > 0) {
                boolean installed = BibleInstaller.install(getApplicationContext(), tmpFile, "bible_" + packageName.toLowerCase());
                return installed ? Result.success() : Result.failure();
            }
            // A 416 with no local bytes also lands here and is retried.
            if (responseCode >= 400) {
                return Result.retry();
            }
            // A server that ignores the Range header sends the whole file again
            boolean append = responseCode == 206;
            // Resetting to zero and opening the file without append overwrites stale partial data,
            // so a full 200 reply does not duplicate bytes.
            if (!append) downloadedBytes = 0;

            long fileLength = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? connection.getContentLengthLong()
                    : connection.getContentLength();

            // On a 206 the content length covers only the remaining range, so it is added to the
            // bytes already held: 3 MB held plus a 7 MB reply gives 10 MB. The reported length is
            // -1 when the server sends none.
            long totalBytes = downloadedBytes + fileLength;

            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(packageName + "total", totalBytes);
            editor.apply();

            try (InputStream input = connection.getInputStream();
                 FileOutputStream output = new FileOutputStream(tmpFile, append)) {

                byte[] buffer = new byte[8192];
                int bytesRead;
                long lastUpdate = 0;

                while ((bytesRead = input.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                    downloadedBytes += bytesRead;

                    // Progress is a whole percent of the total: 5 MB of 10 MB gives 50. The
                    // divisor falls back to 1 when the total is zero or negative, which avoids a
                    // division by zero.
                    int progress = (int) ((downloadedBytes * 100) / (totalBytes > 0 ? totalBytes : 1));

                    // Throttle notification and progress updates
                    if (System.currentTimeMillis() - lastUpdate > 300) {
                        Context ctx = getApplicationContext();
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "download_channel");
                        builder.setContentTitle("Downloading " + displayName);
                        builder.setSmallIcon(android.R.drawable.stat_sys_download);
                        builder.setProgress(100, progress, false);
                        builder.setOnlyAlertOnce(true);

                        notificationManager.notify(packageName.hashCode(), builder.build());
                        HashMap<String, Object> resultMap = new HashMap<>();
                        resultMap.put("progress", progress);

                        String sizeText;
                        // With no usable total the size shows a fixed "1 MB". Otherwise totals
                        // under 1 MB get one decimal and larger ones two: 524288 bytes gives "0.5
                        // MB" and 10485760 gives "10.00 MB".
                        if (totalBytes <= 0) {
                            sizeText = "1 MB";
                        } else {
                            double sizeInMB = (double) totalBytes / (1024 * 1024);
                            sizeText = sizeInMB < 1 ? String.format("%.1f MB", sizeInMB) : String.format("%.2f MB", sizeInMB);
                        }

                        resultMap.put("size", sizeText);
                        Data outputData = new Data.Builder().putAll(resultMap).build();
                        setProgressAsync(outputData);
                        lastUpdate = System.currentTimeMillis();
                    }
                }
            }

            // This is the same folder name as in the 416 branch, so both paths install to "bible_"
            // plus the lowercase code.
            String localFolderName = "bible_" + packageName.toLowerCase();

            boolean success = BibleInstaller.install(getApplicationContext(), tmpFile, localFolderName);

            // The notification is removed on both outcomes, and below when an exception is thrown.
            notificationManager.cancel(packageName.hashCode());

            if (success) {
                return Result.success();
            } else {
                return Result.failure();
            }

        } catch (Exception e) {
            // Timeouts after 15 s, stream errors and installer exceptions all lead here. The temp
            // file stays in place, so the retry resumes from it.
            e.printStackTrace();
            notificationManager.cancel(packageName.hashCode());
            return Result.retry();
        }
    }
}
