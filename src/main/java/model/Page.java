package model;

import java.io.Serializable;

/**
 * A text page from app_details (HTML content), shown by WebViewActivity.
 */
public class Page implements Serializable {

    private String id;
    private String title;
    private String content;

    public Page(String id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
