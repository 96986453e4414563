package model;

import java.io.Serializable;

/** A boarding or dropping point offered in the route filter list; Serializable as it travels as an intent extra. */
public class BoardingPoint implements Serializable {

    private String id;
    private String name;
    private String displayName;
    private int selected;

    public BoardingPoint() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
