/*
 * Builds the game's modal popups as scene2d actor groups: level select, pause, success and
 * failure. Each builder puts a full-screen dim image (Assets.zhezhao) under a dialog background.
 * It then positions labels, stars and buttons relative to that background. Buttons get Action
 * objects whose act switches screens, changes pause state, writes preferences or removes the
 * popup, and returns true so it finishes after one step. Pause, success and fail notify
 * IceBubble.myRequestHandler when they open. The pop-in from getWindowShowAction and the star drop
 * from getStarImage are reused across popups.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PopWindow
{
	/**
	 * Two-step pop: scale to 1.2 over 0.2 s, then scaleBy -0.2 over 0.1 s, landing at 1.0. The
	 * second step is relative, so the end scale is 1.0 only because the first step reaches 1.2;
	 * callers set scale 0.2 beforehand. A new sequence is built on each call, so each window runs
	 * its own instance.
	 */
	public static Action getWindowShowAction()
	{
		return Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sineIn),
								  Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sineOut)
				);
	}
	
	/**
	 * Adds a level-info popup to root for a zero-based level. It shows the level number, the
	 * stored stars, the target from Utilities.getBirdCount, and close and play buttons. The outer
	 * group is named Settings.LEVEL_WINDOW so it can be looked up by name.
	 */
	public static void showLevelWindow(final Game game, Group root, final int level) {//显示选关窗口
		Group windowGroup = new Group();
		windowGroup.setName(Settings.LEVEL_WINDOW);
		windowGroup.addActor(new Image(Assets.zhezhao));
		//-----------显示“选关”窗口------------------------
		Group container = new Group();
		Image levelWindow = new Image(Assets.dialog_bg);
		// The container covers the screen and gets a centered origin, so its 0.2-to-1.0 pop grows
		// from the middle, where levelWindow is centered.
		container.setSize(Settings.WIDTH, Settings.HEIGH);
		Utilities.setCenterOrigin(container);
		levelWindow.setPosition((Settings.WIDTH - levelWindow.getWidth())/2,(Settings.HEIGH- levelWindow.getHeight())/2);
		
		ImageFont levelFont = new ImageFont(Assets.addscoreHash, 2, 4);
		// Levels are zero-based internally, so index 0 is shown as "1".
		levelFont.setText((level+1) + "");
		levelFont.setPosition(levelWindow.getX() + 235, levelWindow.getY() +347);
		
		MyImageButton btn_close = new MyImageButton(Assets.btn_close);
		btn_close.setPosition(levelWindow.getRight() - btn_close.getWidth() - 10, levelWindow.getTop() - btn_close.getHeight() - 40);
		// Removing windowGroup also removes the dim image, since both are its children.
		btn_close.setAction(Actions.removeActor(windowGroup));
		container.addActor(levelWindow);
		container.addActor(levelFont);
		container.addActor(btn_close);
		
		// info.levs is indexed directly, so level must be a valid index into levs.
		int starNum = Utilities.info.levs[level].starNum;
		for(int i=0;i<3;i++)
		{
			// Texture 0 is an earned star and texture 1 an empty one; for example, starNum 2 gives
			// earned, earned, empty.
			Image star = new Image(Assets.dialog_star[i < starNum ?0 : 1]);
			star.setPosition(levelWindow.getX()+ 80 + star.getWidth()*i, levelWindow.getY() +225);
			container.addActor(star);
		}
		
		ImageFont targetFont = new ImageFont(Assets.addscoreHash, 2, 2, 0.8f);
		targetFont.setText(Utilities.getBirdCount(level)+"");
		targetFont.setPosition(levelWindow.getX()+190, levelWindow.getY()+135);
		
		container.addActor(targetFont);
		
		MyImageButton btn_play = new MyImageButton(Assets.btn_play);
		btn_play.setPosition(levelWindow.getX()+(levelWindow.getWidth()-btn_play.getWidth())/2, levelWindow.getY() + 30);
		container.addActor(btn_play);
		btn_play.setAction(new Action()
		{
			@Override
			public boolean act(float delta)
			{
				game.setScreen(new GameScreen(game, level));
				return true;
			}
			
		});
		
		container.setScale(0.2f);
		container.addAction(getWindowShowAction());
		windowGroup.addActor(container);
		root.addActor(windowGroup);
	}
	
	
	/**
	 * Builds the pause overlay and returns it without attaching it; the caller adds it to the
	 * scene. It sets isGamePause before building anything and sends the handler a one-based level
	 * number.
	 */
	public static Group showPauseWindow(final GameScreen.GameState gameState) {//暂停窗口的处理
		IceBubble.myRequestHandler.gamePause(Settings.GAME_PAUSE, gameState.current_level+1);
		gameState.isGamePause=true;
		final Group window = new Group();//暂停界面的父容器
		
		window.setName(Settings.PAUSE_WINDOW);
		window.setSize(Settings.WIDTH, Settings.HEIGH);
		
		window.addActor(new Image(Assets.zhezhao));
		
		Image bg = new Image(Assets.dialog_bg);
		// Unlike the other dialogs, this background is not centered vertically; its bottom sits at
		// 200 scaled by Settings.RATE.
		bg.setPosition((Settings.WIDTH - bg.getWidth())/2, 200 * Settings.RATE);
		
		window.addActor(bg);
		
		Image pause_word = new Image(Assets.word_pause);//显示暂停的文字
		pause_word.setPosition(bg.getX() + (bg.getWidth() - pause_word.getWidth())/2, bg.getY()+280);

		window.addActor(pause_word);
			
		//重玩当前关卡的按钮
		MyImageButton restart = new MyImageButton(Assets.btn_retry);
		restart.setPosition(bg.getX() + 68 * Settings.RATE, bg.getY()+170);
		// Retry, menu and resume each call gameResume, so the handler leaves its paused state
		// whichever way the pause ends.
		restart.setAction(new Action()
		{
			@Override
			public boolean act(float delta)
			{
				IceBubble.myRequestHandler.gameResume();
				// Restarting builds a fresh GameScreen for the same level instead of clearing
				// isGamePause.
				IceBubble.game.setScreen(new GameScreen(IceBubble.game, gameState.current_level));				
				return true;
			}
			
		});
		
		//返回选关界面的按钮
		MyImageButton menuButton = new MyImageButton(Assets.btn_menu);
		menuButton.setPosition(restart.getRight() + 26 * Settings.RATE, restart.getY() + 3);
		menuButton.setAction(new Action()
		{

			@Override
			public boolean act(float delta) {
				IceBubble.myRequestHandler.gameResume();
				IceBubble.game.setScreen(new LevelScreen(IceBubble.game, gameState.current_level));//跳转到选关界面
				return true;
			}

		});
		
		//继续当前关卡的按钮
		MyImageButton resumeButton = new MyImageButton(Assets.btn_resume);
		resumeButton.setAction(new Action()
		{
			
			@Override
			public boolean act(float delta)
			{
				// Resume is the only pause button that clears isGamePause; retry and menu replace
				// the screen instead.
				gameState.isGamePause = false;
				IceBubble.myRequestHandler.gameResume();
				window.remove();//去除弹窗界面
				return true;
			}
			
		});
		resumeButton.setPosition(bg.getX()+(bg.getWidth()-resumeButton.getWidth())/2, bg.getY()+70);

		ImageFont progress = new ImageFont(Assets.progressHash, 4, 4, 0.7f);
		progress.setText(gameState.progress + "%");
		
		final CheckButton soundButton = new CheckButton(Assets.sound[0], Assets.sound[1]);
		// The initial toggle state comes from saved preferences and defaults to on when the key is
		// missing.
		soundButton.setCheck(Settings.prefs.getBoolean(Settings.SOUND_ON, true));
		soundButton.setAction(new Action(){

			@Override
			public boolean act(float delta) {
				// The button flips first and its new state is then stored, so the preference
				// matches what the button shows; flush writes it out.
				soundButton.setCheck(!soundButton.isActivited);
				Settings.prefs.putBoolean(Settings.SOUND_ON, soundButton.isActivited);
				Settings.prefs.flush();
				return true;
			}});
		// These are unscaled absolute coordinates, unlike the background-relative buttons above.
		soundButton.setPosition(260, 680);
		final CheckButton musicButton = new CheckButton(Assets.music[0], Assets.music[1]);
		musicButton.setCheck(Settings.prefs.getBoolean(Settings.MUSIC_ON, true));
		musicButton.setAction(new Action(){

			@Override
			public boolean act(float delta) {
				musicButton.setCheck(!musicButton.isActivited);
				Settings.prefs.putBoolean(Settings.MUSIC_ON, musicButton.isActivited);
				// A music change takes effect at once: turning it on starts the looping background
				// track only if it is not already playing, and turning it off pauses and stops the
				// track.
				if(musicButton.isActivited)
				{
					if(!Assets.music_bgmain.isPlaying())
					{
						Assets.music_bgmain.setLooping(true);
						Assets.music_bgmain.play();
					}
				}
				else
				{
					if(Assets.music_bgmain.isPlaying())
					{
						Assets.music_bgmain.pause();
						Assets.music_bgmain.stop();
					}
				}
				Settings.prefs.flush();
				return true;
			}});
		// The music button sits directly to the right of the sound button, on the same row.
		musicButton.setPosition(soundButton.getRight(),soundButton.getY());
		
		window.addActor(resumeButton);
		window.addActor(menuButton);
		window.addActor(restart);
		window.addActor(soundButton);
		window.addActor(musicButton);
		
		return window;
	}
	
	/**
	 * Builds the level-complete overlay and returns it without attaching it. Besides building the
	 * UI, each call notifies the handler, plays the success sound, saves and submits the score,
	 * updates level info and may raise gameState.best_score.
	 */
	public static Group showSuccessWindow(final GameScreen.GameState gameState)//通关成功的界面的处理
	{
		IceBubble.myRequestHandler.gamePause(Settings.GAME_PASS, gameState.current_level+1);
		Utilities.playSound(Assets.sound_success);
		final Group container = new Group();
		container.setSize(Settings.WIDTH, Settings.HEIGH);
		container.addActor(new Image(Assets.zhezhao));
		
		Group window = new Group();
		Image bg = new Image(Assets.dialog_bg);
		window.setSize(Settings.WIDTH, Settings.HEIGH);
		// Centered origin so the 0.2-to-1.0 pop scales about the window middle, where bg sits.
		Utilities.setCenterOrigin(window);	
		Utilities.setScreenCenter(bg);
		
		// Passing true makes getStarImage drop the stars in one at a time.
		Group stars =  getStarImage(gameState.totalNum, gameState.current_score, gameState.current_level, true);//获得的星星图片组

		stars.setPosition(bg.getX() + 35 * Settings.RATE, bg.getY() + 265 * Settings.RATE);
		window.addActor(bg);
		window.addActor(stars);
		//保存分数
		Utilities.info.saveScore(gameState.totalNum, gameState.current_level, gameState.current_score, true);
		Utilities.submitScore();//提交分数
		Utilities.info.updateLevs(gameState.current_level);//更新关卡信息
		
		if(gameState.current_score>gameState.best_score) {
			gameState.best_score = gameState.current_score;
		}
		
		Image word_score = new  Image(Assets.word_score);//“分数”图片，即下面的字样
		word_score.setPosition(bg.getX()+(bg.getWidth()-word_score.getWidth())/2, bg.getY()+240);
		Image score_bg = new Image(Assets.kuang);//分数背景，也就是分数框框
		score_bg.setPosition(bg.getX()+(bg.getWidth()-score_bg.getWidth())/2, bg.getY() + 201 *Settings.RATE);
		ImageFont scoreLabel = new ImageFont(Assets.dialogscoreHash, 8, 16, 0.8f);//当前分数
		scoreLabel.setText(gameState.current_score + "");
		// Centers the label on its frame: x = frameX + frameWidth/2 - labelWidth/2, which relies
		// on setText having already sized the label.
		scoreLabel.setPosition(score_bg.getX() + score_bg.getWidth()/2 - scoreLabel.getWidth()/2, score_bg.getY()+20);
		Image word_highscore = new Image(Assets.word_highscore);
		word_highscore.setPosition(bg.getX()+(bg.getWidth()-word_highscore.getWidth())/2, bg.getY()+160);
		Image bestscore_bg = new Image(Assets.kuang);
		// The best-score frame is centered using score_bg's width; both frames use the same
		// texture, so the result is the same.
		bestscore_bg.setPosition(bg.getX() + (bg.getWidth() - score_bg.getWidth())/2, bg.getY()+122 * Settings.RATE);
		ImageFont bestScoreLabel = new ImageFont(Assets.dialogscoreHash, 8, 16, 0.8f);//最高分数
		bestScoreLabel.setText(gameState.best_score +"");
		bestScoreLabel.setPosition(bestscore_bg.getX() + bestscore_bg.getWidth()/2 - bestScoreLabel.getWidth()/2, bestscore_bg.getY()+20);
		window.addActor(word_score);
		window.addActor(score_bg);
		window.addActor(scoreLabel);
		window.addActor(bestscore_bg);
		window.addActor(word_highscore);
		window.addActor(bestScoreLabel);
		
		//显示按钮
		MyImageButton btn_menu = new MyImageButton(Assets.btn_menu);
		btn_menu.setPosition(bg.getX()+85 * Settings.RATE, bg.getY()+53* Settings.RATE);
		btn_menu.setAction(new Action()
		{

			@Override
			public boolean act(float delta) {
				IceBubble.game.setScreen(new LevelScreen(IceBubble.game, gameState.current_level));
				container.remove();
				return true;
			}

		});
		window.addActor(btn_menu);
		// The next button appears only when a following level exists. With max_level 10, levels 0
		// to 8 show it and level 9 does not.
		if(gameState.current_level < Settings.SpeNums.max_level - 1)
		{
			MyImageButton btn_next = new MyImageButton(Assets.btn_next);
			btn_next.setPosition(bg.getX()+220 * Settings.RATE , bg.getY()+50* Settings.RATE);
			btn_next.setAction(new Action()
			{

				@Override
				public boolean act(float delta) {
					IceBubble.game.setScreen(new GameScreen(IceBubble.game, gameState.current_level+1));//跳转到下一关
					container.remove();
					return true;
				}

			});
			window.addActor(btn_next);
		}
		container.addActor(window);
		
		// Only window is scaled, not container, so the dim overlay appears at full size at once
		// while the dialog pops in.
		window.setScale(0.2f);
		window.addAction(getWindowShowAction());
		return container;
	}
	
	

	/**
	 * Builds the failure overlay and returns it without attaching it; its dialog drops in from
	 * above instead of popping.
	 */
	public static Group showFailWindow(final GameScreen.GameState gameState)//未通关的失败界面
	{
		IceBubble.myRequestHandler.gamePause(Settings.GAME_FAIL, gameState.current_level+1);
		Utilities.playSound(Assets.sound_failure);
		final Group container = new Group();
		Group window = new Group();
		container.setSize(Settings.WIDTH, Settings.HEIGH);
		container.addActor(new Image(Assets.zhezhao));
		container.addActor(window);
		Image bg = new Image(Assets.dialog_bg);
		Utilities.setScreenCenter(bg);
		Image word_lose = new Image(Assets.word_lose);//“失败”标题文字
		word_lose.setPosition(bg.getX()+(bg.getWidth()-word_lose.getWidth())/2, bg.getY()+280);
		
		//失败提示文字
		Image word_fail = new Image(Assets.word_fail);
		word_fail.setPosition(bg.getX()+(bg.getWidth()-word_fail.getWidth())/2, bg.getY()+180);
		
		//重试按钮的设置
		MyImageButton btn_retry = new MyImageButton(Assets.retry);
		btn_retry.setPosition(bg.getX()+(bg.getWidth()-btn_retry.getWidth())/2, bg.getY()+70);
		btn_retry.setAction(new Action()
		{

			@Override
			public boolean act(float delta) {
				// Retry resumes the handler, starts the same level again and detaches the overlay.
				IceBubble.myRequestHandler.gameResume();
				IceBubble.game.setScreen(new GameScreen(IceBubble.game, gameState.current_level));//从新开始重开
				container.remove();
				return true;
			}

		});
		
		MyImageButton btn_close = new MyImageButton(Assets.btn_close);
		btn_close.setPosition(bg.getX() + 300 * Settings.RATE, bg.getY()+345 * Settings.RATE);
		btn_close.setAction(new Action()
		{

			@Override
			public boolean act(float delta) {
				IceBubble.game.setScreen(new LevelScreen(IceBubble.game, gameState.current_level));//跳转回选关界面
				return true;
			}

		});
		
		window.addActor(bg);
		window.addActor(word_lose);
		window.addActor(word_fail);
		window.addActor(btn_retry);
		window.addActor(btn_close);
		
		ImageFont scoreLabel = new ImageFont(Assets.dialogscoreHash, 8, 16, 0.8f);
		scoreLabel.setText(gameState.current_score +"");
		scoreLabel.setPosition(bg.getX() + 215 * Settings.RATE - scoreLabel.getWidth()/2, bg.getY()+175 * Settings.RATE);
		// The dialog starts 600 above its place. It moves down 600 over 0.3 s, bounces up 50 and
		// back down 50, for a net move of -600, so it ends where it started.
		window.setY(window.getY() + 600);//先移到屏幕上方，再落下
		window.addAction(Actions.sequence(Actions.moveBy(0, -600, 0.3f, Interpolation.sine),
											
								Actions.moveBy(0, 50, 0.1f, Interpolation.sine),
								Actions.moveBy(0, -50, 0.1f, Interpolation.sine)
				));
		return container;
	}
	
	/**
	 * Returns three star images: the first starNum, from Utilities.ScoreToStars, use the earned
	 * texture and the rest the empty one. The outer stars are tilted 30 and -30 degrees about
	 * their centers and the middle one is raised 25*RATE, forming an arc. The group is three star
	 * widths wide and one star high.
	 */
	public static Group getStarImage(final int total_ball, final int score, final int level, boolean success)
	{//形参：（总小球数，分数，关卡数，是否过关成功）
		Group container = new Group();
		// temp is never added to the group; it only measures the star texture for the group size.
		Image temp = new Image(Assets.dialog_star[0]);//用于计算容器尺寸
		int starNum = Utilities.ScoreToStars(total_ball, level, score, success);
		for(int i=0;i<3;i++)//根据得分添加几颗星星
		{
			Image starImage;
			if(i<starNum)
			{
				starImage = new Image(Assets.dialog_star[0]);
			}
			else
			{
				starImage = new Image(Assets.dialog_star[1]);
			}
			
			Utilities.setCenterOrigin(starImage);
			float yoffset = 0;
			if(i==0)
			{
				starImage.setRotation(30);
			}
			else if(i == 1)
			{
				yoffset = 25 * Settings.RATE;
			}
			else
			{
				starImage.setRotation(-30);
			}
			// Stars sit side by side by index, x = i*width; with 100 px stars they land at 0, 100
			// and 200.
			starImage.setPosition(i* starImage.getWidth(), yoffset);//星星的初始位置
			if(success)//成功时星星依次落下，并播放音效
			{
				// On success each star is hidden and moved up 600*RATE at once. It then waits
				// (i+1)*0.5 s, becomes visible, slides back down over 0.3 s and plays the star
				// sound. With delays of 0.5, 1.0 and 1.5 s the stars land left to right, and every
				// star plays the sound, including empty ones.
				starImage.setVisible(false);
				final Image image = starImage;
				starImage.addAction(new SequenceAction(Actions.moveBy(0, 600 * Settings.RATE), Actions.delay((i + 1)*0.5f), new Action()
				{

					@Override
					public boolean act(float delta) {
						image.setVisible(true);//显示
						return true;
					}
				},
				Actions.moveBy(0, -600 * Settings.RATE, 0.3f),
				new Action()
				{
					@Override
					public boolean act(float delta)
					{
						Utilities.playSound(Assets.sound_getStars);
						return true;
					}
				}
				));
			}
			container.addActor(starImage);
		}
		container.setSize(temp.getWidth()*3, temp.getHeight());
		
		return container;
	}
}
