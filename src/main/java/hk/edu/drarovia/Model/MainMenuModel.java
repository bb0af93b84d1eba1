/*
 * Menu entry holding a fragment id, a label string and an int icon, with getters and setters for
 * each.
 */
package hk.edu.drarovia.Model;

public class MainMenuModel {

    private int fragId;
    private String menuStr;
    private int icon;

    /**
     * The no-arg constructor leaves fragId and icon at 0 and menuStr null until the setters run.
     */
    public MainMenuModel(){}

    public MainMenuModel(int fragId, String menuStr, int icon) {
        this.fragId = fragId;
        this.menuStr = menuStr;
        this.icon = icon;
    }

    public int getFragId() {
        return fragId;
    }

    public void setFragId(int fragId) {
        this.fragId = fragId;
    }

    public String getMenuStr() {
        return menuStr;
    }

    public void setMenuStr(String menuStr) {
        this.menuStr = menuStr;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
