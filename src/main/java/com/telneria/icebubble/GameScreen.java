/*
 * Runs one level of a hexagonal bubble shooter: it builds the ball grid from level data, turns
 * each fired ball's position into a grid cell, applies matches and special-ball effects, drops
 * balls no longer connected to the top row, and ends the level by success or failure windows.
 * show() builds the stage and grid through init(), and render() then drives each frame: combo
 * decay, label updates, the intro, panel speed bands, two collision checks and stage drawing.
 * Every helper shares the ballArray grid, the select_count field and the GameState counters.
 * Firing is gated by isReadyForEmmit(), so every increment of exploding_count or flying_count must
 * be matched by a decrement once the animation finishes.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

/**
 * Screen for a single level; the grid, stage and GameState it creates in the constructor and
 * show() are released again in dispose(), which hide() calls.
 */
public class GameScreen implements Screen {
	/**
	 * Mutable state of the running level, shared with the panel, the emitter and the pop-up
	 * windows; its flags decide whether the panel moves and whether the player may fire.
	 */
	public class GameState {
		int totalNum;
		int randomOffset=0;
		boolean isSwapBall=false;
		boolean isUpFlag=false;
		boolean isRunFly=false;
		boolean isWaveFlag=false;
		boolean isIceFlag=false;
		boolean isGamePause=false;
		boolean GameStart=false;
		boolean isFinished=false;
		boolean READY=false;
		boolean GO=false;
		boolean NATURE_DROP=false;
		boolean isBossShow=false;
		boolean isHigherScore=false;
		boolean noBallLeft=false;
		/**
		 * Reason codes passed to gameOver: the panel reached the fail line, or a bird level ran
		 * out of balls.
		 */
		static final int OVER_LINE = 0;
		static final int OUT_OF_BUBBLE=1;
		


		/**
		 * Sum of balls cleared by the current shot, reset at the start of each shot handler and
		 * read by goodTips to pick the praise picture.
		 */
		int total_explode_count = 0;
		/**
		 * Balls marked for removal whose explosion has not yet run; selectBall raises it and
		 * removeBubbleAnim lowers it, and any non-zero value blocks firing.
		 */
		int exploding_count = 0;
		/**
		 * Boss-spawned balls still flying to their cell; raised in the spawners, lowered when the
		 * flight ends or the ball is replaced or exploded, and non-zero blocks firing.
		 */
		int flying_count = 0;
		/**
		 * Percentage (0 to 100) of the starting balls that are gone, computed by
		 * updateGameProgress.
		 */
		int progress = 0;

		int current_score = 0;
		int current_level=1;

		int best_score = 0;
		int combos = 0;
		/**
		 * Read by checkBirdLevelOver: in a bird level, zero here while the level is still running
		 * ends it as a failure.
		 */
		int left_balls;
		
		
		
		/**
		 * Points per ball in the scoring formulas; set by setCurrentPropState, with the bonus
		 * added when the higher-score prop is active.
		 */
		int singleScore;
		int goldRate = 1;
		/**
		 * bird_type, target_birds and current_birds are parallel: index i holds a bird ball value,
		 * how many must be collected and how many have been.
		 */
		int[] bird_type;
		int[] target_birds;
		int[] current_birds;
		
		boolean longPointer=false;

		/**
		 * Loads the saved best score for this level and picks a colour rotation of 0 to 4 (both
		 * ends inclusive) that initBallpanel applies to the level's coloured balls.
		 */
		public GameState(int level ) {
			this.current_level = level;
			this.best_score = Utilities.info.getScoreInLevel(level);
			this.randomOffset = MathUtils.random(0, 4);
			this.level_type = 0;
		}
		
		public boolean isBossLevel(){
			return this.level_type==Settings.BOSS_LEVEL;
		}
		
		/**
		 * Marks the level finished so render stops scheduling the panel, silences the warning
		 * line, and opens the fail window one second later through a stage action; the type
		 * argument is not read.
		 */
		public void gameOver(int type){
			isFinished=true;
			warn_line.reset();
			warn_line.setStop(true);
			Assets.sound_nearFailLine.stop();
			stage.addAction(Actions.delay(1, new Action() {				
				@Override
				public boolean act(float delta) {
					stage.addActor(PopWindow.showFailWindow(gameState));
					return true;
				}
			}));
		}

		
		/**
		 * Freezes the panel once: the drop stops, any running panel actions are cleared, and an
		 * ice overlay fades in; after freeze_time an emitter action removes the overlay, frees its
		 * texture and restarts the drop. A second call while frozen does nothing, so the timer is
		 * not extended.
		 */
		public void freeze(){
			if(!isIceFlag){
				isIceFlag=true;
				NATURE_DROP=false;
				freezeTexture=Utilities.getBgTexture("ice_effect1.png");
				final Image freezeImage=new Image(freezeTexture);
				// Clearing the panel's actions also stops any push-up or speed action that is in
				// progress, so the panel stands still for the whole freeze.
				ballsPanel.clearActions();
				ballEmitter.ballsContainer.addActor(freezeImage);
				freezeImage.setColor(1f, 1f, 1f, 0f);
				freezeImage.addAction(Actions.fadeIn(0.3f));
				ballEmitter.addAction(Actions.delay(Settings.SpeNums.freeze_time,new Action() {				
					@Override
					public boolean act(float delta) {
						freezeImage.remove();
						freezeTexture.dispose();
						unfreezed();
						return true;
					}
				}));
			}
		}
		
		public void unfreezed(){
			isIceFlag=false;
			NATURE_DROP=true;
		}
		
		/**
		 * Applies the props chosen before the level; e.g. with the higher-score prop singleScore
		 * becomes scoreSingle + addscore, and with the gold prop each gold ball pays twice.
		 */
		public void setCurrentPropState(boolean moreScore,boolean moreGold,boolean longer){
			isHigherScore=moreScore;
			singleScore=isHigherScore?Settings.SpeNums.scoreSingle+Settings.SpeNums.addscore
					:Settings.SpeNums.scoreSingle;
			goldRate=moreGold?2:1;
			longPointer=longer;
		}
		
		/**
		 * Firing is allowed only while the level runs unpaused after the intro, no shot is
		 * mid-swap, no boss spawn is running, and no explosion or boss-spawned flight is pending.
		 */
		public boolean isReadyForEmmit(){
			return !isFinished&&!isSwapBall&&!isGamePause&&GameStart&&exploding_count==0&&!isRunFly
					&&flying_count==0;
		}

		/**
		 * Screen targets in unscaled units that collected birds fly to; order from updateBird
		 * indexes these rows, so it must stay within the two rows here.
		 */
		final int[][] bird_position = { { 20, 675 }, { 80, 10 } };
		int level_type;

		/**
		 * Counts the ball toward its bird type and returns true once every type has reached its
		 * target; the pass test runs inside the same loop, so the count just added is included. A
		 * flying copy starts at the ball, dips 50 units, then moves to the target while shrinking,
		 * taking distance / 1000 seconds, e.g. 0.5 s for 500 units.
		 */
		public boolean updateBird(Ball ball) {
			boolean isPass = true;

			int order = 0;
			float x = ball.getCenterX();
			// Ball centres are in panel coordinates, so the panel's offset is added to get a stage
			// y for the flying image.
			float y = ball.getCenterY() + ballsPanel.getMyY(false);
			for (int i = 0; i < bird_type.length; i++) {
				if (ball.mValue == bird_type[i]) {
					current_birds[i]++;
					order = i;
				}
				if (current_birds[i] < target_birds[i]) {
					isPass = false;
				}
			}
			Image bird = new Image(Assets.ball.get("40"));
			Utilities.setCenterOrigin(bird);
			bird.setPosition(x - bird.getWidth()/2, y - bird.getHeight()/2);
			stage.addActor(bird);
			float time = Utilities.getDistance(
					bird_position[order][0] * Settings.RATE,
					bird_position[order][1] * Settings.RATE, x, y) / 1000;
			bird.addAction(Actions.sequence(
					Actions.moveBy(0, -50 * Settings.RATE, 0.1f,Interpolation.sine),
					Actions.parallel(
							Actions.moveTo(
									bird_position[order][0] * Settings.RATE,
									(bird_position[order][1] + Settings.BOTTOM_MARGIN)
											* Settings.RATE, time,Interpolation.sineIn),
									Actions.scaleBy(-0.2f, -0.2f, time)), Actions.removeActor()));
			return isPass;
		}
	}

	/**
	 * Grid indexed [column][row], with row 0 at the top of the panel; null means an empty cell,
	 * and rows past ROWS are spare rows that shots can fill.
	 */
	Ball[][] ballArray;
	BallEmitter ballEmitter;
	BallsPanel ballsPanel;
	int MAX_COLUMNS = 9;
	int COLUMNS = 9;
	int MAX_ROWS;
	int ROWS;

	/**
	 * Static so other classes read the same grid sizes; they are overwritten each time a
	 * GameScreen is built.
	 */
	public static int slotWidth, slotHeight, ballWidth, ballHeight;

	MyAnimation warn_line;
	/**
	 * Fraction of the combo window used up; render adds to it each unpaused frame and updateCombos
	 * sets it back to 0 on every new clear.
	 */
	float combos_progress;
	public ImageFont scoreLable, bestScoreLable, levelLable, goldLabel;
	/**
	 * Points added by the most recent scoring call.
	 */
	public int last_score;
	
	GameState gameState;
	
	Image ship_shine;
	MyGameStage stage;
	Group backGroup;
	/**
	 * connectBalls holds the balls reachable from row 0, rebuilt by getConnectBalls before each
	 * floater check.
	 */
	ArrayList<Ball> connectBalls = new ArrayList<Ball>();
	/**
	 * Working list of the flood fill in mulSelect; it is cleared for each colour tried.
	 */
	ArrayList<Ball> mulSelectBalls = new ArrayList<Ball>();
	/**
	 * Scratch list shared by shakeAround and bombAround; each call clears it before use.
	 */
	ArrayList<Ball> currentSelectBalls = new ArrayList<Ball>();
	/**
	 * Bomb animations on screen; render removes the finished ones.
	 */
	ArrayList<MyAnimation> explodeAnimationsEffects=new ArrayList<MyAnimation>();
	final String SPLIT=":";
	final int INVALID_COLOR=-1;
	/**
	 * Score currently shown; updateLabels moves it toward current_score in steps.
	 */
	public int display_score;	
	public float COLLISION_DISTANCE;
	/**
	 * Balls marked by the current shot; callers set it to 0 or 1 before selecting and read it for
	 * scoring.
	 */
	int select_count;		
		
	public int display_bestscore;
	
	Boss boss;
	
	/**
	 * Six bomb frames, loaded in show() and freed in dispose().
	 */
	Texture[] bombTexture=new Texture[6];
	// The freeze image's texture, freed by the freeze timer or, if the screen goes first, by dispose().
	Texture freezeTexture;
	TextureRegion[] bomb=new TextureRegion[6];
	
	
	
	Game game;
	public GameScreen gameScreen;

	/**
	 * Sizes the grid from the screen width: a row holds COLUMNS slots plus half a slot for the
	 * shifted odd rows. E.g. with WIDTH 480, no margin and RATE 1: 480 / 9.5 = 50.5, so slotWidth
	 * 50 and slotHeight 45.
	 */
	public GameScreen(Game game,int level,boolean longPoint,boolean moreScore,boolean moreGold) {
		this.game=game;
		gameScreen = this;
		slotWidth = (int) ((Settings.WIDTH - Settings.HORIZONTAL_MARGIN * 2
				* Settings.RATE) / (COLUMNS + 0.5));
		// Rows are 0.9 slot apart, so rows overlap slightly as in a hexagonal packing.
		slotHeight = (int) (0.9f * slotWidth);
		ballWidth = (int) (slotWidth - Settings.CANDY_PADDING * 2
				* Settings.RATE);
		ballHeight = ballWidth;
		// Two balls touch when their centres are at most one slot apart.
		COLLISION_DISTANCE = slotWidth;
		gameState=new GameState(level);
		// The boss is created before show() runs, so initBallpanel can place it on its ball.
		if(gameState.isBossLevel()){
			boss=new Boss(Utilities.getBossLevelOrder(level),this);
		}
		gameState.setCurrentPropState(moreScore, moreGold, longPoint);
		
	}
	
	
	public GameScreen(Game game,int level){
		this(game,level,false,false,false);
	}


	/**
	 * One frame: combo decay, labels, intro start, panel speed, collision tests, then stage
	 * update, drawing and removal of finished bomb animations.
	 */
	@Override
	public void render(float delta) {
		Utilities.MEM_LOG();
		
		if (!gameState.isGamePause){
			// combos expire after 120 frames without a new one
			combos_progress += 0.008333334f;
			// When the window runs out, the combo chain ends and the next clear counts as the
			// first.
			if (combos_progress >= 1) {
				combos_progress = 0;
				gameState.combos = 0;	
			}
		}
		//update
		updateLabels();
		// READY is set by initBallpanel; clearing it first makes the intro play only once.
		if (gameState.READY) {
			gameState.READY = false;
			showReadyGo();						
		}
		if (gameState.GameStart&&!gameState.isFinished&&!gameState.isGamePause){
			scheduleBallpanel();			
		}
		// The flying ball is tested at its centre and again half a step ahead so it cannot pass
		// through a gap between two frames; the second test uses the panel's half-step position
		// only while it is not frozen.
		if (gameState.GameStart&&!gameState.isGamePause) {
			collision_check(ballEmitter.getBall().getCenterX(), ballEmitter
					.getBall().getCenterY(),false);
			collision_check(ballEmitter.getBall().getNextHalfCenterX(),
					ballEmitter.getBall().getNextHalfCenterY(), !gameState.isIceFlag);
		}
		
		// render
		stage.act();
		// A window button's action may switch screens inside act(), and hide() then disposes
		// this stage.
		if (game.getScreen() == this)
			stage.draw();		
		// Walks backwards so removing an entry does not skip the next one.
		for(int i=explodeAnimationsEffects.size()-1;i>=0;i--){
			if(explodeAnimationsEffects.get(i).isFinish()){
				explodeAnimationsEffects.get(i).clear();
				explodeAnimationsEffects.get(i).remove();
				explodeAnimationsEffects.remove(i);
			}						
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	/**
	 * Builds a new stage each time the screen is shown, then the grid, the pause button, touch and
	 * back-key handling, and the bomb frames.
	 */
	@Override
	public void show() {
		IceBubble.myRequestHandler.gameResume();
		stage=new MyGameStage(Settings.WIDTH, Settings.HEIGH, false);
		backGroup=new Group();
		backGroup.setSize(Settings.WIDTH, Settings.HEIGH);
		stage.addActor(backGroup);
		backGroup.addActor(new Image(Assets.main_bg));
		// init() adds the background, panel and emitter first, so the pause button added
		// afterwards is drawn above them.
		init();
		MyImageButton pauseButton=new MyImageButton(Assets.btn_pause);
		pauseButton.setPosition(378f*Settings.RATE, 732f*Settings.RATE);
		pauseButton.setAction(new Action() {
			
			@Override
			public boolean act(float delta) {
				// Stops the warning animation and its looped sound before the pause window
				// appears.
				warn_line.reset();
				warn_line.setStop(true);
				Assets.sound_nearFailLine.stop();
				stage.addActor(PopWindow.showPauseWindow(gameState));
				return true;
			}
		});	
		stage.addActor(pauseButton);		
		
		Gdx.input.setInputProcessor(stage);
		// The emitter takes touches for aiming and firing only when a shot is allowed and the
		// touch is above the emitter line.
		ballEmitter.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				if(gameState.isReadyForEmmit()&&inEmmitToucharea(y)){
					touchDownLogic(x, y);
				}				
				// Returning true keeps the drag and release of this touch coming to this listener.
				return true;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				super.touchDragged(event, x, y, pointer);
				if(gameState.isReadyForEmmit()&&inEmmitToucharea(y)){
					touchMoveLogic(x, y);
				}
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
						if(gameState.isReadyForEmmit()&&inEmmitToucharea(y)){
					touchUpLogic(x, y);
				}
			}
		});
		stage.setMyKeyAction(new MyGameStage.MyKeyAction() {			
			@Override
			public void keyDownAction(int keyCode) {
				// Back opens the pause window during play; while paused it resumes and removes the
				// pause window if one is on the stage.
				if(keyCode==Keys.BACK){
					if(!gameState.isGamePause&&!gameState.isFinished){					
						Assets.sound_nearFailLine.stop();
						stage.addActor(PopWindow.showPauseWindow(gameState));
					}else if(gameState.isGamePause){
						IceBubble.myRequestHandler.gameResume();
						gameState.isGamePause=false;
						if(stage.getRoot().findActor(Settings.PAUSE_WINDOW)!=null){
							stage.getRoot().findActor(Settings.PAUSE_WINDOW).remove();
						}
					}
				}					
			}
		});
		for(int i=0;i<bomb.length;i++){
			bombTexture[i]=Utilities.getBgTexture("bomb_"+i+".png");
			bomb[i]=new TextureRegion(bombTexture[i]);
		}
	}
	
	/**
	 * True when the touch y is above (warnline_y - 20) * RATE.
	 */
	public boolean inEmmitToucharea(float y){
		return (y>(Settings.LinePots.warnline_y-20)*Settings.RATE);
	}
	/**
	 * Per-frame panel control: starts the warning loop once when the panel bottom drops to
	 * slow_warn or lower and stops it when the bottom is above, then sets the drop speed by band.
	 * Above normal_y the speed is 0, above slow_y it is 1, above fail_y it is 2, and at or below
	 * fail_y the level fails.
	 */
	public void scheduleBallpanel() {
		if (getPanelBottom(false) > Settings.LinePots.slow_warn * Settings.RATE) {
			warn_line.reset();
			warn_line.setStop(true);
			Assets.sound_nearFailLine.stop();
		} else {
			// The sound starts only while the warning is stopped, so it is not restarted every
			// frame.
			if (warn_line.isStop()) {
				Utilities.loopSound(Assets.sound_nearFailLine);
				warn_line.setStop(false);
			}
		}
		// NATURE_DROP is false before the GO animation ends and while frozen, so the bands are
		// skipped then.
		if(gameState.NATURE_DROP){
			if (getPanelBottom(false) > Settings.LinePots.normal_y * Settings.RATE) {
				// Speed is only set when the state changes, so the panel is not reset every frame.
				if (ballsPanel.STATE != 0) {
					Utilities.log(ballsPanel.getSpeed() + " fast "
							+ getPanelBottom(false));
					ballsPanel.setSpeed(0);
				}
			} else if (getPanelBottom(false) > Settings.LinePots.slow_y
					* Settings.RATE) {
				if (ballsPanel.STATE != 1) {
					Utilities.log(ballsPanel.getSpeed() + " normal "
							+ getPanelBottom(false));
					ballsPanel.setSpeed(1);
				}
			} else if (getPanelBottom(false) > Settings.LinePots.fail_y
					* Settings.RATE) {
				if (ballsPanel.STATE != 2) {
					Utilities.log(ballsPanel.getSpeed() + " slow "
							+ getPanelBottom(false));
					ballsPanel.setSpeed(2);
				}
			} else if (getPanelBottom(false) <= Settings.LinePots.fail_y * Settings.RATE
					&& !gameState.isFinished) {
				gameState.gameOver(GameState.OVER_LINE);
			}
		}		
	}

	/**
	 * Moves the shown score toward the real one, by 1000 while more than 1000 short and by 100
	 * after that. E.g. target 2300 from 0: 1000, 2000, 2100, 2200, 2300, then the last branch
	 * holds it there.
	 */
	private void updateLabels() {	
		if (display_score < gameState.current_score - 1000) {
			display_score += 1000;
		} else if (display_score < gameState.current_score) {
			display_score += 100;
		} else {
			display_score = gameState.current_score;
		}
		scoreLable.setText(display_score + "");
		scoreLable.setPosition(320-scoreLable.getWidth()/2,741*Settings.RATE);
		goldLabel.setText(Utilities.info.x_gold+"");
		goldLabel.setPosition(83*Settings.RATE-goldLabel.getWidth()/2, 763*Settings.RATE);  
	}

	/**
	 * Stage y of the lower edge of the lowest row holding a ball, scanning from the bottom row up;
	 * 0 when the grid is empty. E.g. PANEL_TOP 630, slotHeight 45, lowest row 5, panel offset
	 * -100: 630 - 270 - 100 = 260. With isHalf true the panel's half-step offset is used.
	 */
	public float getPanelBottom(boolean isHalf) {
		for (int j = MAX_ROWS - 1; j >= 0; j--)
			for (int i = 0; i < COLUMNS; i++)
				if (exist(i, j)) {
					return BallsPanel.PANEL_TOP - (j + 1) * slotHeight
							+ ballsPanel.getMyY(isHalf);
				}
		return 0;
	}

	/**
	 * Grid row index of the lowest row with a ball, or 0 when the grid is empty; callers use it as
	 * the last row to scan.
	 */
	public int getPanelBottomY() {
		for (int j = MAX_ROWS - 1; j >= 0; j--)
			for (int i = 0; i < COLUMNS; i++)
				if (exist(i, j))
					return ballArray[i][j].posy;
		return 0;
	}
	
	/**
	 * First ball found in the lowest occupied row, or null when the grid is empty.
	 */
	public Ball getPanelBottomBall(){
		for (int j = MAX_ROWS - 1; j >= 0; j--)
			for (int i = 0; i < COLUMNS; i++)
				if (exist(i, j))
					return ballArray[i][j];
		return null;
	}

	/**
	 * Stage y of the top edge of row 0.
	 */
	public float getPanelTop(boolean isHalf) {
		return ballsPanel.getMyY(isHalf) + BallsPanel.PANEL_TOP;
	}

	/**
	 * Runs from show() after the stage exists: resets the finish and pause flags, then builds the
	 * grid and the labels.
	 */
	public void init() {
		gameState.isFinished=false;
		gameState.isGamePause=false;
		initBallpanel();
		initScore();
	}

	/**
	 * Creates the score, best score, level and gold labels; the gold label is positioned each
	 * frame by updateLabels.
	 */
	public void initScore() {
		scoreLable = new ImageFont(Assets.scoreHash, 8, 16, 0.7f);
		scoreLable.setPosition(320-scoreLable.getWidth()/2, 741*Settings.RATE);
		bestScoreLable = new ImageFont(Assets.scoreHash, 8, 16, 0.7f);
		bestScoreLable.setText(gameState.best_score+"");
		bestScoreLable.setPosition(105-bestScoreLable.getWidth()/2, 741);
		levelLable = new ImageFont(Assets.totalHash, 2, 4, 0.6f);
		levelLable.setText(""+(gameState.current_level+1));
		levelLable.setPosition(225-levelLable.getWidth()/2, 738);
		goldLabel = new ImageFont(Assets.goldHash, 4, 8, 0.8f);
		stage.addActor(scoreLable);
		stage.addActor(bestScoreLable);
		stage.addActor(levelLable);
	}

	/**
	 * Builds the grid for level current_level + 1: ROWS come from the data and RETAIN_ROWS spare
	 * rows are added below for attached shots, then balls, boss position, emitter, warning line
	 * and panel offset are set up. PANEL_TOP is static and is rewritten here, so panel geometry
	 * follows the last level built.
	 */
	private void initBallpanel() {
		Level level = Utilities.getLevelData(gameState.current_level + 1);
		gameState.totalNum = level.levballs.ballsNum;
		ballsPanel = new BallsPanel(gameState);
		ROWS = level.levballs.lines;
		MAX_ROWS = ROWS + Settings.RETAIN_ROWS;
		BallsPanel.PANEL_TOP = MAX_ROWS * slotHeight;
		ballArray = new Ball[MAX_COLUMNS][MAX_ROWS];
		ballsPanel.setPosition(0, -BallsPanel.PANEL_TOP);
		Image topline = new Image(Assets.top_line);
		topline.setPosition((Settings.WIDTH - topline.getWidth()) / 2, BallsPanel.PANEL_TOP - 25);
		ballsPanel.addActor(topline);
		int k = 0;
		// Level data is read row by row, k walking it in step with j and i.
		for (int j = 0; j < ROWS; j++) {
			for (int i = 0; i < COLUMNS; i++) {
				int value = level.levballs.balls[k];
				// shift the level colors by the random offset
				if (Utilities.isBase(value)) {
					// The rotation keeps base, split and dye forms related by +8 and +16, which
					// compare, splitImpl and dyeImpl rely on. E.g. offset 2: base 3 becomes
					// (2+3)%5+1 = 1, split 11 becomes 9, dye 19 becomes 17.
					value = (gameState.randomOffset + value) % 5 + 1;
				} else if (Utilities.isSplit(value)) {
					value = (gameState.randomOffset + value - 8) % 5 + 8 + 1;
				} else if (Utilities.isDye(value)) {
					value = (gameState.randomOffset + value - 16) % 5 + 16 + 1;
				}
				k++;
				// Value 0 leaves the cell empty.
				if (value != 0) {
					ballArray[i][j] = new Ball(value, j % 2 == 0);
					ballArray[i][j].setPos(i, j);
					ballArray[i][j].setPanelPosition(i, j);
					// A key ball gets a shine overlay sized to the ball; there is one shine field,
					// so only the last key found keeps its overlay.
					if (Utilities.isKey(value)) {
						ship_shine = new Image(Assets.ship_shine);
						ship_shine.setSize(ballArray[i][j].getWidth(), ballArray[i][j].getHeight());
						Utilities.setCenterOrigin(ship_shine);
						ship_shine.setScale(1.1f);
						ship_shine.setPosition(ballArray[i][j].getX(), ballArray[i][j].getY());
						ship_shine.addAction(Utilities.getShineAction());
					}
				}
			}
		}
		// On boss levels the boss sits on the boss ball found in row 0.
		if (gameState.isBossLevel()) {
			for (int i = 0; i < COLUMNS; i++) {
				if (exist(i, 0) && Utilities.isBoss(ballArray[i][0].mValue)) {
					boss.setPos(ballArray[i][0].getCenterX(), ballArray[i][0].getCenterY());
					boss.setBossBall(ballArray[i][0]);
				}
			}
		}
		// The emitter is built after the grid and takes this level's list of balls to serve.
		ballEmitter = new BallEmitter(gameScreen);
		ballEmitter.setBullet(level.serveballs.balls);
		warn_line = new MyAnimation(0.3f, Assets.warnline);
		warn_line.setStop(true);
		warn_line.setPosition((Settings.WIDTH - warn_line.getWidth()) / 2,
				Settings.LinePots.warnline_y * Settings.RATE);
		warn_line.reset();
		warn_line.setVisible(false);
		backGroup.addActor(warn_line);
		backGroup.addActor(ballsPanel);
		stage.addActor(ballEmitter);
		ballEmitter.Assemble();
		// Balls are added after the top line so they draw above it, and the shine after the balls
		// so it draws above the key.
		for (int i = 0; i < COLUMNS; i++) {
			for (int j = 0; j < ROWS; j++) {
				if (ballArray[i][j] != null) {
					ballsPanel.addActor(ballArray[i][j]);
				}
			}
		}
		if (ship_shine != null) {
			ballsPanel.addActor(ship_shine);
		}
		// Lowers the panel by the height of the spare rows below START_POS.
		ballsPanel.setY(Settings.START_POS * Settings.RATE - Settings.RETAIN_ROWS * slotHeight);
		// render sees READY on the next frame and starts the intro.
		gameState.READY = true;
	}

	/**
	 * Maps the flying ball's point to a grid cell and fixes it when it touches the ceiling or a
	 * neighbour. Points more than a slot below the panel bottom or far below slow_warn are
	 * ignored. E.g. panel top 700, y 610, slotHeight 45: py = 2, an even row with no offset; x
	 * 130, margin 10, slotWidth 50: px = 2.
	 */
	public void collision_check(float x, float y, boolean isHalf) {
		if (y < getPanelBottom(isHalf) - slotWidth || y < Settings.LinePots.slow_warn*Settings.RATE - slotWidth * 2)
			return;
		int py = (int) ((getPanelTop(isHalf) - y) / slotHeight);
		boolean isEven = py % 2 == 0;
		int offset = isEven ? 0 : slotWidth / 2;
		int px = (int) ((x - offset - Settings.HORIZONTAL_MARGIN
				* Settings.RATE) / slotWidth);	
		// A point at the right edge may give px = COLUMNS, so it is clamped to the last column.
		if (px >= COLUMNS)
			px = COLUMNS - 1;
		// Steel balls go through the panel instead of attaching.
		if(Utilities.isSteel(ballEmitter.getBall().mValue)){
			dealSteelBall(px,py,x,y,isEven,isHalf);
		}else{
			// A ball reaching the ceiling row attaches at once.
			if (y >= getPanelTop(isHalf) - slotWidth/2) {
				fixBall(px, py, isEven, isHalf);
			} else {
				// Bomb and ice balls attach on plain proximity, with no neighbour effects; other
				// balls go through isCollision, which also triggers effects on touched neighbours.
				if (Utilities.isBomb(ballEmitter.getBall().mValue)
						|| Utilities.isIce(ballEmitter.getBall().mValue)) {
					if (isSampleCollision(px, py, x,
							y - ballsPanel.getMyY(isHalf), isEven, isHalf)) {
						fixBall(px, py, isEven, isHalf);
					}
				} else {
					if (isCollision(px, py, x, y - ballsPanel.getMyY(isHalf),
							isEven, isHalf)&&ballEmitter.getBall()!=null) {
						fixBall(px, py, isEven, isHalf);
					}
				}
				// If a neighbour effect used up the shot, the next ball is loaded here.
				if (ballEmitter.getBall() == null) {
					ballEmitter.ready();			
				}	
			}
		}							
	}
	
	/**
	 * Same cell mapping and touch test as collision_check for a plain point, returning true or
	 * false with no effect on the grid.
	 */
	public boolean point_collision_check(float x,float y){
		boolean result=false;
		if (y < getPanelBottom(false) - slotWidth || y < Settings.LinePots.slow_warn*Settings.RATE - slotWidth * 2)
			return result;
		int py = (int) ((getPanelTop(false) - y) / slotHeight);
		boolean isEven = py % 2 == 0;
		int offset = isEven ? 0 : slotWidth / 2;
		int px = (int) ((x - offset - Settings.HORIZONTAL_MARGIN
				* Settings.RATE) / slotWidth);	
		if (px == COLUMNS)
			px = COLUMNS - 1;
		if (y >= getPanelTop(false) - slotWidth/2) {
			result= true;
		}else{
			result= isSampleCollision(px, py, x,
					y - ballsPanel.getMyY(false), isEven, false);	
		}
		return result;
	}
	
	/**
	 * Stage y of the lowest row boundary at or above balls_top. E.g. panel top 900, balls_top 700,
	 * slotHeight 45: posy = floor(200 / 45) = 4, giving 900 - 180 = 720.
	 */
	public float getSteelMaxY(boolean isHalf){
		int posy=MathUtils.floor((getPanelTop(isHalf)-Settings.SpeNums.balls_top*Settings.RATE)/slotHeight);
		return getPanelTop(isHalf)-posy*slotHeight;
	}
	
	/**
	 * Row index of that boundary, 4 in the example of getSteelMaxY; steel balls do not clear this
	 * row.
	 */
	public int getSteelLimitY(boolean isHalf){
		int posy=MathUtils.floor((getPanelTop(isHalf)-Settings.SpeNums.balls_top*Settings.RATE)/slotHeight);
		return posy;
	}
	
	/**
	 * A steel ball clears the neighbours it passes. If it meets a key the level is won; if it
	 * meets a boss, the boss takes a hit and dies or strikes back. With no such ball, once it
	 * reaches the ceiling or the limit row it is removed and floating balls drop.
	 */
	private void dealSteelBall(int px,int py,float x,float y,boolean isEven, boolean isHalf){
		Ball ball=removeSteelCollision(px,py,x,y-ballsPanel.getMyY(isHalf),getSteelLimitY(isHalf),isEven,isHalf);
		if(ball!=null){
			if (Utilities.isKey(ball.mValue)) {
				addKeyAnim(ball.posx,ball.posy,false);
				removeAllBalls();			
			}else if(Utilities.isBoss(ball.mValue)){
				boss.updateBossHp();
				ballEmitter.getBall().remove();
				ballEmitter.setBallNull();
				if (boss.current_hp == 0) {
					bossLarGoldImpl();
					removeAllBalls();
				}else{
					bossClackImpl();
				}
			}
			ballEmitter.ready();
		}else{
			if(y>=getPanelTop(isHalf)-slotWidth/2||y>getSteelMaxY(isHalf)-slotWidth/2){
				ballEmitter.getBall().remove();
				select_count=0;
				removeLeftBalls();
				ballEmitter.ready();
			}
		}
	}
	
	/**
	 * Tests the 3 by 3 block of cells around (px, py), skipping any row equal to limity; the
	 * centre cell needs no distance test. Every touched cell goes through checkSteelClashBall, and
	 * a key or boss found later in the scan replaces one found earlier.
	 */
	private Ball removeSteelCollision(int px, int py, float x, float y, int limity, boolean isEven,boolean isHalf) {		
		Ball ball=null;
		if (py - 1 != limity) {
			if (exist(px, py - 1)
					&& getDistance(x, y, px, py - 1, isHalf) <= COLLISION_DISTANCE) {
				Ball tempBall=checkSteelClashBall(px, py - 1);
				if(tempBall!=null)
					ball=tempBall;
			}
			if (exist(px - 1, py - 1)
					&& getDistance(x, y, px - 1, py - 1, isHalf) <= COLLISION_DISTANCE) {
				Ball tempBall=checkSteelClashBall(px - 1, py - 1);
				if(tempBall!=null)
					ball=tempBall;
			}
			if (exist(px + 1, py - 1)
					&& getDistance(x, y, px + 1, py - 1, isHalf) <= COLLISION_DISTANCE) {
				Ball tempBall=checkSteelClashBall(px + 1, py - 1);
				if(tempBall!=null)
					ball=tempBall;
			}
		}

		if(py!=limity){
			if (exist(px - 1, py)
					&& getDistance(x, y, px - 1, py, isHalf) <= COLLISION_DISTANCE) {
				Ball tempBall=checkSteelClashBall(px - 1, py);
				if(tempBall!=null)
					ball=tempBall;
			}
			if (exist(px, py)) {
				Ball tempBall=checkSteelClashBall(px, py);
				if(tempBall!=null)
					ball=tempBall;
			}
			if (exist(px + 1, py)
					&& getDistance(x, y, px + 1, py, isHalf) <= COLLISION_DISTANCE) {
				Ball tempBall=checkSteelClashBall(px + 1, py);
				if(tempBall!=null)
					ball=tempBall;
			}
		}
		

		if (py + 1 != limity) {
			if (exist(px, py + 1)
					&& getDistance(x, y, px, py + 1, isHalf) <= COLLISION_DISTANCE) {
				Ball tempBall=checkSteelClashBall(px, py + 1);
				if(tempBall!=null)
					ball=tempBall;
			}
			if (exist(px - 1, py + 1)
					&& getDistance(x, y, px - 1, py + 1, isHalf) <= COLLISION_DISTANCE) {
				Ball tempBall=checkSteelClashBall(px - 1, py + 1);
				if(tempBall!=null)
					ball=tempBall;
			}
			if (exist(px + 1, py + 1)
					&& getDistance(x, y, px + 1, py + 1, isHalf) <= COLLISION_DISTANCE) {
				Ball tempBall=checkSteelClashBall(px + 1, py + 1);
				if(tempBall!=null)
					ball=tempBall;
			}
		}				
		return ball;
	}
	/**
	 * 
	 * @param x
	 * @param y
	 * @return Ball目标标志性球
	 */
	public Ball checkSteelClashBall(int x,int y){
		// Key and boss balls are returned untouched for the caller to handle; gold, bird and
		// energy run their collect animations, and any other ball is marked and exploded at once.
		int color=ballArray[x][y].mValue;
		Ball ball=null;
		if(Utilities.isBoss(color)||Utilities.isKey(color)){
			ball=ballArray[x][y];
		}else{
			if (Utilities.isGold(color)) {
				addGoldAnim(x, y);
			} else if (Utilities.isBird(color)) {
				addBirdAnim(x, y);
			} else if (Utilities.isEnegy(color)) {
				addEnegyAnim(x, y);
			}else{
				selectBall(x, y);
				// Order 0 takes the ball off the grid now, so the next frame's test does not hit
				// it again.
				removeBubbleAnim(x, y, 0, 1);
			}
		}
		return ball; 
	}

	/**
	 * 
	 * @param px
	 *            格子坐标x方向
	 * @param py
	 *            格子坐标y方向
	 * @param x
	 *            原始坐标x方向
	 * @param y
	 *            原始坐标y方向
	 * @param isEven
	 *            是否当前行偶数
	 * @return
	 */
	private boolean isCollision(int px, int py, float x, float y,
			boolean isEven, boolean isHalf) {
		// Tests the six hexagonal neighbours: even rows have their diagonal neighbours to the left
		// and odd rows, shifted half a slot right, to the right. The results are OR-ed, so every
		// touched neighbour gets its effect even after the first hit.
		boolean isCollision = false;
		if (isEven) {
			if (exist(px - 1, py - 1)
					&& getDistance(x, y, px - 1, py - 1, isHalf) <= COLLISION_DISTANCE) {
				isCollision |= checkBall(px - 1, py - 1, isHalf);
			}// left-up
			if (exist(px - 1, py + 1)
					&& getDistance(x, y, px - 1, py + 1, isHalf) <= COLLISION_DISTANCE) {
				isCollision |= checkBall(px - 1, py + 1, isHalf);
			}// left-down
		} else {

			if (exist(px + 1, py - 1)
					&& getDistance(x, y, px + 1, py - 1, isHalf) <= COLLISION_DISTANCE) {
				isCollision |= checkBall(px + 1, py - 1, isHalf);
			}// right-up
			if (exist(px + 1, py + 1)
					&& getDistance(x, y, px + 1, py + 1, isHalf) <= COLLISION_DISTANCE) {
				isCollision |= checkBall(px + 1, py + 1, isHalf);
			}// right-down
		}
		if (exist(px, py - 1)
				&& getDistance(x, y, px, py - 1, isHalf) <= COLLISION_DISTANCE) {
			isCollision |= checkBall(px, py - 1, isHalf);
		}
		if (exist(px, py + 1)
				&& getDistance(x, y, px, py + 1, isHalf) <= COLLISION_DISTANCE) {
			isCollision |= checkBall(px, py + 1, isHalf);
		}
		if (exist(px - 1, py)
				&& getDistance(x, y, px - 1, py, isHalf) <= COLLISION_DISTANCE) {
			isCollision |= checkBall(px - 1, py, isHalf);
		}

		if (exist(px + 1, py)
				&& getDistance(x, y, px + 1, py, isHalf) <= COLLISION_DISTANCE) {
			isCollision |= checkBall(px + 1, py, isHalf);
		}
		return isCollision;
	}

	/**
	 * Same six-neighbour test as isCollision but returns at the first touching neighbour and
	 * leaves the balls alone.
	 */
	private boolean isSampleCollision(int px, int py, float x, float y,
			boolean isEven, boolean isHalf) {
		if (isEven) {
			if (exist(px - 1, py - 1)
					&& getDistance(x, y, px - 1, py - 1, isHalf) <= COLLISION_DISTANCE) {
				return true;
			}// left-up
			if (exist(px - 1, py + 1)
					&& getDistance(x, y, px - 1, py + 1, isHalf) <= COLLISION_DISTANCE) {
				return true;
			}// left-down
		} else {

			if (exist(px + 1, py - 1)
					&& getDistance(x, y, px + 1, py - 1, isHalf) <= COLLISION_DISTANCE) {
				return true;
			}// right-up
			if (exist(px + 1, py + 1)
					&& getDistance(x, y, px + 1, py + 1, isHalf) <= COLLISION_DISTANCE) {
				return true;
			}// right-down
		}
		return exist(px, py - 1)
				&& getDistance(x, y, px, py - 1, isHalf) <= COLLISION_DISTANCE
				|| exist(px, py + 1)
				&& getDistance(x, y, px, py + 1, isHalf) <= COLLISION_DISTANCE
				|| exist(px - 1, py)
				&& getDistance(x, y, px - 1, py, isHalf) <= COLLISION_DISTANCE
				|| exist(px + 1, py)
				&& getDistance(x, y, px + 1, py, isHalf) <= COLLISION_DISTANCE;

	}

	/**
	 * Applies the effect of touching one grid ball. Gold, empty, door, energy and bird balls
	 * return false, so the shot keeps flying after collecting them; key, boss, down, question,
	 * plates and ordinary balls return true and stop it.
	 */
	private boolean checkBall(int x, int y, boolean isHalf) {
		boolean isCollision = false;
		int color = ballArray[x][y].mValue;
		if (Utilities.isGold(color) || Utilities.isEmpty(color)
				|| Utilities.isDoor(color) || Utilities.isEnegy(color)||Utilities.isBird(color)) {
			if (Utilities.isGold(color)) {
				addGoldAnim(x, y);
			} else if (Utilities.isBird(color)) {
				addBirdAnim(x, y);								
			} else if (Utilities.isEmpty(color)) {
				Utilities.playSound(Assets.sound_bubSpeEmpty);
				// Raised here because removeBubbleAnim with order 0 lowers it again.
				gameState.exploding_count++;
				removeBubbleAnim(x, y, 0, 0);
				Gdx.app.log(Settings.TAG, "empty ball");
			} else if (Utilities.isEnegy(color)) {
				addEnegyAnim(x, y);
			} else if (Utilities.isDoor(color)) {
			}
		} else { 
			if (Utilities.isKey(color)) {
				addKeyAnim(x, y,isHalf);
				removeAllBalls();
				isCollision = true;
			} else if (Utilities.isBoss(color)) {
				// A boss hit uses up the shot: the boss loses a point of health, then it either
				// dies, which ends the level with gold and a full clear, or strikes back.
				boss.updateBossHp();
				ballEmitter.getBall().remove();
				ballEmitter.setBallNull();
				if (boss.current_hp == 0) {
					bossLarGoldImpl();
					removeAllBalls();
				}else{
					bossClackImpl();
				}
				isCollision = true;
			} else if (Utilities.isDown(color)) {
				addDownAnim(x,y,isHalf);
				removeLeftBalls();
				isCollision = true;
			}else if(Utilities.isQues(color)){
				Utilities.playSound(Assets.sound_bubComClack);
				  int target_color;
				  ArrayList<Integer> searchBalls=searchEye_baseBubs();
				  if(searchBalls.size()==0){
					  target_color=MathUtils.random(Settings.SpeNums.baseFirst, Settings.SpeNums.baseLast);
				  }else{
					  target_color=searchBalls.get(MathUtils.random(searchBalls.size()-1));
				  }							
				  ballArray[x][y].changeColor(target_color);
				  isCollision = true;
			}else if(Utilities.isWoodPlate(color)){
				Utilities.playSound(Assets.sound_rebound);
				isCollision = true;
			}else if (Utilities.isStonePlate(color)) {
				Utilities.playSound(Assets.sound_bubSpeStone);
				   isCollision=true;
			} else {
				Utilities.playSound(Assets.sound_bubComClack);
				isCollision = true;
			}
		}
		return isCollision;
	}

	/**
	 * Shows singleScore * num near a removed ball, e.g. 10 * 3 gives "30"; num 0 shows nothing. It
	 * pops to 1.2, settles to 1 and fades over 1.5 s while eleven 0.2 s steps drift it up 2 and
	 * sideways by -4 to 4 each.
	 */
	private void addScoreAnim(float x, float y,int num) {
		if(num>0){
			int score=gameState.singleScore*num;
			ImageFont scoreImage = new ImageFont(Assets.addscoreHash, 4, 8);
			scoreImage.setText("" + score);
			scoreImage.setOrigin(scoreImage.getWidth() / 2,
					scoreImage.getHeight() / 2);
			scoreImage.setPosition(x, ballsPanel.getY() + y);
			scoreImage.setVisible(false);
			scoreImage.setScale(0.2f);
			SequenceAction sequenceAction = new SequenceAction(Actions.visible(true),
					Actions.scaleTo(1.2f, 1.2f, 0.3f), Actions.scaleTo(1, 1, 0.2f),
					Actions.fadeOut(1), Actions.removeActor());
			SequenceAction shackAction = new SequenceAction();
			for (int i = 0; i < 11; i++) {
				shackAction.addAction(Actions.moveBy(MathUtils.random(-4, 4), 2, 0.2f));
			}
			scoreImage.addAction(new ParallelAction(sequenceAction, shackAction));		
			ballEmitter.addActor(scoreImage);
		}	
	}

	

	/**
	 * Collecting the key ends the level: the key ball, its shine and any shot in flight are
	 * removed. The image then flies to the screen centre in one second while its scale grows by 4,
	 * overshooting 300 units to the right before swinging back, and fades out.
	 */
	private void addKeyAnim(int x,int y,boolean isHalf) {
		Utilities.playSound(Assets.sound_key);
		gameState.isFinished=true;
		float startx,starty;		
		Image keyImage = new Image(Assets.ship);
		keyImage.setSize(ballWidth, ballHeight);
		startx=ballArray[x][y].getCenterX()-keyImage.getWidth()/2;
		starty=ballArray[x][y].getCenterY()+ballsPanel.getMyY(isHalf)-keyImage.getHeight()/2;
		ballArray[x][y].remove();
		ballArray[x][y] = null;	
		ship_shine.remove();
		if(ballEmitter.getBall()!=null){
			ballEmitter.getBall().remove();
			ballEmitter.setBallNull();
		}
		float time=1;
			keyImage.setOrigin(keyImage.getWidth() / 2,
					keyImage.getHeight() / 2);			
			keyImage.setPosition(startx,starty);
			float targetx=Settings.WIDTH/2-keyImage.getWidth()/2;
			float targety=Settings.HEIGH/2-keyImage.getHeight()/2;
			ParallelAction parallelAction=new ParallelAction(
					Actions.scaleBy(4, 4, time),
					Actions.moveBy(0, targety-starty, time),
					Actions.sequence(
							Actions.moveBy(targetx-startx+300, 0, time/2,Interpolation.pow2Out),
							Actions.moveBy(-300, 0, time/2, Interpolation.pow2In)));
			keyImage.addAction(new SequenceAction(parallelAction,Actions.fadeOut(1.5f), Actions.removeActor()));
		ballEmitter.addActor(keyImage);	
	}

	/**
	 * Down ball hit by the special search after a shot was fixed: the shot is already gone, so
	 * only the down ball is removed and the panel is sped up for 2 seconds.
	 */
	private void addDownAnimOnFix(int x,int y,boolean isHalf){
		Utilities.playSound(Assets.sound_bubSpeDown);
		ballArray[x][y].remove();
		ballArray[x][y]=null;
		ballsPanel.speedUp();
		ballsPanel.addAction(new SequenceAction(Actions.delay(2, new Action() {
			@Override
			public boolean act(float delta) {
				ballsPanel.speedNormal();
				return true;
			}
		})));
	}
	
	
	/**
	 * Down ball hit directly: it and the shot in flight are removed, and the panel is sped up for
	 * 2 seconds before returning to normal speed.
	 */
	private void addDownAnim(int x,int y,boolean isHalf) {
		Utilities.playSound(Assets.sound_bubSpeDown);
		ballArray[x][y].remove();
		ballArray[x][y]=null;
		ballEmitter.getBall().remove();
		ballEmitter.setBallNull();
		ballsPanel.speedUp();
		ballsPanel.addAction(new SequenceAction(Actions.delay(2, new Action() {
			@Override
			public boolean act(float delta) {
				ballsPanel.speedNormal();
				return true;
			}
		})));
	}



	/**
	 * Removes an energy ball and flies an image from it to the counter at 325 units across, taking
	 * distance / (600 * RATE) seconds after a one-second spin-in. x_waveNum goes up only when the
	 * image arrives, and a light flashes there.
	 */
	private void addEnegyAnim(int x, int y) {
		Utilities.playSound(Assets.sound_bubSpeEnergy);
		float posx = ballArray[x][y].getCenterX();
		float posy = ballArray[x][y].getCenterY()+ ballsPanel.getMyY(false);
		float flyX = 325 * Settings.RATE;
		float flyY = Settings.BOTTOM_MARGIN + 25;
		// The distance uses the grid indices x and y, which getDistance turns into the ball's
		// centre, so it is computed before the ball is removed.
		float distance = getDistance(flyX, flyY * Settings.RATE, x,
				y, false);
		int speed = (int) (600 * Settings.RATE);
		ballArray[x][y].remove();
		ballArray[x][y] = null;
		final Image energyFly = new Image(Assets.menu_bg);
		Utilities.setCenterOrigin(energyFly);
		energyFly.setScale(0);
		energyFly.setPosition(posx-energyFly.getWidth()/2, posy-energyFly.getHeight()/2);
		ballEmitter.addActor(energyFly);

		final Image light = new Image(Assets.menu_bg);
		light.setTouchable(Touchable.disabled);
		light.addAction(Actions.alpha(0));
		light.setPosition(303 * Settings.RATE, (Settings.BOTTOM_MARGIN-12)
				* Settings.RATE);
		ballEmitter.addActor(light);

		energyFly.addAction(new SequenceAction(Actions.parallel(
				Actions.rotateBy(720, 1, Interpolation.sine),
				Actions.scaleTo(1, 1, 1, Interpolation.sine)), Actions
				.moveTo(325 * Settings.RATE, (Settings.BOTTOM_MARGIN + 25)
						* Settings.RATE, distance / speed, Interpolation.sine),
						new Action() {
					@Override
					public boolean act(float delta) {
						Utilities.info.x_waveNum++;
						light.addAction(Actions
								.sequence(Actions
										.alpha(1, 0.5f, Interpolation.sine),
										Actions.removeActor()));
						energyFly.remove();
						return true;
					}
				}));		
	}

	/**
	 * Counts a bird and, when every target is met and the level is still running, ends it and
	 * opens the success window 2 seconds later. The ball is removed only if it is still on the
	 * grid and not already falling.
	 */
	private void addBirdAnim(int x, int y) {
		Utilities.playSound(Assets.sound_bubDel);
		if (gameState.updateBird(ballArray[x][y])&&!gameState.isFinished) {
			gameState.isFinished=true;
			Assets.sound_nearFailLine.stop();
			stage.addAction(new SequenceAction(Actions.delay(2), new Action() {				
				@Override
				public boolean act(float delta) {
					stage.addActor(PopWindow.showSuccessWindow(gameState));
					return true;
				}
			}));
		}
		if(exist(x,y)){
			ballArray[x][y].remove();
			ballArray[x][y] = null;
		}
	}

	/**
	 * Pays the gold at once (EVERY_GOLD times goldRate) and removes the ball, then the image
	 * zigzags up for two 0.1 s steps and flies to the counter at (65, 755) scaled, at 1000 * RATE
	 * units per second.
	 */
	private void addGoldAnim(int x, int y) {
		Utilities.playSound(Assets.sound_bubSpeGold);
		float posx = ballArray[x][y].getCenterX();
		float posy = ballArray[x][y].getCenterY()+ ballsPanel.getMyY(false);
		float distance = getDistance(65f * Settings.RATE,
				755f * Settings.RATE, x, y, false);
		Utilities.info.x_gold += Settings.EVERY_GOLD*gameState.goldRate;
		int speed = (int) (1000 * Settings.RATE);
		if(exist(x,y)){
			ballArray[x][y].remove();
			ballArray[x][y] = null;
		}
		Image goldImage = new Image(Assets.menu_bg);
		goldImage.setPosition(posx-goldImage.getWidth()/2, posy-goldImage.getHeight()/2);
		ballEmitter.addActor(goldImage);
		Utilities.setCenterOrigin(goldImage);
		float time = 0.1f;
		ParallelAction parallelAction1 = new ParallelAction(
				Actions.moveBy(50 * Settings.RATE, 0, time, Interpolation.sineIn),
				Actions.moveBy(0, 50 * Settings.RATE, time, Interpolation.sineIn),
				Actions.rotateBy(360, time));
		ParallelAction parallelAction2 = new ParallelAction(
				Actions.moveBy(-50 * Settings.RATE, 0, time, Interpolation.sineIn),
				Actions.moveBy(0, 50 * Settings.RATE, time, Interpolation.sineIn),
				Actions.rotateBy(360, time));
		goldImage.addAction(new SequenceAction(parallelAction1,
				parallelAction2, Actions
						.moveTo(65f * Settings.RATE, 755 * Settings.RATE,
								distance / speed), Actions.removeActor()));		
	}

	/**
	 * Distance from a stage point to the centre of the ball in cell (px, py), which must hold a
	 * ball; with isHalf the centre is lowered by half the panel speed.
	 */
	public float getDistance(float x1, float y1, int px, int py,
			boolean isHalf) {
		float f = isHalf ? ballsPanel.getSpeed()/2 : 0;
		return Utilities.getDistance(x1, y1, ballArray[px][py].getCenterX(),
				ballArray[px][py].getCenterY() - f);
	}

	/**
	 * 
	 * @param x
	 *            相对Panel坐标
	 * @param y
	 * @param isEven
	 */
	private void fixBall(final int x, final int y, boolean isEven,
			boolean isHalf) {
		// The emitted ball is copied into the grid and the emitter's ball is discarded, so the
		// emitter is empty until ready() at the end.
		Ball temp = ballEmitter.getBall().clone();
		temp.joinPanel(x, y, isEven);
		ballsPanel.addActor(temp);
		// The cell can already hold a ball, such as a boss-spawned ball still in flight; that ball
		// is replaced and its flight no longer counted.
		if (ballArray[x][y] != null) {
			Utilities.log("colission ball!");
			if(ballArray[x][y].getFlying()){
				gameState.flying_count--;
			}
			ballArray[x][y].remove();
			ballArray[x][y] = null;
		}
		ballArray[x][y] = temp;
		ballEmitter.getBall().remove();
		ballEmitter.setBallNull();
		// An ice ball does not stay: it plays a growing ice burst, is removed from the grid again
		// and freezes the panel.
		if (Utilities.isIce(temp.mValue)) {
			Utilities.playSound(Assets.sound_iceScreen);
			final Texture iceTexture = Utilities.getBgTexture("ice_effect.png");
			final Image iceImage = new Image(iceTexture);
			iceImage.setOrigin(iceImage.getWidth() / 2,
					iceImage.getHeight() / 2);
			iceImage.setScale(0.2f);
			iceImage.setPosition(ballArray[x][y].getCenterX()
					- iceImage.getWidth() / 2, ballArray[x][y].getCenterY()
					- iceImage.getHeight() / 2);
			iceImage.addAction(new SequenceAction(
					Actions.scaleTo(3.5f, 3.5f, 0.3f, Interpolation.exp10),
					Actions.fadeOut(0.5f), new Action() {
						@Override
						public boolean act(float delta) {
							iceImage.remove();
							iceTexture.dispose();
							return true;
						}
					}));
			iceImage.addAction(Actions.forever(Actions.rotateTo(720, 0.5f,
					Interpolation.swingIn)));
			this.ballsPanel.addActor(iceImage);
			temp.remove();
			ballArray[x][y] = null;	
			gameState.freeze();
		} else if (Utilities.isBomb(temp.mValue)) {
			shakeAround(x, y);
			// The shot bomb bomb_s is the large bomb, which also clears the neighbours of the
			// neighbours.
			bombAround(x, y, temp.mValue == Settings.SpeBubs.bomb_s, isEven);
		} else if (Utilities.isBubV(temp.mValue)) {
			shakeAround(x, y);
			bubVImpl(x, y, isEven);
		} else if (Utilities.isMul(temp.mValue)) {
			shakeAround(x, y);
			mulImpl(x, y, isEven);
		} else if (Utilities.isBlack(temp.mValue)) {
			removeLeftBalls();
		} else {
			dismiss(x, y, isEven, isHalf);
		}
		// Every branch ends by loading the next ball.
		ballEmitter.ready();
	}

	/**
	 * Rainbow ball: if a split, dye or down ball is next to it, that special fires instead.
	 * Otherwise each distinct base colour among its neighbours is flood-filled from it, and a
	 * group of two or more counts, the rainbow making it three. E.g. two connected red neighbours
	 * clear with the rainbow, while a single blue does not.
	 */
	private void mulImpl(int x, int y, boolean isEven) {
		Ball ball = getAroundFirstSpecialBubble(x, y, isEven);
		select_count = 0;
		gameState.total_explode_count = 0;
		if (ball == null) {
			int color;
			boolean mulDismiss = false;
			ArrayList<Integer> colors = new ArrayList<Integer>();
			if (exist(x - 1, y)) {
				color = ballArray[x - 1][y].mValue;
				if (Utilities.isBase(color) && !colors.contains(color)) {
					colors.add(color);
				}
			}
			if (exist(x + 1, y)) {
				color = ballArray[x + 1][y].mValue;
				if (Utilities.isBase(color) && !colors.contains(color)) {
					colors.add(color);
				}
			}
			if (exist(x, y - 1)) {
				color = ballArray[x][y - 1].mValue;
				if (Utilities.isBase(color) && !colors.contains(color)) {
					colors.add(color);
				}
			}
			if (exist(x, y + 1)) {
				color = ballArray[x][y + 1].mValue;
				if (Utilities.isBase(color) && !colors.contains(color)) {
					colors.add(color);
				}
			}
			if (isEven) {
				if (exist(x - 1, y - 1)) {
					color = ballArray[x - 1][y - 1].mValue;
					if (Utilities.isBase(color) && !colors.contains(color)) {
						colors.add(color);
					}
				}
				if (exist(x - 1, y + 1)) {
					color = ballArray[x - 1][y + 1].mValue;
					if (Utilities.isBase(color) && !colors.contains(color)) {
						colors.add(color);
					}
				}
			} else {
				if (exist(x + 1, y - 1)) {
					color = ballArray[x + 1][y - 1].mValue;
					if (Utilities.isBase(color) && !colors.contains(color)) {
						colors.add(color);
					}
				}
				if (exist(x + 1, y + 1)) {
					color = ballArray[x + 1][y + 1].mValue;
					if (Utilities.isBase(color) && !colors.contains(color)) {
						colors.add(color);
					}
				}
			}
			for (int k = 0; k < colors.size(); k++) {
				int compareColor = colors.get(k);
				mulSelectBalls.clear();
				mulSelect(x, y, compareColor, isEven);
				// A colour group must have at least two balls besides the rainbow.
				if (mulSelectBalls.size() >= 2) {
					for (int i = 0; i < mulSelectBalls.size(); i++) {
						mulSelectBalls.get(i).hasSelected = true;
						select_count++;
						gameState.exploding_count++;
					}
					mulDismiss = true;
				}
			}
			if (mulDismiss) {
				updateCombos();
				// The rainbow ball itself is marked only when some group cleared.
				selectBall(x, y);
				int order = 0;
				int row_end = getPanelBottomY();
				// Marked balls explode from the bottom row up, each order step adding 0.03 s of
				// delay.
				for (int j = row_end; j >= 0; j--)
					for (int i = 0; i < MAX_COLUMNS; i++) {
						if (exist(i, j)) {
							if (ballArray[i][j].hasSelected) {
								order++;
								removeBubbleAnim(i, j, order, order);
							}
						}
					}
				gameState.total_explode_count += select_count;
				updateScore(select_count);
				select_count = 0;
			}
			// Floating balls are dropped whether or not any group cleared.
			removeLeftBalls();
		} else {
			if(Utilities.isDown(ball.mValue)){
				ballArray[x][y].remove();
				ballArray[x][y]=null;
				addDownAnimOnFix(ball.posx,ball.posy,false);	
			}else if (Utilities.isSplit(ball.mValue)) {
				splitImpl(ball.posx, ball.posy, ball.isEven);
			} else if (Utilities.isDye(ball.mValue)) {
				dyeImpl(ball.posx, ball.posy, ball.isEven);
			}
			removeLeftBalls();
		}
	}

	/**
	 * Depth-first flood fill of one colour, starting beside (x, y); the row parity flips on each
	 * row change, and the list itself stops balls being visited twice. The start cell is not
	 * added.
	 */
	private void mulSelect(int x, int y, int color, boolean isEven) {
		if (isSameColor(x - 1, y, color)) {
			mulSelectBalls.add(ballArray[x - 1][y]);
			mulSelect(x - 1, y, color, isEven);
		}
		if (isSameColor(x + 1, y, color)) {
			mulSelectBalls.add(ballArray[x + 1][y]);
			mulSelect(x + 1, y, color, isEven);
		}
		if (isSameColor(x, y + 1, color)) {
			mulSelectBalls.add(ballArray[x][y + 1]);
			mulSelect(x, y + 1, color, !isEven);
		}
		if (isSameColor(x, y - 1, color)) {
			mulSelectBalls.add(ballArray[x][y - 1]);
			mulSelect(x, y - 1, color, !isEven);
		}
		if (isEven) {
			if (isSameColor(x - 1, y + 1, color)) {
				mulSelectBalls.add(ballArray[x - 1][y + 1]);
				mulSelect(x - 1, y + 1, color, !isEven);
			}
			if (isSameColor(x - 1, y - 1, color)) {
				mulSelectBalls.add(ballArray[x - 1][y - 1]);
				mulSelect(x - 1, y - 1, color, !isEven);
			}
		} else {
			if (isSameColor(x + 1, y + 1, color)) {
				mulSelectBalls.add(ballArray[x + 1][y + 1]);
				mulSelect(x + 1, y + 1, color, !isEven);
			}
			if (isSameColor(x + 1, y - 1, color)) {
				mulSelectBalls.add(ballArray[x + 1][y - 1]);
				mulSelect(x + 1, y - 1, color, !isEven);
			}
		}
	}

	private boolean isSameColor(int x, int y, int color) {
		return exist(x, y) && ballArray[x][y].mValue == color
				&& !mulSelectBalls.contains(ballArray[x][y]);
	}

	/**
	 * V ball: takes the colour of the first eligible neighbour and clears every ball of exactly
	 * that value in the visible rows, from the bottom row up to getMaxRowRange. The V ball is
	 * removed at once; with no eligible neighbour nothing else happens and floaters are not
	 * checked.
	 */
	private void bubVImpl(int x, int y, boolean isEven) {
		Utilities.playSound(Assets.sound_bubVCome);
		int color = getVAroundFirstBubble(x, y);
		select_count = 0;
		gameState.total_explode_count = 0;
		selectBall(x, y);
		removeBubbleAnim(x, y, 0, 1);
		if (color != -1) {
			int top = getMaxRowRange();
			if (top <= 0)
				top = 0;
			int order = 0;
			for (int j = MAX_ROWS - 1; j >= top; j--)
				for (int i = 0; i < MAX_COLUMNS; i++) {
					if (exist(i, j)) {
						if (ballArray[i][j].mValue == color) {
							selectBall(i, j);
							order++;
							removeBubbleAnim(i, j, order, order);
						}
					}
				}

			if (select_count > 0) {
				updateScore(select_count);
				gameState.total_explode_count += select_count;
				updateCombos();
			}
			select_count = 0;
			removeLeftBalls();
		}
	}

	/**
	 * Checks neighbours in the order left, right, below, above, then the two diagonals for the
	 * row's parity; returns -1 when none qualifies.
	 */
	private int getVAroundFirstBubble(int x, int y) {
		boolean isEven = y % 2 == 0;
		if (isBubVCanRemove(x - 1, y)) {
			return ballArray[x - 1][y].mValue;
		}
		if (isBubVCanRemove(x + 1, y)) {
			return ballArray[x + 1][y].mValue;
		}
		if (isBubVCanRemove(x, y + 1)) {
			return ballArray[x][y + 1].mValue;
		}
		if (isBubVCanRemove(x, y - 1)) {
			return ballArray[x][y - 1].mValue;
		}
		if (isEven) {
			if (isBubVCanRemove(x - 1, y + 1)) {
				return ballArray[x - 1][y + 1].mValue;
			}
			if (isBubVCanRemove(x - 1, y - 1)) {
				return ballArray[x - 1][y - 1].mValue;
			}
		} else {
			if (isBubVCanRemove(x + 1, y + 1)) {
				return ballArray[x + 1][y + 1].mValue;
			}
			if (isBubVCanRemove(x + 1, y - 1)) {
				return ballArray[x + 1][y - 1].mValue;
			}
		}
		return -1;
	}
	/**
	 * Value of the first neighbour present, or -1 for an isolated cell; the boss spawners use it
	 * so new balls attach to existing ones.
	 */
	private int getAroundFirstExistBubble(int x, int y) {
		boolean isEven = y % 2 == 0;
		if (exist(x - 1, y)) {
			return ballArray[x - 1][y].mValue;
		}
		if (exist(x + 1, y)) {
			return ballArray[x + 1][y].mValue;
		}
		if (exist(x, y + 1)) {
			return ballArray[x][y + 1].mValue;
		}
		if (exist(x, y - 1)) {
			return ballArray[x][y - 1].mValue;
		}
		if (isEven) {
			if (exist(x - 1, y + 1)) {
				return ballArray[x - 1][y + 1].mValue;
			}
			if (exist(x - 1, y - 1)) {
				return ballArray[x - 1][y - 1].mValue;
			}
		} else {
			if (exist(x + 1, y + 1)) {
				return ballArray[x + 1][y + 1].mValue;
			}
			if (exist(x + 1, y - 1)) {
				return ballArray[x + 1][y - 1].mValue;
			}
		}
		return -1;
	}

	/**
	 * First split, dye or down ball among the six neighbours, in the same order as
	 * getVAroundFirstBubble, or null.
	 */
	private Ball getAroundFirstSpecialBubble(int x, int y, boolean isEven) {
		if (isSpecicalBubble(x - 1, y)) {
			return ballArray[x - 1][y];
		}
		if (isSpecicalBubble(x + 1, y)) {
			return ballArray[x + 1][y];
		}
		if (isSpecicalBubble(x, y + 1)) {
			return ballArray[x][y + 1];
		}
		if (isSpecicalBubble(x, y - 1)) {
			return ballArray[x][y - 1];
		}
		if (isEven) {
			if (isSpecicalBubble(x - 1, y + 1)) {
				return ballArray[x - 1][y + 1];
			}
			if (isSpecicalBubble(x - 1, y - 1)) {
				return ballArray[x - 1][y - 1];
			}
		} else {
			if (isSpecicalBubble(x + 1, y + 1)) {
				return ballArray[x + 1][y + 1];
			}
			if (isSpecicalBubble(x + 1, y - 1)) {
				return ballArray[x + 1][y - 1];
			}
		}
		return null;
	}

	/**
	 * Eligible values are those from baseFirst to splitLast, plus black; empty or falling cells
	 * are not.
	 */
	private boolean isBubVCanRemove(int x, int y) {
		boolean canRemove = true;
		if (exist(x, y)) {
			int color = ballArray[x][y].mValue;
			if ((color >= Settings.SpeNums.baseFirst && color <= Settings.SpeNums.splitLast)
					|| Utilities.isBlack(color)) {
				canRemove = true;
			} else
				canRemove = false;
		} else
			canRemove = false;
		return canRemove;
	}

	/**
	 * Special values run from splitFirst to dyeLast, plus the down ball.
	 */
	private boolean isSpecicalBubble(int x, int y) {
		boolean isSpecial = false;
		if (exist(x, y)) {
			int color = ballArray[x][y].mValue;
			if ((color >= Settings.SpeNums.splitFirst && color <= Settings.SpeNums.dyeLast)
					|| Utilities.isDown(color)) {
				isSpecial = true;
			}
		}
		return isSpecial;
	}

	/**
	 * Each clear extends the chain, capped at 9; from the second clear on the combo is shown,
	 * which also pushes the panel up.
	 */
	private void updateCombos() {
		combos_progress = 0;
		gameState.combos++;
		if (gameState.combos > 1) {
			if (gameState.combos > 9) {
				gameState.combos = 9;
			}
			showCombos();
		}
	}

	/**
	 * Picture index combos - 2 runs from 0 to 7 because combos is between 2 and 9 here. Placed at
	 * the lowest ball's height when that is below 600 * RATE, otherwise at a random height, and on
	 * the opposite side of the ball from x = 210 * RATE.
	 */
	private void showCombos() {
		pushPanelUp();
		playCombosSound();
		final Image combosImage = new Image(Assets.combos[gameState.combos - 2]);
		combosImage.setOrigin(combosImage.getWidth() / 2,
				combosImage.getHeight() / 2);
		Ball ball=this.getPanelBottomBall();
		float y=MathUtils.random(240f * Settings.RATE, 570f * Settings.RATE);
		float x=210 * Settings.RATE;
		if(ball!=null){
			if(ball.getY()+ballsPanel.getY()<600*Settings.RATE){
				y=ball.getY()+ballsPanel.getY();
			}
			if(ball.getX()>210*Settings.RATE){
				x=MathUtils.random(110 * Settings.RATE, 210 * Settings.RATE);
			}else{
				x=MathUtils.random(210 * Settings.RATE, 320 * Settings.RATE);
			}			
		}		
		combosImage.setPosition(x,
				y);
		combosImage.setVisible(false);
		combosImage.setScale(0.2f);
		SequenceAction sequenceAction = new SequenceAction(Actions.visible(true),
				Actions.scaleTo(2.5f, 2.5f, 0.4f), Actions.scaleTo(1.3f, 1.3f, 0.3f),
				Actions.fadeOut(1.5f), Actions.removeActor());
		SequenceAction shackAction = new SequenceAction();
		for (int i = 0; i < 11; i++) {
			shackAction.addAction(Actions.moveBy(MathUtils.random(-4, 4), 2, 0.2f));
		}
		combosImage.addAction(new ParallelAction(sequenceAction, shackAction));
		ballEmitter.addActor(combosImage);
	}

	private void playCombosSound() {
		if (gameState.combos == 2) {
			Utilities.playSound(Assets.sound_com2);
		} else if (gameState.combos == 3) {
			Utilities.playSound(Assets.sound_com3);
		} else if (gameState.combos == 4) {
			Utilities.playSound(Assets.sound_com4);
		} else if (gameState.combos >= 5) {
			Utilities.playSound(Assets.sound_com5);
		}
	}

	/**
	 * Praise picture for the shot's total: 4-5 gives 0, 6-7 gives 1, 8-9 gives 2, 10-11 gives 3,
	 * 12-13 gives 4, 14 or more gives 5, and under 4 gives -1 for none.
	 */
	private int goodTips() {
		int t = gameState.total_explode_count;
		int linkPicNum = -1;
		if (t >= 4 && t <= 5) {
			linkPicNum = 0;
		} else if (t >= 6 && t <= 7) {
			linkPicNum = 1;
		} else if (t >= 8 && t <= 9) {
			linkPicNum = 2;
		} else if (t >= 10 && t <= 11) {
			linkPicNum = 3;
		} else if (t >= 12 && t <= 13) {
			linkPicNum = 4;
		} else if (t >= 14) {
			linkPicNum = 5;
		}
		return linkPicNum;
	}

	/**
	 * Shows the praise picture, placed like the combo picture but on the same side of x = 210 *
	 * RATE as the lowest ball.
	 */
	private void showLinkAnim() {
		int index = goodTips();
		if (index >= 0) {
			final Image linkImage = new Image(Assets.link[index]);
			linkImage.setOrigin(linkImage.getWidth() / 2,
					linkImage.getHeight() / 2);
			Ball ball=this.getPanelBottomBall();
			float y=MathUtils.random(420f * Settings.RATE, 570f * Settings.RATE);
			float x=210 * Settings.RATE;
			if(ball!=null){
				if(ball.getY()+ballsPanel.getY()<600*Settings.RATE){
					y=ball.getY()+ballsPanel.getY();
				}
				if(ball.getX()<210*Settings.RATE){
					x=MathUtils.random(110 * Settings.RATE, 210 * Settings.RATE);
				}else{
					x=MathUtils.random(210 * Settings.RATE, 320 * Settings.RATE);
				}
			}
						
			linkImage.setPosition(x,
					y);
			linkImage.setVisible(false);
			linkImage.setScale(0.2f);
			SequenceAction sequenceAction = new SequenceAction(Actions.visible(true),
					Actions.scaleTo(2.5f, 2.5f, 0.4f), Actions.scaleTo(1.3f, 1.3f, 0.3f),
					Actions.fadeOut(1.5f), Actions.removeActor());
			SequenceAction shackAction = new SequenceAction();
			for (int i = 0; i < 11; i++) {
				shackAction.addAction(Actions.moveBy(MathUtils.random(-4, 4), 2, 0.2f));
			}
			linkImage.addAction(new ParallelAction(sequenceAction, shackAction));
			ballEmitter.addActor(linkImage);
		}
	}

	/**
	 * Bomb: removes the bomb ball and marks its six neighbours, plus their neighbours for the
	 * large bomb. Gold, bird and energy are collected, ordinary balls explode, a boss loses
	 * health, and a key or the boss's last point of health wins the level; otherwise floaters
	 * drop.
	 */
	private void bombAround(int x, int y, boolean isBigBomb, boolean isEven) {
		Utilities.playSound(Assets.sound_bombCome);
		Utilities.playSound(Assets.sound_bomb);
		stage.getRoot().addAction(Utilities.getBombShake());
		boolean isKey = false;
		boolean isBossLastHp = false;
		Image zhezhaoImage;
		MyAnimation bombAnimation;
		if(isBigBomb){
			bombAnimation=new MyAnimation(0.07f, bomb);
			zhezhaoImage=new Image(Assets.zhezhao);			 
		}else{
			bombAnimation=new MyAnimation(0.07f, bomb);
			Utilities.setCenterOrigin(bombAnimation);
			bombAnimation.setSize(bombAnimation.getWidth()*0.7f, bombAnimation.getHeight()*0.7f);
			zhezhaoImage=new Image(Assets.zhezhao);
		}	
		// The animation goes into the emitter's container, so the panel offset is added to the
		// ball's panel y.
		bombAnimation.setPosition( ballArray[x][y].getCenterX()-bombAnimation.getWidth()/2, ballArray[x][y].getCenterY()-bombAnimation.getHeight()/2+ballsPanel.getY());
		Utilities.setCenterOrigin(bombAnimation);
		bombAnimation.setScale(1.5f);
		explodeAnimationsEffects.add(bombAnimation);	
		zhezhaoImage.addAction(Actions.delay(0.7f, Actions.removeActor()));
		ballEmitter.ballsContainer.addActor(zhezhaoImage);
		ballEmitter.ballsContainer.addActor(bombAnimation);			
		// The bomb ball is removed before the neighbour search so it is not found as a neighbour.
		ballArray[x][y].remove();
		ballArray[x][y] = null;
		currentSelectBalls.clear();
		ArrayList<Ball> aroundSix = getBombAroundSix(x, y);
		currentSelectBalls.addAll(aroundSix);
		if (isBigBomb) {
			for (int i = 0; i < aroundSix.size(); i++) {
				int posx = aroundSix.get(i).posx;
				int posy = aroundSix.get(i).posy;
				currentSelectBalls.addAll(getBombAroundSix(posx, posy));
			}
		}
		gameState.total_explode_count = 0;
		select_count = 0;
		for (int i = 0; i < currentSelectBalls.size(); i++) {
			// Key, boss and stone plate balls are not counted toward the score.
			if(!Utilities.isKey(currentSelectBalls.get(i).mValue)&&!Utilities.isBoss(currentSelectBalls.get(i).mValue)&&!Utilities.isStonePlate(currentSelectBalls.get(i).mValue)){
				selectBallByPot(currentSelectBalls.get(i));
			}			
		}
		gameState.total_explode_count += select_count;
		updateBombScore(select_count);
		if (select_count > 0) {
			updateCombos();
		}
		int order = 0;
		int num = 0;
		for (int i = 0; i < currentSelectBalls.size(); i++) {
			int color = currentSelectBalls.get(i).mValue;
			int potx = currentSelectBalls.get(i).posx;
			int poty = currentSelectBalls.get(i).posy;
			if (Utilities.isKey(color)) {
				isKey = true;
				order = i;
			} else if (Utilities.isBoss(color)) {
				// A boss on its last point of health is handled after the loop; otherwise it loses
				// one point, is unmarked and strikes back.
				if (boss.current_hp ==1) {
					isBossLastHp = true;
					order=i;
				} else {
					boss.getBossBall().hasSelected=false;
					boss.updateBossHp();
					bossClackImpl();
				}
			} else if (Utilities.isGold(color)) {
				// These balls were counted by selectBall but leave by their own animation instead
				// of removeBubbleAnim, so the count is lowered here.
				gameState.exploding_count--;
				addGoldAnim(potx, poty);
			} else if (Utilities.isBird(color)) {
				gameState.exploding_count--;
				addBirdAnim(potx, poty);
			} else if (Utilities.isEnegy(color)) {
				gameState.exploding_count--;
				addEnegyAnim(potx, poty);
			}			
			else if(!Utilities.isStonePlate(color)){
				// num rises 1, 2, 3 as balls explode, so later balls pop larger score numbers.
				num++;
				removeBubbleAnim(potx, poty, 0, num);
			}

		}
		if (isKey) {
			int potx = currentSelectBalls.get(order).posx;
			int poty = currentSelectBalls.get(order).posy;
			addKeyAnim(potx, poty,false);
			removeAllBalls();
		}else if (isBossLastHp) {
			boss.updateBossHp();
			bossLarGoldImpl();
			removeAllBalls();
		}else {
			select_count = 0;
			removeLeftBalls();
		}
	}

	/**
	 * Adds unmarked, non-stone neighbours and marks each one, so a ball reached twice by the large
	 * bomb appears in the list once.
	 */
	private ArrayList<Ball> getBombAroundSix(int x, int y) {
		ArrayList<Ball> arrayList = new ArrayList<Ball>();
		if (exist(x - 1, y) && !ballArray[x - 1][y].hasSelected&&!Utilities.isStonePlate(ballArray[x-1][y].mValue)) {
			ballArray[x - 1][y].hasSelected = true;
			arrayList.add(ballArray[x - 1][y]);
		}
		if (exist(x + 1, y) && !ballArray[x + 1][y].hasSelected&&!Utilities.isStonePlate(ballArray[x+1][y].mValue)) {
			ballArray[x + 1][y].hasSelected = true;
			arrayList.add(ballArray[x + 1][y]);
		}
		if (exist(x, y + 1) && !ballArray[x][y + 1].hasSelected&&!Utilities.isStonePlate(ballArray[x][y+1].mValue)) {
			ballArray[x][y + 1].hasSelected = true;
			arrayList.add(ballArray[x][y + 1]);
		}
		if (exist(x, y - 1) && !ballArray[x][y - 1].hasSelected&&!Utilities.isStonePlate(ballArray[x][y-1].mValue)) {
			ballArray[x][y - 1].hasSelected = true;
			arrayList.add(ballArray[x][y - 1]);
		}
		boolean isEven = y % 2 == 0;
		if (isEven) {
			if (exist(x - 1, y + 1)
					&& !ballArray[x - 1][y + 1].hasSelected&&!Utilities.isStonePlate(ballArray[x-1][y+1].mValue)) {
				ballArray[x - 1][y + 1].hasSelected = true;
				arrayList.add(ballArray[x - 1][y + 1]);
			}
			if (exist(x - 1, y - 1)
					&& !ballArray[x - 1][y - 1].hasSelected&&!Utilities.isStonePlate(ballArray[x-1][y-1].mValue)) {
				ballArray[x - 1][y - 1].hasSelected = true;
				arrayList.add(ballArray[x - 1][y - 1]);
			}
		} else {
			if (exist(x + 1, y + 1)
					&& !ballArray[x + 1][y + 1].hasSelected&&!Utilities.isStonePlate(ballArray[x+1][y+1].mValue)) {
				ballArray[x + 1][y + 1].hasSelected = true;
				arrayList.add(ballArray[x + 1][y + 1]);
			}
			if (exist(x + 1, y - 1)
					&& !ballArray[x + 1][y - 1].hasSelected&&!Utilities.isStonePlate(ballArray[x+1][y-1].mValue)) {
				ballArray[x + 1][y - 1].hasSelected = true;
				arrayList.add(ballArray[x + 1][y - 1]);
			}
		}

		return arrayList;
	}

	/**
	 * Ordinary ball: if a special neighbour exists that is not the split form of its own colour,
	 * that special fires. Otherwise its colour group is flood-filled, the shot counting as the
	 * first ball, and three or more clear. E.g. a red shot touching two connected reds gives 3 and
	 * scores singleScore * 6.
	 */
	private void dismiss(int x, int y, boolean isEven, boolean isHalf) {
		select_count = 1;
		gameState.total_explode_count = 0;
		int realcolor = ballArray[x][y].mValue;
		Ball ball = getAroundFirstSpecialBubble(x, y, isEven);
		int row_end;
		// A split ball of the shot's own colour is matched by compare, so it does not count as a
		// special here.
		if (ball == null || realcolor + 8 == ball.mValue) {
			shakeAround(x, y);
			selectAround(x, y, realcolor, isEven);
			row_end = getPanelBottomY();
			// updateScore adds points only for three or more.
			updateScore(select_count);
			if (select_count < 3) {
				// Too few: the marks are cleared so later searches see these balls again.
				for (int i = 0; i < COLUMNS; i++)
					for (int j = 0; j <= row_end; j++) {
						if (ballArray[i][j] != null
								&& ballArray[i][j].hasSelected) {
							ballArray[i][j].hasSelected = false;
						}
					}
			} else {
				updateCombos();
				int order = 0;
				for (int j = row_end; j >= 0; j--)
					for (int i = 0; i < COLUMNS; i++) {
						if (ballArray[i][j] != null
								&& ballArray[i][j].hasSelected) {
							order++;
							// exploding_count is raised here because selectAround marks balls
							// without calling selectBall.
							gameState.exploding_count++;
							removeBubbleAnim(i, j, order, order);
						}
					}
				gameState.total_explode_count += select_count;
			}
			select_count = 0;
			removeLeftBalls();
		} else {
			if (Utilities.isDown(ball.mValue)) {
				shakeAround(x, y);
				ballArray[x][y].remove();
				ballArray[x][y]=null;
				addDownAnimOnFix(ball.posx,ball.posy,isHalf);
				select_count=0;
			}else if (Utilities.isSplit(ball.mValue)) {
				splitImpl(ball.posx, ball.posy, ball.isEven);
			} else if (Utilities.isDye(ball.mValue)) {
				dyeImpl(ball.posx, ball.posy, ball.isEven);
			}
			removeLeftBalls();
		}
	}

	

	/**
	 * Bounces the ball, its neighbours and their neighbours 15 units up and back over 0.4 s;
	 * skipped while frozen. It replaces the contents of currentSelectBalls.
	 */
	public void shakeAround(int x, int y) {
		if(!gameState.isIceFlag){
			ArrayList<Ball> aroundBalls = getAroundExistSix(x, y);
			currentSelectBalls.clear();
			currentSelectBalls.addAll(aroundBalls);
			for (int i = 0; i < aroundBalls.size(); i++) {
				ArrayList<Ball> temp = getAroundExistSix(aroundBalls.get(i).posx,
						aroundBalls.get(i).posy);
				for (int j = 0; j < temp.size(); j++) {
					if (!currentSelectBalls.contains(temp.get(j))) {
						currentSelectBalls.add(temp.get(j));
					}
				}
			}
			if (!currentSelectBalls.contains(ballArray[x][y])) {
				currentSelectBalls.add(ballArray[x][y]);
			}
			for (int i = 0; i < currentSelectBalls.size(); i++) {
				currentSelectBalls.get(i).addAction(
						new SequenceAction(Actions.moveBy(0, 15 * Settings.RATE, 0.2f),
								Actions.moveBy(0, -15 * Settings.RATE, 0.2f)));
			}
		}		
	}

	/**
	 * Lifts the panel by PUSHUP_DISTANCE over 0.7 s, with isUpFlag set until it is done; skipped
	 * while frozen.
	 */
	private void pushPanelUp() {
		if(!gameState.isIceFlag){
			gameState.isUpFlag = true;
			ballsPanel.addAction(new SequenceAction(Actions.moveBy(0,
					Settings.PUSHUP_DISTANCE * Settings.RATE, 0.7f), new Action() {			
				@Override
				public boolean act(float delta) {
					gameState.isUpFlag = false;
					return true;
				}
			}));	
		}	
	}

	/**
	 * Dye ball: its value minus 16 gives its colour, e.g. 19 becomes 3. It takes that colour and
	 * recolours every neighbour isDyeBall accepts, and all neighbours nudge halfway toward it and
	 * back in 0.2 s.
	 */
	private void dyeImpl(int x, int y, boolean isEven) {
		Utilities.playSound(Assets.sound_bubSpeDye);
		int realcolor = ballArray[x][y].mValue - 16;
		ArrayList<Ball> existArrayList = getAroundExistSix(x, y);
		Ball dyeBall = ballArray[x][y];
		final float time = 0.1f;
		dyeBall.changeColor(realcolor);
		for (int i = 0; i < existArrayList.size(); i++) {
			Ball ball = existArrayList.get(i);
			if (isDyeBall(ball.mValue)) {
				ball.changeColor(realcolor);
			}
			ball.toFront();
			float xoffset = (dyeBall.getCenterX() - ball.getCenterX()) / 2;
			float yoffset = (dyeBall.getCenterY() - ball.getCenterY()) / 2;
			existArrayList.get(i).addAction(
					new SequenceAction(
							Actions.moveBy(-xoffset, -yoffset, time), Actions
									.moveBy(xoffset, yoffset, time)));
		}
	}

	/**
	 * Gold, black, boss, key, door, down, empty, energy and bird balls keep their value; any other
	 * ball can be recoloured.
	 */
	private boolean isDyeBall(int mValue) {
		boolean normal = true;
		if (Utilities.isGold(mValue))
			normal = false;
		if (Utilities.isBlack(mValue))
			normal = false;
		if (Utilities.isBoss(mValue))
			normal = false;
		if (Utilities.isKey(mValue))
			normal = false;
		if (Utilities.isDoor(mValue))
			normal = false;
		if (Utilities.isDown(mValue))
			normal = false;
		if (Utilities.isEmpty(mValue))
			normal = false;
		if (Utilities.isEnegy(mValue))
			normal = false;
		if (Utilities.isBird(mValue))
			normal = false;
		return normal;
	}

	/**
	 * Split ball: its value minus 8 gives its colour. Present neighbours bounce into it and back,
	 * and each empty neighbouring cell gets a new hidden ball of that colour. The new ball starts
	 * at the split ball, appears there, and moves out to its cell in 0.2 s.
	 */
	private void splitImpl(int x, int y, boolean isEven) {
		Utilities.playSound(Assets.sound_bubSpeSplit);
		int realcolor = ballArray[x][y].mValue - 8;
		ArrayList<Ball> existArrayList = getAroundExistSix(x, y);
		ArrayList<Ball> noExistArrayList = getAroundNoExistSix(x, y, realcolor,
				isEven);
		Ball splitBall = ballArray[x][y];
		final float time = 0.2f;
		splitBall.changeColor(realcolor);
		splitBall.setZIndex(2);
		for (int i = 0; i < existArrayList.size(); i++) {
			Ball ball = existArrayList.get(i);
			ball.setZIndex(1);
			float xoffset = splitBall.getCenterX() - ball.getCenterX();
			float yoffset = splitBall.getCenterY() - ball.getCenterY();
			existArrayList.get(i).addAction(
					Actions.sequence(Actions.moveBy(xoffset, yoffset, time),
							Actions.moveBy(-xoffset, -yoffset, time)));
		}
		for (int i = 0; i < noExistArrayList.size(); i++) {
			Ball ball = noExistArrayList.get(i);
			ball.setZIndex(1);
			ballsPanel.addActor(ball);
			float xoffset = splitBall.getCenterX() - ball.getCenterX();
			float yoffset = splitBall.getCenterY() - ball.getCenterY();
			noExistArrayList.get(i).addAction(
					Actions.sequence(Actions.moveBy(xoffset, yoffset, time),
							Actions.show(),
							Actions.moveBy(-xoffset, -yoffset, time)));

		}
	}

	/**
	 * 
	 * @param x
	 * @param y
	 * @return 周围存在的球
	 */
	private ArrayList<Ball> getAroundExistSix(int x, int y) {
		// Neighbours are added in the order left, right, below, above, then the diagonals for the
		// row's parity, taken from y; falling balls are left out.
		ArrayList<Ball> arrayList = new ArrayList<Ball>();
		if (exist(x - 1, y)) {
			arrayList.add(ballArray[x - 1][y]);
		}

		if (exist(x + 1, y)) {
			arrayList.add(ballArray[x + 1][y]);
		}

		if (exist(x, y + 1)) {
			arrayList.add(ballArray[x][y + 1]);
		}

		if (exist(x, y - 1)) {
			arrayList.add(ballArray[x][y - 1]);
		}

		boolean isEven = y % 2 == 0;
		if (isEven) {
			if (exist(x - 1, y + 1)) {
				arrayList.add(ballArray[x - 1][y + 1]);
			}

			if (exist(x - 1, y - 1)) {
				arrayList.add(ballArray[x - 1][y - 1]);
			}
		} else {

			if (exist(x + 1, y + 1)) {
				arrayList.add(ballArray[x + 1][y + 1]);
			}
			if (exist(x + 1, y - 1)) {
				arrayList.add(ballArray[x + 1][y - 1]);
			}
		}
		return arrayList;
	}

	/**
	 * 
	 * @param x
	 * @param y
	 * @return 周围空位上新放置的球
	 */
	private ArrayList<Ball> getAroundNoExistSix(int x, int y, int realcolor,
			boolean isEven) {
		// Only in-range empty cells are filled, so a falling ball, which is not null, keeps its
		// cell; balls in the rows above and below get the opposite parity.
		ArrayList<Ball> arrayList = new ArrayList<Ball>();
		if (nullInThePanel(x - 1, y)) {
			ballArray[x - 1][y] = new Ball(realcolor, isEven);
			ballArray[x - 1][y].setPos(x - 1, y);
			ballArray[x - 1][y].setPanelPosition(x - 1, y);
			ballArray[x - 1][y].setVisible(false);
			arrayList.add(ballArray[x - 1][y]);
		}

		if (nullInThePanel(x + 1, y)) {
			ballArray[x + 1][y] = new Ball(realcolor, isEven);
			ballArray[x + 1][y].setPos(x + 1, y);
			ballArray[x + 1][y].setPanelPosition(x + 1, y);
			ballArray[x + 1][y].setVisible(false);
			arrayList.add(ballArray[x + 1][y]);
		}

		if (nullInThePanel(x, y + 1)) {
			ballArray[x][y + 1] = new Ball(realcolor, !isEven);
			ballArray[x][y + 1].setPos(x, y + 1);
			ballArray[x][y + 1].setPanelPosition(x, y + 1);
			ballArray[x][y + 1].setVisible(false);
			arrayList.add(ballArray[x][y + 1]);
		}

		if (nullInThePanel(x, y - 1)) {
			ballArray[x][y - 1] = new Ball(realcolor, !isEven);
			ballArray[x][y - 1].setPos(x, y - 1);
			ballArray[x][y - 1].setPanelPosition(x, y - 1);
			ballArray[x][y - 1].setVisible(false);
			arrayList.add(ballArray[x][y - 1]);
		}

		if (isEven) {
			if (nullInThePanel(x - 1, y + 1)) {
				ballArray[x - 1][y + 1] = new Ball(realcolor, !isEven);
				ballArray[x - 1][y + 1].setPos(x - 1, y + 1);
				ballArray[x - 1][y + 1].setPanelPosition(x - 1, y + 1);
				ballArray[x - 1][y + 1].setVisible(false);
				arrayList.add(ballArray[x - 1][y + 1]);
			}

			if (nullInThePanel(x - 1, y - 1)) {
				ballArray[x - 1][y - 1] = new Ball(realcolor, !isEven);
				ballArray[x - 1][y - 1].setPos(x - 1, y - 1);
				ballArray[x - 1][y - 1].setPanelPosition(x - 1, y - 1);
				ballArray[x - 1][y - 1].setVisible(false);
				arrayList.add(ballArray[x - 1][y - 1]);
			}
		} else {

			if (nullInThePanel(x + 1, y + 1)) {
				ballArray[x + 1][y + 1] = new Ball(realcolor, !isEven);
				ballArray[x + 1][y + 1].setPos(x + 1, y + 1);
				ballArray[x + 1][y + 1].setPanelPosition(x + 1, y + 1);
				ballArray[x + 1][y + 1].setVisible(false);
				arrayList.add(ballArray[x + 1][y + 1]);
			}

			if (nullInThePanel(x + 1, y - 1)) {
				ballArray[x + 1][y - 1] = new Ball(realcolor, !isEven);
				ballArray[x + 1][y - 1].setPos(x + 1, y - 1);
				ballArray[x + 1][y - 1].setPanelPosition(x + 1, y - 1);
				ballArray[x + 1][y - 1].setVisible(false);
				arrayList.add(ballArray[x + 1][y - 1]);
			}
		}
		return arrayList;
	}

	public void selectBallByPot(Ball ball) {
		selectBall(ball.posx, ball.posy);
	}

	/**
	 * Every call raises exploding_count, which must be lowered again by removeBubbleAnim or
	 * directly by the caller.
	 */
	public void selectBall(int x, int y) {
		ballArray[x][y].hasSelected = true;
		select_count++;
		gameState.exploding_count++;
	}

	/**
	 * Removes the ball at once when order is 0, otherwise after 0.03 * order seconds, e.g. 0.3 s
	 * for order 10, and then plays the burst. isDroping is set at once so exist() skips the ball
	 * while it waits; num sets the score shown.
	 */
	private void removeBubbleAnim(final int x,final int y, final int order,
			final int num) {
		final Image clash_bub = new Image(Assets.explode);
		Utilities.setCenterOrigin(clash_bub);
		clash_bub.setScale(0.3f);
		clash_bub.setVisible(false);
		clash_bub.setPosition(ballArray[x][y].getX(), ballArray[x][y].getY());
		addScoreAnim(ballArray[x][y].getX(), ballArray[x][y].getY(),num);
		final ParallelAction parallelAction = new ParallelAction(
				Actions.scaleTo(3, 3, 0.3f), Actions.fadeOut(0.3f));
		ballArray[x][y].isDroping=true;
		Gdx.app.log(Settings.TAG, "remove");
		if (order == 0) {
			gameState.exploding_count--;
			Gdx.app.log(Settings.TAG, "exploding_count==order0000000"+gameState.exploding_count);
			// The cell is checked again because the grid may have changed before this runs.
			if(ballArray[x][y]!=null){
				if(ballArray[x][y].getFlying()){
					gameState.flying_count--;
				}
				ballArray[x][y].remove();
				ballArray[x][y] = null;	
			}
			clash_bub.setVisible(true);
			clash_bub.addAction(new SequenceAction(parallelAction, Actions
					.removeActor()));
			Utilities.playSound(Assets.sound_bubDel);
		} else {			
			clash_bub.addAction(new SequenceAction(Actions.delay(0.03f * order),
					new Action() {			
				@Override
				public boolean act(float delta) {
					gameState.exploding_count--;
					Gdx.app.log(Settings.TAG, "exploding_count=="+gameState.exploding_count);
					if(ballArray[x][y]!=null){
						if(ballArray[x][y].getFlying()){
							gameState.flying_count--;
						}
						ballArray[x][y].remove();
						ballArray[x][y] = null;
					}				
					Utilities.playSound(Assets.sound_bubDel);
					clash_bub.setVisible(true);
					return true;
				}
			}, parallelAction, Actions.removeActor()));
		}
		ballsPanel.addActor(clash_bub);
	}

	/**
	 * Drops every ball not reachable from row 0, from the bottom row up; a falling bird is
	 * collected instead. Then it scores the drop, shows praise, updates progress and checks for a
	 * bird-level loss. E.g. singleScore 10 and 3 dropped balls gives 10 * 3 * 4 + 100 = 220
	 * points.
	 */
	private void removeLeftBalls() {
		getConnectBalls();
		int order = 0;
		int row_end = getPanelBottomY();
		for (int j = row_end; j >= 0; j--)
			for (int i = 0; i < COLUMNS; i++) {
				if (exist(i, j)) {
					if (!connectBalls.contains(ballArray[i][j])) {
						if (Utilities.isBird(ballArray[i][j].mValue)) {
							addBirdAnim(i, j);
						} else {
							order++;
							selectBall(i, j);
							removeBubbleAnim(i, j, order, order);
						}
						Gdx.app.log(Settings.TAG, "i,j"+ i + "  " + j);
					}
				}
			}	
		updateScoreBelow(select_count);
		gameState.total_explode_count += select_count;
		showLinkAnim();
		updateGameProgress();
		checkBirdLevelOver();
	}

	/**
	 * Grows the list from the row 0 balls by appending each new neighbour, so the loop also visits
	 * the balls added during it.
	 */
	public void getConnectBalls() {
		connectBalls.clear();
		for (int i = 0; i < COLUMNS; i++)
			if (exist(i, 0)) {
				connectBalls.add(ballArray[i][0]);
			}
		for (int i = 0; i < connectBalls.size(); i++) {
			ArrayList<Ball> aroundSix = getAroundExistSix(
					connectBalls.get(i).posx, connectBalls.get(i).posy);
			for (int j = 0; j < aroundSix.size(); j++)
				if (!connectBalls.contains(aroundSix.get(j))) {
					connectBalls.add(aroundSix.get(j));
				}
		}
	}

	public void checkBirdLevelOver() {
		if (gameState.level_type == Settings.BIRD_LEVEL) {
			if (!gameState.isFinished) {
				if (gameState.left_balls==0) {
					gameState.gameOver(GameState.OUT_OF_BUBBLE);
				}
			}
		}
	}

	/**
	 * Clears the whole grid as a win: every ball is marked and explodes in order from the bottom
	 * up, gold is collected, and the success window opens 2 seconds later.
	 */
	private void removeAllBalls() {
		Assets.sound_nearFailLine.stop();
		select_count = 0;
		int row_end = getPanelBottomY();
		int order = 0;
		for (int j = row_end; j >= 0; j--)
			for (int i = 0; i < COLUMNS; i++) {
				if (exist(i, j)) {
					selectBall(i, j);
					if (!Utilities.isGold(ballArray[i][j].mValue)) {
						removeBubbleAnim(i, j, order, order + 1);
					} else {
						addGoldAnim(i, j);
						gameState.exploding_count--;
					}
					order++;
				}
			}
		updateScoreBelow(select_count);
		stage.addAction(new SequenceAction(Actions.delay(2), new Action() {				
			@Override
			public boolean act(float delta) {
				stage.addActor(PopWindow.showSuccessWindow(gameState));
				return true;
			}
		}));	
	}

	/**
	 * Percentage of starting balls gone, counting balls still on the grid including those waiting
	 * to fall; e.g. 80 at the start and 60 now gives 25. When the count is at or above the start
	 * it is 0.
	 */
	public void updateGameProgress() {
		int currentNum = 0;
		for (int i = 0; i < MAX_COLUMNS; i++)
			for (int j = 0; j < MAX_ROWS; j++) {
				if (ballArray[i][j] != null) {
					currentNum++;
				}
			}
		if (currentNum >= gameState.totalNum)
			gameState.progress = 0;
		else {
			float p = (gameState.totalNum - currentNum) * 1.0f / gameState.totalNum;
			gameState.progress = (int) (p * 100);
		}
	}

	/**
	 * A cell exists when it is inside the grid, holds a ball, and that ball is not waiting to be
	 * removed.
	 */
	private boolean exist(int x, int y) {
		return x >= 0 && x < COLUMNS && y >= 0 && y < MAX_ROWS
				&& ballArray[x][y] != null&&!ballArray[x][y].isDroping;
	}

	private boolean nullInThePanel(int x, int y) {
		boolean isInthePanel = x >= 0 && x < COLUMNS && y >= 0 && y < MAX_ROWS;
		return isInthePanel && ballArray[x][y] == null;
	}

	/**
	 * 1 to 3 balls give count * 100 + 100, e.g. 2 gives 300; more give n * 100 * (n - 3) + 700,
	 * e.g. 5 gives 1700, with n read from select_count, which equals count at the call site.
	 */
	private void updateBombScore(int count) {
		if (count > 0 && count < 4) {
			last_score = count * 100 + 100;
			gameState.current_score += last_score;
		} else if (count > 3) {
			last_score= select_count * 100 * (select_count - 3) + 700;
			gameState.current_score += last_score;
		}
	}

	/**
	 * Exactly 3 gives singleScore * 6; more give singleScore * n * (n - 3) + 700, e.g. 10 * 5 * 2
	 * + 700 = 800; fewer give nothing.
	 */
	private void updateScore(int count) {
		if (count >= 3) {
			if (count == 3) {
				last_score=gameState.singleScore * 6;
				gameState.current_score += last_score;
			} else {
				last_score=gameState.singleScore * select_count * (select_count - 3)+ 700;
				gameState.current_score += last_score;
			}
		}
	}

	private void updateScoreBelow(int count) {
		last_score= gameState.singleScore * select_count * (select_count + 1)+100;
		gameState.current_score += last_score;
	}

	/**
	 * Depth-first fill of the group matching realcolor: each match marks both cells, adds one to
	 * select_count for the newly marked neighbour, and continues from it with the row parity
	 * flipped on row changes.
	 */
	private void selectAround(int x, int y, int realcolor, boolean isEven) {
		if (compare(x, y, x - 1, y, realcolor)) {
			select_count++;
			ballArray[x][y].hasSelected = true;
			ballArray[x - 1][y].hasSelected = true;
			selectAround(x - 1, y, realcolor, isEven);
		}// left
		if (compare(x, y, x + 1, y, realcolor)) {
			select_count++;
			ballArray[x][y].hasSelected = true;
			ballArray[x + 1][y].hasSelected = true;
			selectAround(x + 1, y, realcolor, isEven);
		}// right
		if (compare(x, y, x, y + 1, realcolor)) {
			select_count++;
			ballArray[x][y].hasSelected = true;
			ballArray[x][y + 1].hasSelected = true;
			selectAround(x, y + 1, realcolor, !isEven);
		}// down
		if (compare(x, y, x, y - 1, realcolor)) {
			select_count++;
			ballArray[x][y].hasSelected = true;
			ballArray[x][y - 1].hasSelected = true;
			selectAround(x, y - 1, realcolor, !isEven);
		}// up
		if (isEven) {
			if (compare(x, y, x - 1, y + 1, realcolor)) {// isEven-->left
				select_count++;
				ballArray[x][y].hasSelected = true;
				ballArray[x - 1][y + 1].hasSelected = true;
				selectAround(x - 1, y + 1, realcolor, !isEven);
			}// left-down
			if (compare(x, y, x - 1, y - 1, realcolor)) {// isEven-->left
				select_count++;
				ballArray[x][y].hasSelected = true;
				ballArray[x - 1][y - 1].hasSelected = true;
				selectAround(x - 1, y - 1, realcolor, !isEven);
			}// left-up
		} else {
			if (compare(x, y, x + 1, y + 1, realcolor)) {
				select_count++;
				ballArray[x][y].hasSelected = true;
				ballArray[x + 1][y + 1].hasSelected = true;
				selectAround(x + 1, y + 1, realcolor, !isEven);
			}// right-down
			if (compare(x, y, x + 1, y - 1, realcolor)) {
				select_count++;
				ballArray[x][y].hasSelected = true;
				ballArray[x + 1][y - 1].hasSelected = true;
				selectAround(x + 1, y - 1, realcolor, !isEven);
			}// right-up
		}
	}

	/**
	 * The second cell matches when it is a rainbow ball, a split ball whose value is 8 above the
	 * colour, or exactly the colour. Black balls and already marked balls never match.
	 */
	private boolean compare(int x1, int y1, int x2, int y2, int realcolor) {
		boolean result=false;
			if (exist(x1, y1) && exist(x2, y2) && !ballArray[x2][y2].hasSelected
					&&!Utilities.isBlack(ballArray[x2][y2].mValue)) {
			    if(Utilities.isMul(ballArray[x2][y2].mValue)){
			    	result=true;
			    }else if(Utilities.isSplit(ballArray[x2][y2].mValue)
			    		&&ballArray[x2][y2].mValue-realcolor==8){
			    	result=true;
			    }else if(ballArray[x2][y2].mValue == realcolor){
			    	result=true;
			    }
			}
		return result;
	}

	/**
	 * Index of the first visible row: ceil((panel top - balls_top) / slotHeight), e.g. ceil(200 /
	 * 45) = 5, or 0 when the panel top is not above balls_top.
	 */
	public int getMaxRowRange() {
		return getPanelTop(false) > Settings.RATE * Settings.SpeNums.balls_top ? MathUtils
				.ceil((getPanelTop(false) - Settings.RATE * Settings.SpeNums.balls_top) / slotHeight)
				: 0;
	}

	/**
	 * Distinct base colours present in the visible rows.
	 */
	public ArrayList<Integer> searchEye_baseBubs() {
		ArrayList<Integer> allBubs = searchEye_allBubs();
		ArrayList<Integer> baseBubs = new ArrayList<Integer>();
		if (allBubs != null) {
			for (int i = 0; i < allBubs.size(); i++) {
				if (Utilities.isBase(allBubs.get(i))) {
					baseBubs.add(allBubs.get(i));
				}
			}
			return baseBubs;
		}
		return baseBubs;
	}

	/**
	 * Distinct values of the balls in the visible rows, scanned from the bottom row up.
	 */
	private ArrayList<Integer> searchEye_allBubs() {
		ArrayList<Integer> table = new ArrayList<Integer>();
		for (int j = MAX_ROWS - 1; j >= getMaxRowRange(); j--)
			for (int i = 0; i < COLUMNS; i++) {
				if (exist(i, j)) {
					if (!table.contains(ballArray[i][j].mValue)) {
						table.add(ballArray[i][j].mValue);
					}
				}
			}
		return table;
	}

	/**
	 * Boss skill: spawns exactly larNum balls from its table in the columns within one of the
	 * boss, or within two when larNum is 4 or more, clamped to the grid, filling from row 0 down.
	 */
	public void bossLarImpl() {
		Utilities.playSound(Assets.sound_bossLarSkill);
		int bossX = boss.getBossBall().posx;
		int[] bossLarSkill = boss.getBossLarSkill();
		int larNum = boss.getBossLarNum();
		int col_start, col_end, row_start;
		if (larNum < 4) {
			col_start = bossX - 1 >= 0 ? bossX - 1 : 0;
			col_end = bossX + 1 < COLUMNS ? bossX + 1 : COLUMNS - 1;
		} else {
			col_start = bossX - 2 >= 0 ? bossX - 2 : 0;
			col_end = bossX + 2 < COLUMNS ? bossX + 2 : COLUMNS - 1;
		}
		row_start = 0;
		genBossLarBlockBub(bossLarSkill, larNum, larNum, col_start, col_end,
				row_start);
	}

	/**
	 * Boss strike-back after a hit: the boss ball pulses, then 4 or 5 balls from
	 * currentBossClackSkill fill the columns within one of it.
	 */
	public void bossClackImpl() {
		Utilities.playSound(Assets.sound_bubComClack);
		int bossX = boss.getBossBall().posx;
		int col_start, col_end, row_start;
		col_start = bossX - 1 >= 0 ? bossX - 1 : 0;
		col_end = bossX + 1 < COLUMNS ? bossX + 1 : COLUMNS - 1;
		row_start = 0;
		final ParallelAction parallelAction = new ParallelAction(Actions
				.scaleBy(0.6f, 0.6f, 0.5f), Actions.alpha(0.2f, 0.5f));
		final ParallelAction parallelAction2 = new ParallelAction(Actions.scaleBy(
				-0.6f, -0.6f), Actions.alpha(1));
		boss.getBossBall().addAction(
				new SequenceAction(parallelAction, parallelAction2));
		genBossLarBlockBub(boss.currentBossClackSkill, 4, 5, col_start, col_end,
				row_start);
	}

	/**
	 * Boss defeat: the level is marked finished, the boss ball fades and is removed, and
	 * currentBossOutput * 3 gold balls fly out into the columns within two of it.
	 */
	public void bossLarGoldImpl() {
		int bossX = boss.getBossBall().posx;
		int posy = boss.getBossBall().posy;
		gameState.isFinished=true;
		int goldNum;
		int col_start, col_end, row_start;
		goldNum = boss.currentBossOutput*3;
		col_start = bossX - 2 >= 0 ? bossX - 2 : 0;
		col_end = bossX + 2 < COLUMNS ? bossX + 2 : COLUMNS - 1;
		row_start = 0;
		final ParallelAction parallelAction = new ParallelAction(Actions
				.scaleBy(0.6f, 0.6f, 0.5f), Actions.alpha(0.2f, 1.5f));
		boss.getBossBall().addAction(
				new SequenceAction(parallelAction, Actions.removeActor()));
		// Gold balls, spawned as boss output * 3 balls around the defeated boss.
		genBossLarBlockBub(new int[] { Settings.SpeBubs.bubGold }, goldNum, goldNum, col_start,
				col_end, row_start);
	}

	/**
	 * Boss skill: between 1 and currentBossSepNums balls, each type drawn by getBossSepRate, are
	 * scattered across columns 0 to 8 from row 1 down.
	 */
	public void bossSepImpl() {
		Utilities.playSound(Assets.sound_bossLarSkill);
		int bossSepNum = MathUtils.random(1, boss.currentBossSepNums);
		int[] table = new int[bossSepNum];
		for (int i = 0; i < bossSepNum; i++) {
			table[i] = boss.currentBossSepSkill[boss.getBossSepRate()];
		}
		genBossSepBub(table, bossSepNum, bossSepNum, 0, 8, 1);
	}

	/**
	 * Scans from the lowest occupied row up to row_start; each empty cell with a neighbour, or in
	 * row 0, gets a spawned ball with a 1 in 4 chance, since random(3) gives 0 to 3. Each ball
	 * starts at the boss and flies to its cell over a random bossTime, counted in flying_count
	 * until it lands.
	 */
	public void genBossSepBub(int[] table, int ran_start, int ran_end,
			int col_start, int col_end, int row_start) {
		int length = MathUtils.random(ran_start, ran_end);
		int row_end = getPanelBottomY();
		boolean isEven;
		int num = 0;
		int color;
		for (int j = row_end; j >= row_start; j--) {
			for (int i = col_start; i <= col_end; i++) {
				if (ballArray[i][j] == null
						&& (getAroundFirstExistBubble(i, j) != -1 || j == 0)) {
					if (MathUtils.random(3) == 1) {
						gameState.flying_count++;
						isEven=j%2==0;
						color=table[MathUtils.random(table.length-1)];
						ballArray[i][j] = new Ball(color,isEven);

						final Ball tempBall = ballArray[i][j];
						tempBall.setPos(i, j);
						tempBall.setPanelPosition(i, j);
						tempBall.setVisible(false);
						tempBall.setFlying(true);
						float distanceX = boss.getCenterX()
								- tempBall.getCenterX();
						float distanceY = boss.getCenterY()
								- tempBall.getCenterY();

						ballArray[i][j]
								.addAction(new SequenceAction(Actions.moveBy(
										distanceX, distanceY), new Action() {
									@Override
									public boolean act(float delta) {
										tempBall.setVisible(true);
										tempBall.toFront();
										return true;
									}
								}, Actions.moveBy(-distanceX, -distanceY,
										Settings.bossTime[MathUtils
												.random(Settings.bossTime.length - 1)]),
										new Action() {

											@Override
											public boolean act(float delta) {
												gameState.flying_count--;
												tempBall.setFlying(false);
												Gdx.app.log(Settings.TAG, "fly count="+gameState.flying_count);
												addSepAnim(tempBall
														.getCenterX(), tempBall
														.getCenterY(), false);
												return true;
											}
										}));
						ballsPanel.addActor(tempBall);

						num++;
						if (num == length) {
							// isRunFly is cleared on both exits, whether the quota is reached or
							// the scan ends first.
							gameState.isRunFly = false;
							return;
						}
					}
				}
			}
		}
		gameState.isRunFly = false;
	}

	/**
	 * Like genBossSepBub, but it scans from row_start down and fills every qualifying cell with no
	 * random skip until the quota is reached; a burst also plays at the boss as each ball appears.
	 */
	public void genBossLarBlockBub(int[] table, int ran_start, int ran_end,
			int col_start, int col_end, int row_start) {
		int length = MathUtils.random(ran_start, ran_end);
		int color;
		int row_end = getPanelBottomY();
		boolean isEven;
		int num = 0;
		for (int j = row_start; j < row_end + 1; j++) {
			for (int i = col_start; i <= col_end; i++) {
				if (ballArray[i][j] == null
						&& (getAroundFirstExistBubble(i, j) != -1 || j == 0)) {
					gameState.flying_count++;
					isEven=j%2==0;
					color=table[MathUtils.random(table.length-1)];
					ballArray[i][j] = new Ball(color,isEven);
					final Ball tempBall = ballArray[i][j];
					tempBall.setPos(i, j);
					tempBall.setPanelPosition(i, j);
					tempBall.setVisible(false);
					tempBall.setFlying(true);
					float distanceX = boss.getCenterX() - tempBall.getCenterX();
					float distanceY = boss.getCenterY() - tempBall.getCenterY();

					ballArray[i][j].addAction(new SequenceAction(Actions.moveBy(
							distanceX, distanceY), new Action() {
						@Override
						public boolean act(float delta) {
							tempBall.setVisible(true);
							tempBall.toFront();
							addSepAnim(boss.getCenterX(), boss.getCenterY(),
									true);
							return true;
						}
					}, Actions.moveBy(-distanceX, -distanceY,
							Settings.bossTime[MathUtils
									.random(Settings.bossTime.length - 1)]),
							new Action() {

								@Override
								public boolean act(float delta) {
									gameState.flying_count--;
									tempBall
											.setFlying(false);
									addSepAnim(tempBall.getCenterX(), tempBall
											.getCenterY(), false);
									return true;
								}
							}));
					ballsPanel.addActor(tempBall);

					num++;
					if (num == length){
						gameState.isRunFly = false;
						return;
						
					}						
				}
			}
		}
		gameState.isRunFly = false;
		
	}

	/**
	 * Small burst that grows from 0.1 to full size in 0.4 s, fades for 0.3 s and is removed; it is
	 * added to the panel, so x and y are panel coordinates.
	 */
	private void addSepAnim(float x, float y, boolean isLar) {
		Image sepEffect = new Image(Assets.menu_bg);
		Utilities.setCenterOrigin(sepEffect);
		sepEffect.setPosition(x-sepEffect.getWidth()/2, y-sepEffect.getHeight()/2);
		sepEffect.setVisible(false);
		sepEffect.setScale(0.1f);
		final float time = 0.4f;
		SequenceAction sequenceAction = new SequenceAction(Actions.scaleTo(1,1, time),Actions.fadeOut(0.3f));
		sepEffect.addAction(new SequenceAction(Actions.visible(true),sequenceAction, Actions.removeActor()));
		ballsPanel.addActor(sepEffect);
	}

	/**
	 * Saves progress, then frees the stage, textures and grid when another screen replaces this
	 * one.
	 */
	@Override
	public void hide() {
		Utilities.saveDataToFile();
		dispose();
	}

	/**
	 * Saves progress, stops the warning and music, and opens the pause window unless the game is
	 * already paused or over.
	 */
	@Override
	public void pause() {
		Utilities.saveDataToFile();
		warn_line.reset();
		warn_line.setStop(true);
		Assets.sound_nearFailLine.stop();
		Utilities.stopMusic(Assets.music_bgmain);
		if(!gameState.isGamePause&&!gameState.isFinished){
			stage.addActor(PopWindow.showPauseWindow(gameState));
		}
	}

	@Override
	public void resume() {
		Utilities.playBgMusic(Assets.music_bgmain);
	}

	/**
	 * freezeTexture is freed here only while frozen, because otherwise the freeze timer has
	 * already freed it.
	 */
	@Override
	public void dispose() {
		stage.dispose();
		ballArray = null;
		gameScreen = null;
		this.ballEmitter.clear();
		this.ballEmitter.dispose();
		this.ballsPanel.clear();
		currentSelectBalls.clear();
		mulSelectBalls.clear();
		explodeAnimationsEffects.clear();
		for(int i=0;i<this.bombTexture.length;i++){
			bombTexture[i].dispose();
		}		
		if(gameState.isIceFlag)
			freezeTexture.dispose();
	}

	/**
	 * Intro: READY slides in from the left in 0.3 s; 0.5 s later GO is added and slides in from
	 * the right. After a flash and GO's fade, firing and the natural drop are enabled, and until
	 * then isReadyForEmmit and the panel schedule stay off.
	 */
	public void showReadyGo() {
		final Image readyLetter = new Image(Assets.readyLetter);
		final Image goLetter = new Image(Assets.goLetter);
		readyLetter.setPosition(-readyLetter.getWidth(),
				400 * Settings.RATE);
		goLetter.setPosition(Settings.WIDTH, 400 * Settings.RATE);
		ballEmitter.addActor(readyLetter);
		Utilities.playSound(Assets.sound_levStart);
		readyLetter
				.addAction(new SequenceAction(Actions.moveBy(readyLetter.getWidth(),
						0, 0.3f), Actions.delay(0.5f, new Action() {
					@Override
					public boolean act(float delta) {
						ballEmitter.addActor(goLetter);
						return true;
					}
				}), Actions.delay(0.8f, Actions.fadeOut(0.3f, Interpolation.sine)),
						Actions.removeActor()));
		goLetter.setVisible(false);
		goLetter
				.addAction(new SequenceAction(

						Actions.visible(true), Actions.moveBy(
								-goLetter.getWidth() - 50, 0, 0.3f), new Action() {
							@Override
							public boolean act(float delta) {
								Image bling = new Image(Assets.bling);
								bling.setPosition(200, 400);
								bling.setVisible(false);
								stage.addActor(bling);
								bling
										.addAction(Actions
												.sequence(Actions.alpha(0), Actions
														.visible(true),
														Actions.alpha(1, 0.15f,
																Interpolation.sine), Actions
																.delay(0.3f, Actions
																		.alpha(0,
																				0.15f,
																				Interpolation.sine)),
																				Actions.removeActor()));
								return true;
							}
						}, Actions.delay(0.5f, Actions
								.fadeOut(0.3f, Interpolation.sine)), new Action() {
							public boolean act(float delta) {
								ballEmitter.ready();
								warn_line.setVisible(true);
								gameState.GameStart=true;
								gameState.NATURE_DROP=true;
								goLetter.remove();
								return true;
							}
						}));							
	}
	
	/**
	 * Pressing aims the emitter at the touch point.
	 */
	private void touchDownLogic(float x,float y){		
		ballEmitter.changeAngle(x, y);
	}
	
	/**
	 * Dragging shows the aiming guide and keeps re-aiming.
	 */
	private void touchMoveLogic(float x,float y){
		ballEmitter.setPointVisibility(true);
		ballEmitter.changeAngle(x, y);
	}
	
	/**
	 * Releasing hides the guide and fires along the last angle.
	 */
	private void touchUpLogic(float x,float y){
		ballEmitter.setPointVisibility(false);
		ballEmitter.emit();
	}
}
