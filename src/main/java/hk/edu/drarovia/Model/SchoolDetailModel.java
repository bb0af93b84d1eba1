/*
 * Holds one school's record as plain fields with unchecked getters and setters. The full name, the
 * short name and the description each come in two language versions, and the class leaves the
 * choice to whoever reads it. Ints read 0 and strings read null until set.
 */
package hk.edu.drarovia.Model;

/**
 * A school's own record, as sent by the server and kept in TABLE_SCHOOL_DETAIL. theme is the theme
 * number the app switches to.
 */
public class SchoolDetailModel {

    private int school_id;
    /**
     * logo is kept as the text that was sent; this class neither loads it nor checks it.
     */
    private String logo;
    /**
     * theme is stored as given with no range check, and reads 0 if it was never set.
     */
    private int theme;
    private int status;
    private String name;
    private String name_zh;
    /**
     * short_name and short_name_zh are separate from name and name_zh; neither pair is derived
     * from the other.
     */
    private String short_name;
    private String short_name_zh;
    private String description;
    private String description_zh;

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getShort_name_zh() {
        return short_name_zh;
    }

    public void setShort_name_zh(String short_name_zh) {
        this.short_name_zh = short_name_zh;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_zh() {
        return description_zh;
    }

    public void setDescription_zh(String description_zh) {
        this.description_zh = description_zh;
    }
}
