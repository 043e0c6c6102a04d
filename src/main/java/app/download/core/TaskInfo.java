/*
 * Plain field holder. CallManager owns one, and DownloadCallback takes its tag as the key for
 * calls.
 */
package app.download.core;

/** What one download fetches, where it writes it and who hears about it. */
public class TaskInfo {
    public String url;
    public String filePath;
    public Object tag;
    public Listener listener;
}
