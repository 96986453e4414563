/*
 * Holds one banner row with all four fields as strings, duration included, left unparsed.
 * getImageUrl and setImageUrl read and write the message field itself, so setting either replaces
 * the value both names return.
 */
package model;

/** Banner row cached in BannerInfo; message holds the image URL (IM_Message). */
public class Banner {

    private String id;
    private String type;
    private String message;
    private String duration;

    public Banner() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Alias of getMessage; no separate image field exists.
     */
    public String getImageUrl() {
        return message;
    }

    public void setImageUrl(String imageUrl) {
        this.message = imageUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
