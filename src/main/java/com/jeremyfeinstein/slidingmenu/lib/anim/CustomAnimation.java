/*
 * Supplies a SlidingMenu canvas transformer that zooms the menu in as it opens.
 */
package com.jeremyfeinstein.slidingmenu.lib.anim;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class CustomAnimation {

	public SlidingMenu.CanvasTransformer getCustomZoomAnimation() {
		return new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The scale runs from 0.75 when closed to 1 when fully open, for example 0.875 at
				// half open, pivoting on the canvas centre.
				float scale = 0.75f + 0.25f * percentOpen;
				canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		};
	}
}
