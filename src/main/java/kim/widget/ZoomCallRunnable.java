package kim.widget;

/**
 * Calls the view's update on every run; the byte argument is never read.
 */
final class ZoomCallRunnable implements Runnable
{
	final ZoomImageView view;
	
	private ZoomCallRunnable(ZoomImageView view)
	{
		this.view = view;
	}
	
	ZoomCallRunnable(ZoomImageView view, byte ignored)
	{
		this(view);
	}
	
	@Override
	public final void run()
	{
		view.update();
	}
}
