/*
 * An Image that cycles through a libgdx Animation's frames, adding the frame delta to its state
 * time on each draw. It starts on the first frame, loops by default and is sized to that frame. It
 * can be frozen, reset to the first frame, or placed on a game grid cell.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class MyAnimation extends Image
{
    Animation animation;
    float     stateTime;
    TextureRegionDrawable firstDrawable;
    boolean STOP_ANIMATION=false;

    public MyAnimation(float frameDuration, Array<TextureRegion> keyFrames) {
        animation = new Animation(frameDuration, keyFrames);
        stateTime = 0f;
        init(keyFrames.get(0));
    }

    public MyAnimation(float frameDuration, TextureRegion... keyFrames) {
        animation = new Animation(frameDuration, keyFrames);
        stateTime = 0f;
        init(keyFrames[0]);
    }

    private void init(TextureRegion background)
    {
        // The temporary Image only supplies the region's pixel size.
        Image img=new Image(background);
        firstDrawable=new TextureRegionDrawable(background);
        setDrawable(firstDrawable);
        setSize(img.getWidth(),img.getHeight());
        setPlayMode(Animation.LOOP);
    }
    @Override
    public void setSize(float width,float height)
    {
        setWidth(width);
        setHeight(height);
    }

    public void setPlayMode(int playMode)
    {
        animation.setPlayMode(playMode);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
        // The current frame is drawn before the time advances, so the newly chosen frame shows on
        // the next draw.
        super.draw(batch, parentAlpha);
        if(!STOP_ANIMATION)
        {
            stateTime += Gdx.graphics.getDeltaTime();
            // Stopping freezes the current frame but keeps drawing it. A new drawable is made for
            // each frame.
            setDrawable(new TextureRegionDrawable(animation.getKeyFrame(stateTime)));
        }
    }

    public void reset()
    {
        // Restarts the timeline and shows the first frame again, whether or not the animation is
        // stopped.
        stateTime=0;
        setDrawable(firstDrawable);
    }

    public boolean isFinish()
    {
        // Compares stateTime with the animation's total length, which is the frame count times the
        // frame duration.
        return animation.isAnimationFinished(stateTime);
    }

    public void setVitualPosition(int x,int y)
    {
        // Cell to pixels: x = slotWidth * x + (HORIZONTAL_MARGIN + CANDY_PADDING) * RATE. The y
        // value is worked out the same way, using slotHeight and BOTTOM_MARGIN.
        setPosition(GameScreen.slotWidth*x+Settings.HORIZONTAL_MARGIN*Settings.RATE+Settings.CANDY_PADDING*Settings.RATE,
                GameScreen.slotHeight*y+Settings.BOTTOM_MARGIN*Settings.RATE+Settings.CANDY_PADDING*Settings.RATE);
    }

    public void setStop(boolean value)
    {
        STOP_ANIMATION=value;
    }

    public boolean isStop()
    {
        return STOP_ANIMATION;
    }
}
