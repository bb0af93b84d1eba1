/*
 * Single-method callback that passes the implementer one String tag when a crop finishes.
 */
package hk.edu.drarovia.Interface;

public interface PhotoCallbackInterface {
    public void finishCrop(String tag);
}
