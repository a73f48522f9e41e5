/*
 * Lays out a string as a row of images, one per character, with drawables taken from a map keyed
 * by the one-character string. setText returns the previous images to a pool before taking new
 * ones from it. remove empties the pool's free objects before detaching the group.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;

public class ImageFont extends Group {
	private HashMap<String, TextureRegionDrawable> mCharacterHashMap;
	private float HorizontalSpace=1;
	public ImageFont(HashMap<String, TextureRegionDrawable> characterHashMap,
			int initcapacity,int max) {
		super();
		mCharacterHashMap = characterHashMap;
		imagePool=new ImagePool(initcapacity, max);
	}
	public ImageFont(HashMap<String, TextureRegionDrawable> characterHashMap,
			int initcapacity,int max,float value) {
		this(characterHashMap, initcapacity, max);
		setHorizontalSpace(value);
	}
		
	public void setHorizontalSpace(float value){
		HorizontalSpace=value;
	}
	public class ImagePool extends Pool<PoolableClass.PoolImage>{

		public ImagePool(int initialCapacity, int max) {
			super(initialCapacity, max);
		}

		@Override
		protected PoolableClass.PoolImage newObject() {
			return new PoolableClass.PoolImage();
		}		
	}
	
	private ImagePool imagePool;
	public void setText(String str){
		clearChildrenDeeply();
		int width=0;
		for(int i=0;i<str.length();i++){
			Image image=imagePool.obtain();
			image.setDrawable(mCharacterHashMap.get(str.charAt(i)+""));
			image.setPosition(width, 0);
			// Each advance is the glyph width times HorizontalSpace, truncated to an int: width 20
			// and spacing 1.5 place glyphs at 0, 30 and 60, for a group width of 90.
			width+=image.getWidth()*HorizontalSpace;
			addActor(image);
		}
		setWidth(width);
	}
	public void clearChildrenDeeply(){		
		// begin and end freeze the child snapshot while freeing; every child must be a pooled
		// image or the cast fails.
		Actor[] actors=getChildren().begin();
		
		for(int i=0;i<getChildren().size;i++){
			imagePool.free((PoolableClass.PoolImage) actors[i]);
		}
		getChildren().end();
		clearChildren();
	}
	@Override
	public boolean remove() {		
		imagePool.clear();
		return super.remove();
	}
}
