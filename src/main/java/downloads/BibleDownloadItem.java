package downloads;

/**
 * One translation of the translations screen: its config entry and its download state. status: 1
 * not downloaded, 2 downloading, 3 paused (a partial file exists), 4 installed; progress is the
 * percentage, detail the size text.
 */
public class BibleDownloadItem {
    public String code;
    public String name;
    public String url;
    public String version;
    /**
     * Items start as not downloaded. The observer and the click listener move the status.
     */
    public int status = 1;
    public int progress;
    public String detail = "";
}
