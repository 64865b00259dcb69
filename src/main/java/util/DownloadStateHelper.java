package util;

/**
 * Maps a translation's stored status (1 not downloaded, 2 downloading, 3 paused, 4 downloaded) to
 * the row state DownloadHistoryAdapter draws: 1 downloading, 2 paused, 3 downloaded, else 0.
 */
public final class DownloadStateHelper {
    private DownloadStateHelper() {
    }

    /**
     * Example: stateOf(4) is 3 and stateOf(2) is 1; status 1 and any unknown value give 0.
     */
    public static int stateOf(int status) {
        switch (status) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                return 0;
        }
    }
}
