/*
 * Entry point that picks an asset resolution, starts asset loading, and shows a loading stage
 * until every asset is ready, then hands rendering to the current screen. create sets the scaled
 * sizes in Settings and calls Assets.load and init. render polls the asset manager each frame and
 * draws a menu-backed loading view once the menu atlas is in; it builds the menu screen on the
 * first completed load. resume clears isLoaded so render runs the loading branch again, and pause
 * and resume stop and start the main music.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class IceBubble extends Game{
	
	public IceBubble(IActivityRequestHandler requestHandler){
		myRequestHandler=requestHandler;
	}
	public static boolean hasLogin=false;
	public static boolean showLoginPrompt=true;
	/**
	 * Static handles, set in create and the constructor, so other code can reach the game and the
	 * platform handler.
	 */
	public static IceBubble game;
	public static IActivityRequestHandler myRequestHandler;
	boolean firstTimeCreate=true;
	Stage stage;
	FPSLogger fps;
	
	boolean isLoaded=false;
	public class ProgressBar extends Actor{
		TextureRegion kuang;
		TextureRegion jindutiao;
		TextureRegion light;
		float x,y;
		float width,height;
		float mProgress;
		public ProgressBar(){
			kuang=new TextureRegion(Assets.music[0]);
			jindutiao=new TextureRegion(Assets.music[1]);
			light=new TextureRegion(Assets.music[3]);
			setSize(kuang.getRegionWidth(),kuang.getRegionHeight());
			setBounds(jindutiao.getRegionWidth(),jindutiao.getRegionHeight());
		}
		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			batch.draw(kuang, x, y);
			batch.draw(jindutiao,x+1*Settings.RATE, y+3*Settings.RATE, jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
			batch.draw(light,x+jindutiao.getRegionWidth()-70*Settings.RATE,y-13*Settings.RATE);
		}
		@Override
		public void act(float delta){
			super.act(delta);
			jindutiao.setRegionWidth((int)(width*mProgress));
		}
		public void setProgress(float progress){
			mProgress=progress;
		}
		public void setPos(float x,float y){
			this.x=x;
			this.y=y;
		}
		public void setBounds(float w,float h){
			width=w;
			height=h;
		}
	};
	ProgressBar progressBar;
	boolean showProgress=false;
	@Override
	public void create() {
		game=this;
		Texture.setEnforcePotImages(false);
		Gdx.input.setCatchBackKey(true);
		int width = Gdx.graphics.getWidth();
		int resolution = HIGH;
		Settings.RATE = 1;
		// Screens narrower than 200 pixels load the low-resolution set at half scale: RATE 0.5
		// gives a 240 by 400 virtual size, while 480 wide keeps RATE 1 and 480 by 800.
		if (width < 200) {
			resolution = LOW;
			Settings.RATE = 0.5f; // rate表示通过加载不同分辨率的图片实现的，但整体大小却是相同的，所以设定比例，由这个来设定图片的绘制尺寸
		}
		Settings.WIDTH=(int) (480*Settings.RATE);
		Settings.HEIGH=(int) (800*Settings.RATE);
		Settings.atlapath = Settings.ATLAS_PATHS[resolution];
		Settings.bgpath=Settings.BG_PATHS[resolution];
		Settings.loadingpath=Settings.LOADING_PATHS[resolution];
		Settings.leftwall=(int) (Settings.HORIZONTAL_MARGIN*Settings.RATE);
		Settings.rightwall=(int) (Settings.WIDTH-Settings.HORIZONTAL_MARGIN*Settings.RATE);
		
		Settings.BOTTOM_MARGIN=Settings.bottom_margins[resolution];
		Assets.load();
		init();
	}
	
	public void init(){
		stage=new Stage(Settings.WIDTH,Settings.HEIGH, false);
		// Seeds a writable local info.tex from the bundled copy the first time, and leaves an
		// existing local file untouched.
		if(!Gdx.files.local("info.tex").exists()){		
			FileHandle handle=Gdx.files.internal("data/info.tex");
			handle.copyTo(Gdx.files.local("info.tex"));
		}
		if (Utilities.info==null) {
			Utilities.info=Utilities.getGameinfo();
		}
	}
	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if(!isLoaded){
			stage.act();
			stage.draw();		
			if(Assets.assetManager.update()){
				isLoaded=true;
				Assets.getBackground();
				Assets.getMusic();
				Assets.getFont();
				// A load that completes after resume calls the Assets getters again but keeps the
				// current screen instead of building a new menu.
				if(firstTimeCreate){
					firstTimeCreate = false;
					game.setScreen(new MenuScreen(game));
				}
			}else{
				// showProgress makes this block run once, so the loading view gets its actors a
				// single time.
				if (Assets.assetManager.isLoaded(Settings.atlapath+"menu.tex", TextureAtlas.class)&&!showProgress) {
					showProgress=true;
					Assets.getMenu();
					stage.addActor(new Image(Assets.menu_bg));
					stage.addActor(new Image(Assets.zhezhao));
					Image loadingletter=new Image(Assets.word_loading);
					loadingletter.setPosition((Settings.WIDTH-loadingletter.getWidth())/2,330*Settings.RATE);
					stage.addActor(loadingletter);					
				}
		
			}		
		}else{
			super.render();
		}		
	}
	@Override
	public void resume(){
		isLoaded=false;
		Utilities.playBgMusic(Assets.music_bgmain);
		super.resume();
	}
	@Override
	public void pause(){
		super.pause();
		Utilities.stopMusic(Assets.music_bgmain);
	}
	@Override
	public void dispose(){
		super.dispose();
		stage.dispose();
		Assets.dispose();
	}
	/**
	 * Indices into the Settings path arrays; HIGH is the default.
	 */
	final int HIGH = 0;
	final int LOW = 1;
}
