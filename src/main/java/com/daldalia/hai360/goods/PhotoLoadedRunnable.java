/*
 * Sets GoodsDetailActivity's mPhotoLoaded flag and then calls postUpdate, so that update already
 * sees the flag set.
 */
package com.daldalia.hai360.goods;

final class PhotoLoadedRunnable implements Runnable{

	final GoodsDetailActivity activity;
	
	PhotoLoadedRunnable(GoodsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run(){
		activity.mPhotoLoaded = true;
		activity.postUpdate();
	}

}
