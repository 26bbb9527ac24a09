/*
 * Each run that is not cancelled posts message 100 to the gallery's handler to advance it.
 */
package kim.widget;

final class FlingGalleryTask extends FlingTask
{
	final FlingGallery gallery;
	
	FlingGalleryTask(FlingGallery gallery)
	{
		super(gallery);
		this.gallery = gallery;
	}
	
	@Override
	final void tick()
	{
		this.gallery.handler.sendEmptyMessage(100);
	}
}
