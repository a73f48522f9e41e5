package com.telneria.icebubble;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Image that can float gently about its first position like a bubble.
 */
public class BubbleButton extends Image
{
	/**
	 * Swing half-width before scaling by Settings.RATE.
	 */
	final float DISTANCE=8;
	float firstX,firstY;
	boolean bubbleLike=false;
	float ratio=0.01f;
	float phase=0;

	public BubbleButton(TextureAtlas.AtlasRegion region)
	{
		super(region);
	}

	/**
	 * Sets the centre of the float. Call it before turning bubbleLike on, or the image swings
	 * about 0,0.
	 */
	public void setFirstPosition(float x,float y)
	{
		firstX=x;
		firstY=y;
		setPosition(x, y);
	}

	public void setBubbleLike(boolean value)
	{
		bubbleLike=value;
	}

	/**
	 * How much of one float cycle passes each frame; 0.003 takes about 333 frames.
	 */
	public void setRatio(float value)
	{
		ratio=value;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if(bubbleLike)
		{
			// phase is never wrapped, which is harmless because cos and sin repeat. The speed is
			// tied to frames, not delta.
			phase+=ratio;
			// x swings once and y twice per cycle, a slow figure of eight about the first place.
			setPosition(firstX+DISTANCE*Settings.RATE*MathUtils.cos(phase*MathUtils.PI2),
					firstY+DISTANCE*Settings.RATE*MathUtils.sin(phase*MathUtils.PI2*2));
		}
	}
}
