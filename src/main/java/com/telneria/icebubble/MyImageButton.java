/*
 * An Image that behaves as a button. It shows the down drawable while pressed and follows the
 * pointer during drags. It shows the up drawable again on release. A release over the button plays
 * the select sound and adds the stored Action to the button, so the stage's next act() runs it.
 * When disabled, it shows a given texture and ignores touches until setEnable() is called.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyImageButton extends Image
{
    Action action=null;
    boolean enable=true;
    Drawable touchup,touchdown;
    /**
     * Inside the listener, `this` means the listener, so this field gives access to the button
     * itself.
     */
    MyImageButton mybutton=this;

    public MyImageButton(Drawable imageUp,Drawable imageDown)
    {
        super(imageUp);
        touchup=imageUp;
        touchdown=imageDown;

        addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchDown(event, x, y, pointer, button);
                if(enable)
                setDrawable(touchdown);
                // Returning true claims the touch so that drag and up events reach this listener.
                return true;
            }
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer)
            {
                super.touchDragged(event, x, y, pointer);
                if(enable)
                {
                    // Hit-tests in the button's local coordinates to check whether the pointer is
                    // still over it.
                    if(mybutton.hit(x,y,true)!=null)
                        setDrawable(touchdown);
                    else
                        setDrawable(touchup);
                }
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(enable)
                {
                    if(mybutton.hit(x,y,true)!=null&&action!=null)
                    {
                        Utilities.playSound(Assets.sound_select);
                        // The same Action instance is added again on every click.
                        mybutton.addAction(action);
                    }
                    setDrawable(touchup);
                }
            }
        });
    }

    public MyImageButton(TextureAtlas.AtlasRegion... images)
    {
        // Uses the first region as the up image and the second as the down image, so at least two
        // are needed.
        this(new TextureRegionDrawable(images[0]),
                new TextureRegionDrawable(images[1]));
    }

    public MyImageButton(TextureAtlas.AtlasRegion imageUp)
    {
        // The same region is used for both states, so a press shows no visual change.
        this(new TextureRegionDrawable(imageUp),
                new TextureRegionDrawable(imageUp));
    }

    public MyImageButton(TextureAtlas.AtlasRegion imageUp,TextureAtlas.AtlasRegion imageDown)
    {
        this(new TextureRegionDrawable(imageUp),
                new TextureRegionDrawable(imageDown));
    }

    public void setAction(Action mAction)
    {
        this.action=mAction;
    }

    public void setDisable(TextureRegion texture)
    {
        enable=false;
        setDrawable(new TextureRegionDrawable(texture));
    }

    public void setEnable()
    {
        enable=true;
        setDrawable(touchup);
    }
}
