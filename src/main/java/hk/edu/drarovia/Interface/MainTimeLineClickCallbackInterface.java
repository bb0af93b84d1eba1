/*
 * Single-method callback that passes the implementer one int id when a timeline item is clicked.
 */
package hk.edu.drarovia.Interface;

public interface MainTimeLineClickCallbackInterface {
    public void timeLineItemClick(int id);
}
