/*
 * Keeps a local copy of the Bible list JSON in step with the server, using the ETag header as the
 * version marker. doWork first calls isDownloadNeeded, which sends a HEAD request and compares the
 * returned ETag with the one saved under "config_etag" in the "FileDownloadPrefs" preferences. It
 * calls downloadConfigFile only when the two differ, when either is missing, or when the check
 * throws. downloadConfigFile fetches the file into files/bibleconfig/bibles_default.json and,
 * after a complete write and rename, records the new ETag through saveEtag. Failures end the job
 * as failure, not retry.
 */
package com.dalvitra.bible.downloader;

import androidx.work.ListenableWorker.Result;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadWorker extends Worker {

    public FileDownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        // Both "no download needed" and a finished download count as success. Only a failed
        // download or an uncaught exception return failure, and WorkManager does not rerun failed
        // work.
        Log.d("FileDownloadWorker", "FileDownloadWorker started");
        try {
            if (isDownloadNeeded()) {
                boolean downloaded = downloadConfigFile();
                if (downloaded) {
                    Log.d("FileDownloadWorker", "File download completed successfully");
                    return Result.success();
                } else {
                    Log.e("FileDownloadWorker", "File download failed");
                    return Result.failure();
                }
            } else {
                Log.d("FileDownloadWorker", "Latest file already exists, no download needed");
                return Result.success();
            }
        } catch (Exception e) {
            Log.e("FileDownloadWorker", "Error in download task: " + e.getMessage());
            return Result.failure();
        }
    }

    /**
     * Any exception during the check returns true, so a network problem at this stage leads to a
     * download attempt instead of keeping a possibly outdated file.
     */
    public final boolean isDownloadNeeded() {
        try {
            URL url = new URL(com.dalvitra.bible.data.ServerSetting.url("https://config.example/bibles_default.json"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(10000); // 10 seconds
            connection.setReadTimeout(10000);    // 10 seconds

            // Check if ETag has changed
            String currentEtag = connection.getHeaderField("ETag");
            connection.disconnect(); // Close this connection as we'll make a new one if download is needed
            if (currentEtag == null) {
                // If server doesn't return ETag, always download
                Log.d("FileDownloadWorker", "No ETag header, downloading file");
                return true;
            }

            // Get the previously saved ETag
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FileDownloadPrefs", Context.MODE_PRIVATE);
            String storedEtag = prefs.getString("config_etag", null);

            // Log ETag values for debugging
            Log.d("FileDownloadWorker", "Server ETag: " + currentEtag);
            Log.d("FileDownloadWorker", "Local ETag: " + storedEtag);

            // Compare ETags
            if (storedEtag == null || !storedEtag.equals(currentEtag)) {
                Log.d("FileDownloadWorker", "ETag changed or missing, download required");
                return true;
            }

            Log.d("FileDownloadWorker", "ETag matches, no download needed");
            return false;
        } catch (Exception e) {
            Log.e("FileDownloadWorker", "Error checking ETag: " + e.getMessage());
            return true; // On error, attempt download anyway
        }
    }

    /**
     * Returns true only when a 200 reply was read fully and renamed into place. A non-200 code, a
     * failed directory creation, a failed rename or any exception returns false.
     */
    public final boolean downloadConfigFile() {
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(com.dalvitra.bible.data.ServerSetting.url("https://config.example/bibles_default.json"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000); // 15 seconds
            connection.setReadTimeout(15000);    // 15 seconds

            int responseCode = connection.getResponseCode();
            // Only 200 counts as a success. Other 2xx codes and 304 return false.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Get the ETag before downloading the file
                String etag = connection.getHeaderField("ETag");
                input = connection.getInputStream();
                // The file goes to internal files storage rather than cache, so clearing the cache
                // does not remove it.
                File outputDir = new File(getApplicationContext().getFilesDir(), "bibleconfig");
                if (!outputDir.exists()) {
                    boolean dirCreated = outputDir.mkdirs();
                    if (!dirCreated) {
                        Log.e("FileDownloadWorker", "Failed to create directory: " + outputDir.getAbsolutePath());
                        return false;
                    }
                }

                File outputFile = new File(outputDir, "bibles_default.json");
                // Written to a side file that replaces the previous one only once it is whole, so a
                // failed read keeps the old file and the old ETag, and the next run downloads again.
                File partFile = new File(outputDir, "bibles_default.json.part");
                output = new FileOutputStream(partFile);
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = input.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
                // Closing here, before renameTo, puts every byte under the part name first. The
                // finally block closes the stream again, which FileOutputStream allows.
                output.flush();
                output.close();
                // A failed rename returns before the ETag is saved, so the next check still finds
                // a mismatch and downloads again.
                if (!partFile.renameTo(outputFile)) return false;
                Log.d("FileDownloadWorker", "File downloaded successfully to: " + outputFile.getAbsolutePath());
                // Save the ETag if available
                if (etag != null) {
                    saveEtag(etag);
                    Log.d("FileDownloadWorker", "ETag saved for future reference: " + etag);
                } else {
                    Log.w("FileDownloadWorker", "No ETag received from server, cannot save for future reference");
                }
                return true;
            } else {
                Log.e("FileDownloadWorker", "Server returned HTTP response code: " + responseCode);
                return false;
            }
        } catch (Exception e) {
            Log.e("FileDownloadWorker", "Error downloading file: " + e.getMessage());
            return false;
        } finally {
            // Streams close in order: output, then input, then the connection. An IOException from
            // an earlier close skips the later ones and is only logged.
            try {
                if (output != null) output.close();
                if (input != null) input.close();
                if (connection != null) connection.disconnect();
            } catch (IOException e) {
                Log.e("FileDownloadWorker", "Error closing streams: " + e.getMessage());
            }
        }
    }

    /**
     * apply writes asynchronously. isDownloadNeeded reads this same preference file and key.
     */
    public final void saveEtag(String etag) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("FileDownloadPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("config_etag", etag);
        editor.apply();
        Log.d("FileDownloadWorker", "ETag saved to SharedPreferences: " + etag);
    }
}
