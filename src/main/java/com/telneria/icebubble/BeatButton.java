package com.telneria.icebubble;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Button that keeps beating about its centre and runs its action on release over the button.
 */
public class BeatButton extends MyImageButton
{
	public BeatButton(TextureAtlas.AtlasRegion region,Action action)
	{
		super(region);
		setAction(action);
		// The origin is set first so the beat scales about the middle.
		Utilities.setCenterOrigin(this);
		addAction(Utilities.getBeatAction());
	}
}
