package kim.widget;

/**
 * Calls the view's update on every run.
 */
final class ZoomCallRunnable implements Runnable
{
	final ZoomImageView view;
	
	ZoomCallRunnable(ZoomImageView view)
	{
		this.view = view;
	}
	
	@Override
	public final void run()
	{
		view.update();
	}
}
