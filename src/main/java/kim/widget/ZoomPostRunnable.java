package kim.widget;

/**
 * Forwards every run to a static ZoomImageView hook; the byte argument is unread.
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
		ZoomImageView.access$1900(view);
	}
}
