/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package hk.edu.drarovia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="hk.edu.drarovia.permission.C2D_MESSAGE";
    }
}
