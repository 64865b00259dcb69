package app.reading.remote;

import app.reading.handlers.PlanReminderPoster;

/**
 * Sends one plan's reminder settings and progress to the plan server on a background thread.
 */
public final class PlanStatsPoster {

    /**
     * Each call starts its own thread and passes the values through unchanged. Nothing here waits
     * for the post or checks its result.
     */
    public static void postPlanStats(int reminderEnabled, int hour, int minute, int totalDays, int completedDays,
                                     int finished, long planId, String token, String timeZone) {
        // PlanReminderPoster takes the time zone before the token.
        new Thread(new PlanReminderPoster(reminderEnabled, hour, minute, totalDays, completedDays, finished,
                planId, timeZone, token)).start();
    }
}
