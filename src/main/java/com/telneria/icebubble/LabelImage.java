/*
 * Button-like group whose background image swaps between up, pressed and disabled drawables as it
 * is touched. On a release over the background it plays the menu sound and adds the stored action,
 * if any, to the background. While disabled, touches change nothing. addLableImage centers an
 * extra actor over the background.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class LabelImage extends Group {

	TextureRegionDrawable downbg;
	TextureRegionDrawable upbg;
	TextureRegionDrawable disablebg;
	Image background;
	boolean disable=false;
	/**
	 * One region serves as the up, pressed and disabled look.
	 */
	public LabelImage(AtlasRegion drawable) {
		downbg=new TextureRegionDrawable(drawable);
		disablebg=new TextureRegionDrawable(drawable);
		init(drawable);
		
	}
	/**
	 * Without a third region, the up region doubles as the disabled look.
	 */
	public LabelImage(AtlasRegion updrawable,AtlasRegion downdrawable) {		
		downbg=new TextureRegionDrawable(downdrawable);
		disablebg=new TextureRegionDrawable(updrawable);
		init(updrawable);
	}
	public LabelImage(AtlasRegion updrawable,AtlasRegion downdrawable,TextureRegion disabledrawable) {		
		downbg=new TextureRegionDrawable(downdrawable);
		disablebg=new TextureRegionDrawable(disabledrawable);
		init(updrawable);
	}
	/**
	 * Uses only the first two regions, so the array needs at least two; Java picks the fixed-arity
	 * constructors for calls with one, two or three regions.
	 */
	public LabelImage(AtlasRegion... drawable) {		
		this(drawable[0],drawable[1]);
	}		
	private void init(TextureRegion drawable){
		upbg=new TextureRegionDrawable(drawable);
		background=new Image(drawable);
	
		this.setSize(background.getWidth(),background.getHeight());
		addActor(background);
		addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				
				if(!disable){
					background.setDrawable(downbg);
				}
				// Returning true claims the touch so drag and release events reach this listener.
				return true;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				super.touchDragged(event, x, y, pointer);
				if(!disable){
					// Shows the pressed look only while the pointer stays over the background.
					if(background.hit(x, y, true)!=null){
						background.setDrawable(downbg);
					}else{
						background.setDrawable(upbg);
					}
				}
				
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if(!disable){
					if (background.hit(x, y, true)!=null) {
						Utilities.playSound(Assets.sound_menu);
						if(mAction!=null){
							background.addAction(mAction);
						}
					}
					background.setDrawable(upbg);
				}
			}
		});
	}
	public void setDisable(boolean value){
		disable=value;
		background.setDrawable(disable?disablebg:upbg);
	}
	Action mAction;
	public void setAction(Action action) {
		mAction=action;
	}
	public void addLableImage(Actor actor){
		// Centers in group space: a 100 by 40 actor in a 200 by 80 group lands at (50, 20).
		actor.setPosition((getWidth()-actor.getWidth())/2, (getHeight()-actor.getHeight())/2);
		addActor(actor);
	}
}
