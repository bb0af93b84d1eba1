/*
 * Carries the inputs for a profile image upload as three strings. Each is stored and returned
 * unchanged by its accessors.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

/**
 * student_id and school_id go as form fields, profile_image_path as the file part profile_image.
 */
public class APIPassingChangeProfileImageModel {

    private String student_id;
    private String school_id;
    /**
     * A path string only. Nothing here opens or checks the file, so an empty or missing path is
     * accepted.
     */
    private String profile_image_path;

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getProfile_image_path() {
        return profile_image_path;
    }

    public void setProfile_image_path(String profile_image_path) {
        this.profile_image_path = profile_image_path;
    }
}
