/*
 * Runs the shooter: it builds each upcoming bubble, moves it to the firing spot, aims it and
 * launches it, and keeps the aiming dots and bird-level labels in step. Assemble creates nextBall
 * at the waiting spot. ready() clones it into shootBall, slides the clone by deltax and only then
 * sets the ready flag. emit consumes that flag by giving shootBall a velocity along angle, and
 * swapBall also needs it. changeAngle turns a touch point into a clamped angle in radians that
 * drives the arrow and the BallsPoint guide. setBullet must run before the first Assemble, and
 * Assemble must have built nextBall before ready() runs.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

public class BallEmitter extends Group{
	Ball nextBall;
	Ball shootBall;
	BallsPoint longPointer;
	/**
	 * Aim in radians, straight up at start; changeAngle writes it and emit reads it.
	 */
	float angle = MathUtils.PI/2;
	final float BallVelocity = 25f * Settings.RATE;
	/**
	 * About 30 and 150 degrees expressed in radians; changeAngle clamps angle into this range.
	 */
	final float MIN_ANGLE = 0.5235988f;
	final float MAX_ANGLE = 2.617994f; // 安全的角度范围
	
	final int ballx = (int) (32 * Settings.RATE);
	final int bally = (int) ((Settings.BOTTOM_MARGIN + 15) * Settings.RATE);
	int bullet[];//命令泡泡	
	int shootSpeBall[] ;//特殊泡泡池
	ArrayList<Integer>shootComBall;
	RateInfo rateInfo;
	/**
	 * Next position in bullet; it advances only while scripted values are being used.
	 */
	int index = 0;
	boolean ready = false; //  泡泡是否准备好发射
	/**
	 * Horizontal distance from the waiting spot (ballx) to the firing spot; ready() slides
	 * shootBall by it.
	 */
	int deltax = (int) (189*Settings.RATE);
	int deltay = 0;
	boolean zeroShootFlag = false;//0发射完毕标志位，用于发射随机泡泡
	
	GameScreen.GameState mGameState;
	float centerX ; //球的中心点的X坐标
	float centerY;
	final int WAVE_ROWS = 4; 
	
	GameScreen mGameScreen;
	Image baseIndicator;
	
	//下面为游戏中一些图形效果指示器
	Group ballsContainer;
	Image left_panel;
	Image tick[] = new Image[2];
	Image light;
	ImageFont waveCount;
	ImageFont steelCount;
	VerticalProgress bigbombProgress;
	ImageFont leftBallLabel;
	ImageFont bird1Label;
	ImageFont bird2Label;
	Image wave;
	
	public BallEmitter(GameScreen gameScreen){
		mGameScreen = gameScreen;
		mGameState = mGameScreen.gameState;
		init();
	}
	
	@Override
	public void act(float delta) {
		// While paused, neither the children nor their actions advance, so animations and flying
		// bubbles freeze.
		if(!mGameState.isGamePause)
			super.act(delta);
	}
	
	public void draw(SpriteBatch batch, float parentAlpha) {
	    // Labels are refreshed on every draw, so they follow the game state without separate
	    // update calls.
	    super.draw(batch, parentAlpha);
	    //更新标牌
	    updateLabel();
	}
	
	public void updateLabel() {
	    // Only the bird level has labels; for other level types this does nothing.
	    switch(mGameState.level_type) {
        case Settings.BIRD_LEVEL: // 目标小鸟关卡
            bird1Label.setText(mGameState.current_birds[0] + "/" + mGameState.target_birds[0]);
            leftBallLabel.setText("" + mGameState.left_balls);
            leftBallLabel.setPosition(left_panel.getX() + 60*Settings.RATE - leftBallLabel.getWidth()/2f,
                    left_panel.getY() + 15*Settings.RATE);
            // The tick appears once the current count equals the target; nothing here hides it
            // again.
            if(mGameState.current_birds[0] == mGameState.target_birds[0])
                {
                    tick[0].setPosition(bird1Label.getRight(), bird1Label.getY());
                    tick[0].setVisible(true);
                }
            if(mGameState.bird_type[1] != 0) {
                bird2Label.setText(mGameState.current_birds[1] + "/" + mGameState.target_birds[1]);
                if(mGameState.current_birds[1] == mGameState.target_birds[1])
                    tick[1].setVisible(true);
            }
            break;
        }

	}
		
	public void init(){
		angle = MathUtils.PI/2;
		getSpeColor();
		rateInfo = new RateInfo();
		ballsContainer = new Group();
		// The guide gets 13 dots when the long pointer is enabled, otherwise 6.
		int pointCount = 3 + (mGameState.longPointer?10:3);
		longPointer = new BallsPoint(90, pointCount);
		this.addActor(ballsContainer);
		
		Image swapball = new Image(Assets.swapball);
		swapball.setPosition(105, Settings.BOTTOM_MARGIN);
		
		MyImageButton swapImage = new MyImageButton(Assets.swap);
		swapImage.setSize(150*Settings.RATE, 70*Settings.RATE);
		swapImage.setPosition(15*Settings.RATE, 
								Settings.BOTTOM_MARGIN*Settings.RATE + 10);
		swapImage.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				// Swapping is ignored while a bubble is sliding into the firing spot or already in
				// flight.
				if(ready)
					swapBall();
				return true;
			}
		});
		
		addActor(longPointer);
		// The guide starts at the centre of the firing spot: the waiting position plus deltax,
		// plus half a slot.
		longPointer.setPosition(ballx + deltax + GameScreen.slotWidth/2, 
								bally + deltay + GameScreen.slotWidth/2);
		setPointVisibility(false);
		
		//left top kuang
		Image readyKuang = new Image(Assets.swap_kuang);
		readyKuang.setPosition(-10, 54);
		this.addActor(readyKuang);
		
		//waikuang
		Image waikuang = new Image(Assets.waikuang);
		waikuang.setPosition(147, 15);
		this.addActor(waikuang);

		
		//箭头指示
		baseIndicator = new Image(Assets.arrow);
		// The pivot sits 41*RATE along the bottom edge, so setRotation swings the arrow around its
		// base.
		baseIndicator.setOrigin(41*Settings.RATE, 0);
		baseIndicator.setPosition(202*Settings.RATE, (Settings.BOTTOM_MARGIN + 50)*Settings.RATE);
		baseIndicator.setTouchable(Touchable.disabled);
		this.addActor(baseIndicator);
		//底板框
		Image shootkuang = new Image(Assets.neikuang);
		shootkuang.setPosition(192, Settings.BOTTOM_MARGIN - 13);
		this.addActor(shootkuang);
		
		//swap按钮效果指示
		this.addActor(swapball);
		this.addActor(swapImage);
		
		// Aim origin for changeAngle; its Y is 15*RATE above the guide's origin, whose deltay is
		// 0.
		centerX = ballx + deltax + GameScreen.slotWidth/2;
		centerY = bally + 15*Settings.RATE + GameScreen.slotWidth/2; 
		
		//上边框
		this.setSize(Settings.WIDTH, Settings.HEIGH);
		Image main_top = new Image(Assets.panel_top);
		main_top.setY(Settings.HEIGH - main_top.getHeight() + 9);
		this.addActor(main_top);
		
		//底部显示的模式
		initLeftPanel();
	}
	
	public void initLeftPanel() {
	    switch(mGameState.level_type) {
        case Settings.BIRD_LEVEL: // 目标小鸟关卡
            bird1Label = new ImageFont(Assets.levelHash, 4, 8, 0.8f);
            bird1Label.setText(mGameState.current_birds[0] + "/" + mGameState.target_birds[0]);
            bird1Label.setPosition(60, Settings.BOTTOM_MARGIN + 687);
            
            tick[0] = new Image(Assets.explode);
            tick[0].setVisible(false);
            
            this.addActor(bird1Label);
            this.addActor(tick[0]);
            
            if (mGameState.bird_type[1] != 0)
            {
                bird2Label = new ImageFont(Assets.scoreHash, 4, 8, 0.6f);
                bird2Label.setText(mGameState.current_birds[1] + "/" + mGameState.target_birds[1]);
                bird2Label.setPosition(0, 0);
                
                tick[1] = new Image(Assets.explode);
                tick[1].setPosition(0, 0);
                tick[1].setVisible(false);
                
                this.addActor(bird2Label);
                this.addActor(tick[1]);
            }
            // Starts just past the right screen edge; showLeftpanel slides it in by its own width.
            left_panel = new Image(Assets.explode);
            left_panel.setPosition(Settings.WIDTH, (Settings.BOTTOM_MARGIN + 108) * Settings.RATE);
            leftBallLabel = new ImageFont(Assets.scoreHash, 2, 4, 0.8f);
            this.addActor(left_panel);
            this.addActor(leftBallLabel);
            break;
        }
	}
	
	public void showLeftpanel() {
       // left_panel is created only in the bird-level branch of initLeftPanel.
       left_panel.addAction(Actions.moveBy(-left_panel.getWidth(), 0, 0.3f)); 
	}
	
	public void setPointVisibility(boolean isvisible) {
		if(longPointer.isVisible() != isvisible)
			longPointer.setVisible(isvisible);
	}
	
    /**
     * 指示点
     *
     */
    public class BallsPoint extends Group {
        /**
         * Dots along the aim line. Indices 0 to offset start hidden, and updateBallsVisibility
         * never shows an index below 3.
         */
        Image balls[];
        float mAngle;
        final float deltaD = 45*Settings.RATE;
        final int offset = 3;
        public BallsPoint(float angle, int length) {
            mAngle = angle;
            balls = new Image[length];
            for(int i = 0; i < balls.length; i++) {
                balls[i] = new Image(Assets.ball.get("1"));
                balls[i].setOrigin(balls[i].getWidth()/2f, balls[i].getHeight()/2f);
                if(i <= offset)
                	balls[i].setVisible(false);
                
                // Every dot pulses between scale 0.15 and 0.3 over one second; odd dots start half
                // a cycle late, so neighbours alternate.
                if(i % 2 == 0)
                {
                    balls[i].addAction(Actions.forever(
                            Actions.sequence(Actions.scaleTo(0.15f, 0.15f, 0.5f),  
                                    Actions.scaleTo(0.3f, 0.3f, 0.5f))
                            ));
                }
                else
                	balls[i].addAction(Actions.delay(0.5f, Actions.forever(
                            Actions.sequence(Actions.scaleTo(0.15f, 0.15f, 0.5f),  
                                    Actions.scaleTo(0.3f, 0.3f, 0.5f)))
                            ));
                this.setSize(balls[0].getWidth(), balls[0].getHeight());
                this.addActor(balls[i]);
            }
        }

        public void changeBall(int type) {
            for(int i = 0; i < balls.length; i++)
                balls[i].setDrawable(new TextureRegionDrawable(Assets.ball.get("" + type)));
        }

        public void setPosition(float RealX, float RealY) {
            super.setPosition(RealX, RealY);
            updateBallsPosition(mAngle);
        }

        public void updateBallsPosition(float angle) {
            this.mAngle = angle;
            for(int i = 0; i < balls.length; i++) {
            	// x is worked out in stage coordinates so it can be mirrored at the walls like a
            	// bouncing bubble, then turned back into a group-relative value. Only one
            	// reflection is applied, and the angle here is in degrees.
            	float x = this.getX() + i*deltaD*MathUtils.cosDeg(mAngle) - balls[i].getWidth()/2f;
            	if(x > Settings.rightwall - GameScreen.slotWidth) {
					x = (Settings.rightwall - GameScreen.slotWidth)*2 - x;
				}else if(x < Settings.leftwall) {
					x = Settings.leftwall*2 - x;
				}
                balls[i].setPosition(x - this.getX(),
                                    i*deltaD*MathUtils.sinDeg(mAngle) - balls[i].getWidth()/2f);
            }
        }

        public void act(float delta) {
            super.act(delta);
            updateBallsVisibility();
        }

        public void updateBallsVisibility() {
            int position = balls.length;
            // Walks outward from dot 3; the first dot whose centre, in stage coordinates, hits
            // something marks where the guide stops. With 13 dots and a hit at dot 7, dots 3 to 6
            // are shown and 7 to 12 hidden.
            for(int i = 3; i < balls.length; i++) {
                if(BallEmitter.this.mGameScreen.point_collision_check(balls[i].getX() + this.getX() + balls[i].getWidth()/2f, balls[i].getY() + this.getY() + balls[i].getHeight()/2f)){
                    position = i;
                    break;
                }

                if(!balls[i].isVisible())
                    balls[i].setVisible(true);
            }

            // With no hit, position stays at balls.length, so nothing is hidden.
            for(int i = balls.length -1; i >= offset; i--) {
                if(i >= position && balls[i].isVisible())
                    balls[i].setVisible(false);
            }
        }
    }
	
    /**
     * 获取特殊泡泡
     */
    public void getSpeColor(){
		// Keeps the Settings array itself; updateBallPool only reads from it.
		shootSpeBall = Settings.shootSpeBall1;
	}

	public void emit() {
		if(ready)
		{
				if(mGameState.level_type == Settings.BIRD_LEVEL) {
					// In bird levels each shot costs one ball. At exactly 10 left, a banner slides
					// in from the left, waits a second, slides back and removes itself.
					if(mGameState.left_balls > 0)
					{
						mGameState.left_balls--;
						if(mGameState.left_balls == 10) {
						    Image tenballleft = new Image(Assets.explode);
						    tenballleft.setPosition(-tenballleft.getWidth(), 
						            (Settings.BOTTOM_MARGIN + 200)*Settings.RATE);
							addActor(tenballleft);
							tenballleft.addAction(Actions.sequence(
									Actions.moveBy(tenballleft.getWidth(), 0, 0.3f, Interpolation.sine), 
									Actions.delay(1, Actions.moveBy(-tenballleft.getWidth(), 0, 0.5f, Interpolation.sine)), 
									Actions.removeActor()));
						}
					}
					else if(mGameState.left_balls == 0){
						// With no balls left the shot is refused and ready stays true; noBallLeft
						// records the empty supply.
						mGameState.noBallLeft = true;
						return;
					}
				}
				// Clearing ready before launch blocks a second emit or a swap until ready()
				// prepares the next bubble.
				ready = false;
				// The fixed speed is split by the aim angle. At the 30-degree limit, about 0.87 of
				// BallVelocity goes sideways and 0.5 upward.
				getBall().setVelocity(BallVelocity * MathUtils.cos(angle), BallVelocity * MathUtils.sin(angle));
				// The launch sound depends on the bubble's kind: ice, steel, or any other.
				if(Utilities.isIce(getBall().mValue))
					Utilities.playSound(Assets.sound_iceShoot);
				else if(Utilities.isSteel(getBall().mValue))
					Utilities.playSound(Assets.sound_bombCome);
				else
					Utilities.playSound(Assets.sound_bubComShoot);
		}
	}
	
	public Ball getBall() {
	    return shootBall;
	}
	
	public void setBallNull() {
	    shootBall = null;
	}
	
	public void setBullet(int kinds[]){
		this.bullet = kinds;
	}
	
	public void ready() {
			// nextBall is detached and a clone takes its place, so shootBall starts at the waiting
			// spot with nextBall's colour; Assemble then builds a fresh nextBall.
			nextBall.remove();	
			shootBall = nextBall.clone();
			Assemble();
			this.addActor(shootBall);
			
			// ready turns true only after the 0.3 s slide and scale-up finish. At that moment the
			// guide dots take the shootBall's colour.
			SequenceAction sequenceAction = new SequenceAction(new ParallelAction(Actions.moveBy(deltax, deltay, 0.3f, 
							Interpolation.sine), Actions.scaleTo(Ball.ratio, Ball.ratio, 0.3f)), new Action(){
								@Override
								public boolean act(float delta) {
									ready = true;
									changeIndicator(shootBall.mValue);
									return true;
								}});
			shootBall.addAction(sequenceAction);
	}
	

	public void Assemble() {
		int ballValue =  1;
		// Scripted bullet values are used in order. A value of 0, or running past the end of the
		// array, switches every later ball to random colours for good.
		if(index < bullet.length && !zeroShootFlag) {
				 ballValue =  bullet[index];
				 index++;
				if(ballValue == 0) {
				    zeroShootFlag = true;
				}
			}
		else
			zeroShootFlag = true;
			
		if(zeroShootFlag) // 此时0已经发射完毕，开始发射随机元素
			ballValue = shootRandom();// 获取随机颜色泡泡
		nextBall = new Ball(ballValue);
		// The new bubble grows from scale 0 to 1 over 0.2 s at the waiting spot and ignores
		// touches.
		nextBall.setScale(0.0f);
		nextBall.setPosition(ballx, bally);
		nextBall.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));
		nextBall.setTouchable(Touchable.disabled);
		this.addActor(nextBall);
		
		// In bird levels with at most one ball left, the waiting bubble is faded out; showBalls
		// fades both bubbles back in.
		if(mGameState.level_type == Settings.BIRD_LEVEL && mGameState.left_balls <= 1)
		{
			nextBall.addAction(Actions.alpha(0));
		}
		
	}

	public void showBalls() {
	    shootBall.addAction(Actions.alpha(1, 0.5f, Interpolation.sine));
		// noBallLeft is cleared only after nextBall's fade-in completes.
		nextBall.addAction(Actions.sequence(Actions.alpha(1, 0.5f, Interpolation.sine), 
				new Action(){
					@Override
					public boolean act(float delta) {
						mGameState.noBallLeft = false;
						return true;
					}
		}));
	}
	// 交换发射泡泡与下一个泡泡的颜色
	private void swapBall() {

		if(ready) {
			    // isSwapBall stays true until nextBall's fade sequence ends.
			    mGameScreen.gameState.isSwapBall = true;
				// Both values are captured before the fades start, because each changeColor
				// overwrites mValue partway through the animation.
				final int shootballValue = shootBall.mValue;
				final int nextballValue = nextBall.mValue;
				nextBall.addAction(new SequenceAction(Actions.fadeOut(0.1f), new Action() {
					@Override
					public boolean act(float delta) {
						nextBall.changeColor(shootballValue);
						return true;
					}
					}, Actions.fadeIn(0.1f), new Action() {
						@Override
						public boolean act(float delta) {
							mGameState.isSwapBall = false;
							return true;
						}
					}));
				// The two 0.1 s fade-out and fade-in sequences run side by side; the guide colour
				// follows shootBall's new value.
				shootBall.addAction(new SequenceAction(Actions.fadeOut(0.1f), new Action() {
					@Override
					public boolean act(float delta) {
						shootBall.changeColor(nextballValue);
						changeIndicator(shootBall.mValue);
						return true;
					}
					}, Actions.fadeIn(0.1f)));
		}
	}
	
	
	/*
	 * 获取非命令中的随机泡泡
	 * */
	private int shootRandom(){
		
		updateBallPool();
		
		// prob is uniform over 0 to 9999 inclusive.
		int prob = MathUtils.random(9999);
		int color = 0;
		int num = shootComBall.size();
		// current_level+1 is bracketed by the rateLev thresholds to pick a rate set from 1 to 6; a
		// level below rateLev[0] leaves 0.
		if(Settings.rateLev[0] <= (mGameState.current_level+1) && 
								(mGameState.current_level+1) < Settings.rateLev[1])	
        {
			color = 1;
        }
		else if(Settings.rateLev[1] <= (mGameState.current_level+1) && 
								(mGameState.current_level+1) < Settings.rateLev[2])	
        {
			color = 2;
        }
		else if(Settings.rateLev[2] <= (mGameState.current_level+1) && 
								(mGameState.current_level+1) < Settings.rateLev[3])	
        {
			color = 3;
        }
		else if(Settings.rateLev[3] <= (mGameState.current_level+1) && 
								(mGameState.current_level+1) < Settings.rateLev[4])	
        {
			color = 4;
        }
		else if(Settings.rateLev[4] <= (mGameState.current_level+1) && 
								(mGameState.current_level+1) < Settings.rateLev[5])	
        {
			color = 5;
        }
		else if(Settings.rateLev[5] <= (mGameState.current_level+1))	
        {
			color = 6;
        }
		// num counts the base colours plus the special values added in updateBallPool. An empty
		// table falls back to rate set 1 with two colours.
		float[] rateTable = rateInfo.getShootRate(color, num);
		if(rateTable.length == 0)
			rateTable = rateInfo.getShootRate(1, 2);
		int length = rateTable.length;
		int ballValue = 1;
		// The first entry greater than prob picks the pool entry at the same index; with {5000,
		// 10000} and prob 7321 that is index 1. If prob is not below any entry, value 1 is used.
		for(int i = 0; i < length; i++){
			if(prob < rateTable[i])
			{
				//生产泡泡
				ballValue = shootComBall.get(i);
				break;
			}
		}
		
		return ballValue;	
	}
	
	/*
	 * 更新发射球池
	 * */
	public void updateBallPool(){
		// The pool lists the base colours from searchEye_baseBubs first, then every special value,
		// and shootRandom indexes into this list.
		shootComBall = mGameScreen.searchEye_baseBubs();
		//防止出现无球可发的情况
		if(shootComBall.size() == 0)
			shootComBall.add(MathUtils.random(Settings.SpeNums.baseFirst, Settings.SpeNums.baseLast));
		
		for(int i = 0; i < shootSpeBall.length; i++)
			shootComBall.add(shootSpeBall[i]);
	}
	
    public float getCenterX() {
        return centerX;
    }
    
    public float getCenterY() {
        return centerY;
    }
	
	public void changeAngle(float touchX, float touchY) {
		// A touch straight above the center is set to 90 degrees directly. A touch below the
		// center on the left side is held at the left limit.
		if(touchX == getCenterX())
			angle = MathUtils.PI/2;
		else {
			angle = MathUtils.atan2(touchY - getCenterY(), touchX - getCenterX());
			// atan2 returns -PI to PI. Above MAX_ANGLE or below -PI/2 means the left side and goes
			// to MAX_ANGLE. Anything else under MIN_ANGLE is the right side and goes to MIN_ANGLE;
			// for example, a touch below and right of centre gives about -0.5 and becomes
			// MIN_ANGLE.
			if(angle > MAX_ANGLE || angle < -MathUtils.PI/2)
				angle = MAX_ANGLE;
			else if(angle < MIN_ANGLE)
				angle = MIN_ANGLE;
		}
				
		// The arrow's rotation is 0 when aiming straight up, hence the minus 90 degrees; the guide
		// takes plain degrees because it uses cosDeg and sinDeg.
		baseIndicator.setRotation(angle*180f/MathUtils.PI - 90);
		longPointer.updateBallsPosition(angle*180f/MathUtils.PI);
	}

	public void changeIndicator(int value) {
	    longPointer.changeBall(value);
	}
	
	public void dispose() {
	    
	}
}
