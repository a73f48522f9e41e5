package com.telneria.icebubble;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * On/off button: shows the first region when on and the second when off, and runs its action on
 * release over the button.
 */
public class CheckButton extends Image
{
	boolean isActivited=true;
	Action action=null;
	Drawable onDrawable,offDrawable;
	CheckButton mybutton=this;

	public CheckButton(TextureAtlas.AtlasRegion onRegion,TextureAtlas.AtlasRegion offRegion)
	{
		super(onRegion);
		onDrawable=new TextureRegionDrawable(onRegion);
		offDrawable=new TextureRegionDrawable(offRegion);
		addListener(new ClickListener()
		{
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// The action fires only when the finger is lifted over the button.
				if(mybutton.hit(x,y,true)!=null&&action!=null)
				{
					Utilities.playSound(Assets.sound_select);
					mybutton.addAction(action);
				}
			}
		});
	}

	public void setCheck(boolean check)
	{
		isActivited=check;
		setDrawable(check?onDrawable:offDrawable);
	}

	public void setAction(Action mAction)
	{
		this.action=mAction;
	}
}
