/*
 * Pairs one SchoolDetailModel with a list of SchoolImageModel. Both fields are null until their
 * setters run.
 */
package hk.edu.drarovia.Model;

import java.util.ArrayList;

public class SchoolInfoModel {
    private SchoolDetailModel schoolDetail;
    /**
     * The field name starts with a capital letter, so the setter assigns it without a this prefix.
     */
    private ArrayList<SchoolImageModel> SchoolImages;

    public SchoolDetailModel getSchoolDetail() {
        return schoolDetail;
    }

    public void setSchoolDetail(SchoolDetailModel schoolDetail) {
        this.schoolDetail = schoolDetail;
    }

    public ArrayList<SchoolImageModel> getSchoolImages() {
        return SchoolImages;
    }

    public void setSchoolImages(ArrayList<SchoolImageModel> schoolImages) {
        SchoolImages = schoolImages;
    }
}
