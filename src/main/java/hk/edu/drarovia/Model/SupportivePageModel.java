package hk.edu.drarovia.Model;

/**
 * One supportive page (for example a policy or disclaimer text), as sent by the server and kept in
 * TABLE_SUPPORT_PAGE. key names the page; content and content_zh hold its text.
 */
public class SupportivePageModel {

    private int supportive_page_id;
    private String name;
    private String key;
    private String content;
    private String content_zh;
    private int status;

    public int getSupportive_page_id() {
        return supportive_page_id;
    }

    public void setSupportive_page_id(int supportive_page_id) {
        this.supportive_page_id = supportive_page_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_zh() {
        return content_zh;
    }

    public void setContent_zh(String content_zh) {
        this.content_zh = content_zh;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
