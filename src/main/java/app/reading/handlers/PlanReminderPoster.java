/*
 * Registers one plan's reminder settings with the plan reminder server in a single form POST. run
 * opens the connection, writes the url-encoded body, reads the response code only to log it, and
 * disconnects in every case. Any failure, including a bad URL, a timeout, or a null timezone or
 * token, is caught and logged, and nothing reports back to the caller.
 */
package app.reading.handlers;

import android.util.Log;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

import java.net.HttpURLConnection;

public final class PlanReminderPoster implements Runnable {
    /**
     * Set once in the constructor, so each instance posts one fixed set of values.
     */
    public final String timezone;
    public final String token;
    public final long planId;
    public final int reminderEnabled;
    public final int hour;
    public final int minute;
    public final int totalDays;
    public final int completedDays;
    public final int finished;

    public PlanReminderPoster(int reminderEnabled, int hour, int minute, int totalDays, int completedDays, int finished, long planId, String timezone, String token) {
        this.timezone = timezone;
        this.token = token;
        this.planId = planId;
        this.reminderEnabled = reminderEnabled;
        this.hour = hour;
        this.minute = minute;
        this.totalDays = totalDays;
        this.completedDays = completedDays;
        this.finished = finished;
    }

    @Override
    public final void run() {
        HttpURLConnection conn = null;
        try {
            Log.d("PlanTokenPoster", "postPlanReminder started");


            URL url = new URL(com.dalvitra.bible.data.ServerSetting.url("https://apps.reading-plans.example/bible/plan_reminder_register.php"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // 15000 ms each: 15 seconds to connect and 15 to wait for data. A timeout thrown after
            // that is only logged.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // The timezone and the token are URL-encoded as UTF-8; the other fields are numbers
            // added as they are.
            String encodedTz = URLEncoder.encode(timezone, "UTF-8");
            // For example "Europe/Paris" is sent as "Europe%2FParis". The int and long fields need
            // no encoding because their text is only digits and a minus sign.
            String body = "token=" + URLEncoder.encode(token, "UTF-8")
                    + "&plan_id=" + planId
                    + "&reminder_enabled=" + reminderEnabled
                    + "&hour=" + hour
                    + "&minute=" + minute
                    + "&timezone=" + encodedTz
                    + "&total_days=" + totalDays
                    + "&completed_days=" + completedDays
                    + "&finished=" + finished
                    + "&platform=" + URLEncoder.encode("bible", "UTF-8");

            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.flush();
            out.close();

            // getResponseCode sends the request if needed and waits for the reply. The code is
            // logged but not checked, so an error status is not treated as failure.
            int responseCode = conn.getResponseCode();
            Log.d("PlanTokenPoster", "postPlanReminder rc=" + responseCode);

        } catch (Exception e) {
            Log.e("PlanTokenPoster", "Plan reminder post failed", e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
