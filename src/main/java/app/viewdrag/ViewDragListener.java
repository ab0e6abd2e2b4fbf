/*
 * Receives the ViewDragLayout and the child view when a drag captures a child and when it releases
 * it.
 */
package app.viewdrag;

import android.view.View;

import app.ixretro.presentation.widget.viewdraglayout.ViewDragLayout;

public interface ViewDragListener {

	public void onViewCaptured(ViewDragLayout viewDragLayout, View capturedChild);

	public void onViewReleased(ViewDragLayout viewDragLayout, View releasedChild);
}
