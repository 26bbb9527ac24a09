/*
 * Runnable that calls tick on each run until cancel is called, and cancel cannot be undone.
 */
package kim.widget;

abstract class FlingTask implements Runnable
{
	private boolean cancelled;
	final FlingGallery gallery;

	FlingTask(FlingGallery gallery)
	{
		this.gallery = gallery;
	}
	
	public final void cancel()
	{
		cancelled = true;
	}

	@Override
	public void run()
	{
		if (!cancelled)
		{
			tick();
		}
	}

	abstract void tick();
}
