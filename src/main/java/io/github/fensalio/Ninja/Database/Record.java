package io.github.fensalio.Ninja.Database;

/**
 * One history, bookmark or hot-word entry. The check flag marks a row already added to the
 * website list; the url flag tells a URL entry from a word.
 */
public class Record {
    private String title;
    private String url;
    private long time;
    private boolean check;
    private boolean isUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setUrl(boolean isUrl) {
        this.isUrl = isUrl;
    }
}
