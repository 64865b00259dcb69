/*
 * Sends the device's messaging token, its time zone and four reminder slots to the prayer-reminder
 * server as one URL-encoded form POST. The constructor only stores the values, and run does all
 * the network work. The server's reply body is never read: only the status code is logged. Any
 * failure is logged and dropped, and nothing is retried.
 */
package messaging;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers the messaging token with the prayer-reminder server, with the device's time zone and
 * the four prayer slots (1 on, 0 off), as a form POST. Runs on a background thread.
 */
public final class TokenUploader implements Runnable {
    public final String token;
    public final String timezone;
    public final int morning, afternoon, evening, night;

    public TokenUploader(String token, String timezone, int morning, int afternoon, int evening, int night) {
        this.token = token;
        this.timezone = timezone;
        this.morning = morning;
        this.afternoon = afternoon;
        this.evening = evening;
        this.night = night;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(com.dalvitra.bible.data.ServerSetting.url("https://apps.reading-plans.example/bible/prayer_token_register.php"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // Without doOutput the connection would not accept the request body written below.
            conn.setDoOutput(true);
            // 15000 ms is 15 seconds for connecting and again for reading, so a stalled server
            // ends in the catch below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The token and time zone are encoded because they can hold reserved characters: a
            // zone such as "Europe/Paris" is sent as "Europe%2FParis". The slot ints go in as
            // plain digits.
            String body = "token=" + URLEncoder.encode(token, "UTF-8")
                    + "&timezone=" + URLEncoder.encode(timezone, "UTF-8")
                    + "&morning=" + morning
                    + "&afternoon=" + afternoon
                    + "&evening=" + evening
                    + "&night=" + night
                    + "&platform=" + URLEncoder.encode("bible", "UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Asking for the response code completes the request and waits for the server's
            // status.
            Log.d("TokenUploader", "Token upload rc=" + conn.getResponseCode());
        } catch (Exception e) {
            Log.e("TokenUploader", "Token upload failed", e);
        } finally {
            // conn stays null only when building the URL or opening the connection failed.
            if (conn != null) conn.disconnect();
        }
    }
}
