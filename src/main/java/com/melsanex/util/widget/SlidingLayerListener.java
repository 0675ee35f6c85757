package com.melsanex.util.widget;

import com.wunderlist.slidinglayer.SlidingLayer;

/**
 * A sliding layer's listener that hears only when the layer has opened and when it has closed.
 */
public abstract class SlidingLayerListener implements SlidingLayer.OnInteractListener {

	public abstract void onLayerOpen();

	public abstract void onLayerClosed();

	@Override
	public void onOpen() {
	}

	@Override
	public void onShowPreview() {
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onOpened() {
		onLayerOpen();
	}

	@Override
	public void onPreviewShowed() {
	}

	@Override
	public void onClosed() {
		onLayerClosed();
	}
}
