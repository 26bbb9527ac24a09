package kim.widget;

/**
 * Fits the image into the view on every run.
 */
final class ZoomPostRunnable implements Runnable
{
	final ZoomImageView view;
	
	ZoomPostRunnable(ZoomImageView view)
	{
		this.view = view;
	}
	
	@Override
	public final void run()
	{
		view.fitImage();
	}
}
