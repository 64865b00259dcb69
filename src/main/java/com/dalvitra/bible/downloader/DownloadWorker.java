package com.dalvitra.bible.downloader;

import A4.i;

import F.r_2;

import M.p_2;

import V0.B_2;
import V0.h_2;
import V0.n_2;
import V0.o_2;
import V0.q_2;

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

import javax.net.ssl.HttpsURLConnection;

/**
 * Downloads one package into a cache temp file, resuming from its current length, and reports
 * progress through a notification and WorkManager progress data.
 */
public class DownloadWorker extends Worker {

    public final NotificationManager notificationManager;
    public final SharedPreferences preferences;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so the channel is created just there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(i.a());
        }
        preferences = context.getSharedPreferences("downloadInfo", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public final q_2 doWork() {
        String packageName = getInputData().b("code");
        String downloadUrl = getInputData().b("url");
        getInputData().b("version");
        String displayName = getInputData().b("name");
        String licenseToken = getInputData().b("token");

        // Without a code or url there is nothing to name or fetch, so the work ends without retry.
        if (packageName == null || downloadUrl == null) {
            return new n_2();
        }

        File tmpDir = new File(getApplicationContext().getCacheDir(), "bibles_tmp");
        if (!tmpDir.exists()) tmpDir.mkdirs();

        // The temp file name is keyed by package code, so a later run for the same code resumes
        // it.
        File tmpFile = new File(tmpDir, packageName + ".tmp");
        long downloadedBytes = 0;

        if (tmpFile.exists()) {
            downloadedBytes = tmpFile.length();
        }

        try {
            // Only the token is appended as a query; the url itself must not already carry a query
            // string.
            String fullUrl = downloadUrl + (licenseToken != null ? "?token=" + licenseToken : "");
            URL url = new URL(fullUrl);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            // Ask only for the missing tail; the file is then opened in append mode to match.
            if (downloadedBytes > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
            }

            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();

            connection.getResponseCode();

            // The remaining length of this response, not the whole file, hence adding
            // downloadedBytes below.
            long fileLength = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? p_2.c(connection)
                    : connection.getContentLength();

            // Example: 4 MB already on disk plus 6 MB reported gives 10 MB total. An unknown
            // length of -1 makes this smaller than the real size.
            long totalBytes = downloadedBytes + fileLength;

            SharedPreferences.Editor editor = preferences.edit();
            // Stored under the code plus "total", e.g. "KJVtotal".
            editor.putLong(packageName + "total", totalBytes);
            editor.apply();

            try (InputStream input = connection.getInputStream();
                 FileOutputStream output = new FileOutputStream(tmpFile, true)) {

                byte[] buffer = new byte[8192];
                int bytesRead;
                long lastUpdate = 0;

                while ((bytesRead = input.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                    downloadedBytes += bytesRead;

                    // Multiplied before dividing to keep integer precision; the guard avoids
                    // division by zero. Example: 5,242,880 of 10,485,760 bytes gives 50.
                    int progress = (int) ((downloadedBytes * 100) / (totalBytes > 0 ? totalBytes : 1));

                    // Throttle notification and progress updates
                    if (System.currentTimeMillis() - lastUpdate > 300) {
                        Context ctx = getApplicationContext();
                        r_2 builder = new r_2(ctx, "download_channel");
                        builder.e = r_2.b("Downloading " + displayName);
                        builder.w.icon = android.R.drawable.stat_sys_download;
                        builder.m = 100;
                        builder.n = progress;
                        builder.c(8, true);

                        // The package code hash is the notification id, so repeated updates
                        // replace one notification and cancel below finds it.
                        notificationManager.notify(packageName.hashCode(), builder.a());
                        HashMap<String, Object> resultMap = new HashMap<>();
                        resultMap.put("progress", progress);

                        String sizeText;
                        if (totalBytes <= 0) {
                            // Shown when the size is unknown.
                            sizeText = "1 MB";
                        } else {
                            // Example: 1,572,864 bytes gives "1.50 MB"; 524,288 bytes gives "0.5
                            // MB".
                            double sizeInMB = (double) totalBytes / (1024 * 1024);
                            sizeText = sizeInMB < 1 ? String.format("%.1f MB", sizeInMB) : String.format("%.2f MB", sizeInMB);
                        }

                        resultMap.put("size", sizeText);
                        h_2 outputData = new h_2(resultMap);
                        h_2.c(outputData);
                        setProgressAsync(outputData);
                        lastUpdate = System.currentTimeMillis();
                    }
                }
            }

            B_2.C(tmpFile);

            String localFolderName = "bible_" + packageName.toLowerCase();

            boolean success = B_2.r(getApplicationContext(), tmpFile, localFolderName);

            // The notification is removed on both outcomes, but not when an exception is thrown.
            notificationManager.cancel(packageName.hashCode());

            if (success) {
                return q_2.a();
            } else {
                return new n_2();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new o_2();
        }
    }
}
