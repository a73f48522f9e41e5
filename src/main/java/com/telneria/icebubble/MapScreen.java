/*
 * Shows a vertically scrolling level map with a back button and a total-score readout, opening the
 * map so that ScrollLevelView's currentY sits mid-screen. The stage is rebuilt in show() and
 * disposed in hide(), and both the back button and the back key return to MenuScreen.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class MapScreen implements Screen {
	Game mGame ;
	MyGameStage stage;
	MapScreen mMapScreen;
	static final int INVALID = -1;
	int mLevel = INVALID;
	Group group;
	MyImageButton btn_mapback;
	public MapScreen(Game g, int lev) {
		mGame = g;
		this.mLevel = lev;
		mMapScreen = this;
	}
	public MapScreen(Game g)
	{
		this(g, INVALID);
	}
	@Override
	public void render(float delta) {
		Utilities.MEM_LOG();

		stage.act();
		// A button's action may switch screens inside act(), and hide() then disposes this stage.
		if (mGame.getScreen() == this)
			stage.draw();
	}

	@Override
	public void show() {
		IceBubble.myRequestHandler.gameResume();
		stage = new MyGameStage(Settings.WIDTH, Settings.HEIGH, false);
		group = new Group();
		stage.addActor(group);
		group.addActor(new Image(Assets.main_bg));
		final ScrollLevelView scrollLevelView = new ScrollLevelView(this);
		// Subtracting half the screen height centers currentY; with a height of 800 and a currentY
		// of 1500, the offset is 1100.
		float offset = scrollLevelView.currentY - Settings.HEIGH/2;
		ScrollPane scrollPane = new ScrollPane(scrollLevelView);
		scrollPane.setOverscroll(false, false);
		scrollPane.setScrollbarsOnTop(true);
		scrollPane.setSize(Settings.WIDTH, Settings.HEIGH - Settings.BOTTOM_MARGIN - 100);
		// Validating first gives the pane its content size, so the offset is applied against real
		// limits, and updateVisualScroll then jumps there instead of easing.
		scrollPane.validate();
		scrollPane.setScrollY(offset);
		scrollPane.updateVisualScroll();
		scrollPane.setPosition(0, Settings.BOTTOM_MARGIN);
		group.addActor(scrollPane);
		btn_mapback = new MyImageButton (Assets.btn_back);
		btn_mapback.setPosition(10, 700*Settings.RATE);
		btn_mapback.setAction(new Action()
		{
			public boolean act(float delta) {
				mGame.setScreen(new MenuScreen(mGame));
				return true;
			}
		});
		stage.addActor(btn_mapback);
		Image total_score = new Image(Assets.totalStar);
		total_score.setPosition( 80, 715);
		stage.addActor(total_score);
		ImageFont score = new ImageFont(Assets.starNumHash,8,16,0.8f);
		score.setText(Utilities.info.getTotalScore()+"");
		score.setPosition(total_score.getRight()-5,total_score.getY()+10);
		stage.addActor(score);
		stage.setMyKeyAction(new MyGameStage.MyKeyAction() {
			
			@Override
			public void keyDownAction(int keyCode) {
				if (keyCode == Keys.BACK) {
					mGame.setScreen(new MenuScreen(mGame));
				}
			}
		});
		// Input goes to the stage only after all actors and the key action are in place.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void hide() {
		// The stage exists only between show() and hide(); render() guards against that with its
		// screen check.
		dispose();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {
		Utilities.stopMusic(Assets.music_bgmenu);
	}

	@Override
	public void resume() {
		Utilities.playBgMusic(Assets.music_bgmenu);

	}

	@Override
	public void dispose() {
		stage.dispose();
	}

}
