package com.telneria.icebubble;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pool;

/**
 * Actors that can be kept in a libGDX Pool.
 */
public class PoolableClass {
	/**
	 * An Image that takes its drawable's size when one is set, so ImageFont can read getWidth()
	 * right after setDrawable.
	 */
	public static class PoolImage extends Image implements Pool.Poolable {
		@Override
		public void setDrawable(Drawable drawable) {
			super.setDrawable(drawable);
			if (drawable != null) {
				// Sized to the drawable's minimum size. A null drawable leaves the size unchanged.
				setSize(drawable.getMinWidth(), drawable.getMinHeight());
			}
		}

		@Override
		public void reset() {
			// A reused image shows nothing and has zero size until a new drawable is set.
			setDrawable(null);
			setSize(0, 0);
		}
	}
}
