package kim.widget;

/**
 * Fits the image into the view on every run; the byte argument is unread.
 */
final class ZoomPostRunnable implements Runnable
{
	final ZoomImageView view;
	
	private ZoomPostRunnable(ZoomImageView view)
	{
		this.view = view;
	}
	
	ZoomPostRunnable(ZoomImageView view, byte ignored)
	{
		this(view);
	}
	
	@Override
	public final void run()
	{
		view.fitImage();
	}
}
