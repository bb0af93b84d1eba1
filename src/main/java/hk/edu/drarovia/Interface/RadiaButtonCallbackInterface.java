/*
 * Single-method callback that hands the implementer the StudentDetailsModel chosen as the selected
 * account.
 */
package hk.edu.drarovia.Interface;

import hk.edu.drarovia.Model.StudentDetailsModel;

public interface RadiaButtonCallbackInterface {
    public void selectAccount(StudentDetailsModel data);
}
