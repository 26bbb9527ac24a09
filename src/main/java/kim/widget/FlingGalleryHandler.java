package kim.widget;

import android.os.Handler;
import android.os.Message;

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

		// Only code 100, sent by FlingGalleryTask, is acted on; others are ignored.
		if (msg.what == 100)
		{
			FlingGallery.access$1900(gallery);
			gallery.enableAutoFling();
		}
	}

}
