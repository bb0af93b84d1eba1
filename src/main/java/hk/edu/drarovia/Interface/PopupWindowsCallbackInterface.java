/*
 * No-argument callback, onDismiss, that lets an implementer react when a popup is dismissed.
 */
package hk.edu.drarovia.Interface;

public interface PopupWindowsCallbackInterface {
    public void onDismiss();
}
