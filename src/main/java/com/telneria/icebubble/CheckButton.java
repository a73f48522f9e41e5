package com.telneria.icebubble;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * On/off button: shows the first region when on and the second when off. As a MyImageButton it
 * runs its action on release over the button.
 */
public class CheckButton extends MyImageButton
{
	boolean isActivited=true;
	Drawable onDrawable,offDrawable;

	public CheckButton(TextureAtlas.AtlasRegion onRegion,TextureAtlas.AtlasRegion offRegion)
	{
		super(onRegion);
		// The on image is kept here because setCheck later overwrites touchup.
		onDrawable=touchup;
		offDrawable=new TextureRegionDrawable(offRegion);
	}

	/**
	 * The state's image is also the one shown while pressed.
	 */
	public void setCheck(boolean check)
	{
		// Only the look changes here; the action is not run.
		isActivited=check;
		touchup=touchdown=check?onDrawable:offDrawable;
		setDrawable(touchup);
	}
}
