package com.telneria.icebubble;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * ScrollPane whose fling can be made faster and cut short.
 */
public class MyScrollPane extends ScrollPane
{
	/**
	 * 1 leaves ScrollPane's fling speed as is; 2 doubles it.
	 */
	float scrollSpeedRate=1;
	/**
	 * A negative value lets a fling run its full course.
	 */
	float flingStopTime=-1;
	float flingElapsed=0;

	public MyScrollPane(Actor widget)
	{
		super(widget);
		// Added after ScrollPane's own listener, so the fling it has just started is scaled here.
		addListener(new ActorGestureListener()
		{
			@Override
			public void fling(InputEvent event, float velocityX, float velocityY, int button) {
				if(isFlinging())
				{
					setVelocityX(getVelocityX()*scrollSpeedRate);
					setVelocityY(getVelocityY()*scrollSpeedRate);
					// Each new fling restarts the cut-off clock.
					flingElapsed=0;
				}
			}
		});
	}

	public void setScrollSpeedRate(float rate)
	{
		scrollSpeedRate=rate;
	}

	public void setFlingStopTime(float time)
	{
		flingStopTime=time;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if(isFlinging()&&flingStopTime>=0)
		{
			flingElapsed+=delta;
			if(flingElapsed>=flingStopTime)
			{
				// Zero velocity ends the fling. flingElapsed is reset only when the next fling
				// starts.
				setVelocityX(0);
				setVelocityY(0);
			}
		}
	}
}
