/*
 * Holder for one stored notification. The id is an int, and every other field is an unparsed
 * string, including timeStamp and expiryDate. getImageUrl, getTime and getTrackId are read-only
 * aliases over image, timeStamp and pnr.
 */
package model;

/** Notification row stored in NotificationMaster; the PNR doubles as the bus-tracking id. */
public class NotificationItem {

    /**
     * Defaults to 0 until setId is called.
     */
    private int id;
    private String title;
    private String image;
    private String timeStamp;
    private String description;
    /**
     * Kept as text; any expiry comparison has to parse it first.
     */
    private String expiryDate;
    private String pnr;
    private String type;

    public NotificationItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Alias of getTimeStamp returning the same string.
     */
    public String getTime() {
        return timeStamp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    /**
     * Same field as getPnr, so changing the PNR changes the tracking id too.
     */
    public String getTrackId() {
        return pnr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
