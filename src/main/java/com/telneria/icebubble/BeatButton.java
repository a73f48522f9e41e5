package com.telneria.icebubble;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Button that keeps beating about its centre and runs its action on release over the button.
 */
public class BeatButton extends Image
{
	Action action;
	BeatButton mybutton=this;

	public BeatButton(TextureAtlas.AtlasRegion region,Action mAction)
	{
		super(region);
		action=mAction;
		Utilities.setCenterOrigin(this);
		addAction(Utilities.getBeatAction());
		addListener(new ClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if(mybutton.hit(x,y,true)!=null&&action!=null)
				{
					Utilities.playSound(Assets.sound_select);
					mybutton.addAction(action);
				}
			}
		});
	}
}
