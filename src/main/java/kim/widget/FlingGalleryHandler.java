/*
 * On the handler's thread, message 100 advances the gallery one item, as a right d-pad press does,
 * and then re-arms auto fling.
 */
package kim.widget;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

final class FlingGalleryHandler extends Handler
{
	final FlingGallery gallery;

	FlingGalleryHandler(FlingGallery gallery)
	{
		this.gallery = gallery;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		if (msg.what == 100)
		{
			// Moves on one item, as a leftward fling does.
			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			gallery.enableAutoFling();
		}
	}

}
