package hk.edu.drarovia.Model;

/**
 * One entry of a filter popup: the filter id and its label. sticky is false until set.
 */
public class PopUpWindowModel {

    private int id;
    private String name;
    private boolean sticky;

    public PopUpWindowModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
