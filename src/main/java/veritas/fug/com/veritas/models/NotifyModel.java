package veritas.fug.com.veritas.models;

/**
 * One stored push message. status is "0" while unread and "1" once read; id is the row id that
 * LocalDatabase assigns.
 */
public class NotifyModel {
    private long id;
    private String title;
    private String body;
    private String time;
    private String status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
