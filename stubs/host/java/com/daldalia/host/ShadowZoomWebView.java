package com.daldalia.host;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView has no zoom controls, which a device's WebView gives as a View; the
 * browser screens add them to their layout.
 */
@Implements(WebView.class)
public class ShadowZoomWebView extends ShadowWebView {
	@RealObject
	private WebView real;

	@Implementation
	protected View getZoomControls() {
		return new View(real.getContext());
	}
}
