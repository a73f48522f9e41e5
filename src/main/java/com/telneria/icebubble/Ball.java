/*
 * A bubble actor that carries a colour value, a grid slot and a velocity. Each frame act moves it
 * by its velocity and mirrors it off the left and right walls. joinPanel zeroes the velocity and
 * snaps it to screen coordinates taken from its grid slot and row parity. clone gives the copy its
 * own Velocity, so the two bubbles move independently.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Ball extends Image implements Cloneable {
	public static final float ratio = 1.1f;
	boolean hasSelected = false;// 是否已经被选中
	//是否是偶数的标记
	boolean isEven;
	/**
	 * setPos copies this into offset for bubbles whose isEven is false; integer division drops any
	 * odd remainder.
	 */
	int OFFSET; // slotWidth/2
	int offset; // 0 or OFFSET
	// 在grid中的位置
	int posx;
	int posy;
	boolean isDroping = false; // 是否正在下落
	int mValue; // 代表颜色的value
	
	public Ball(int type) {
		super(Assets.ball.get("" + type));
		init(type, false);
	}
	
	public Ball(int type, boolean isEven) {
		super(Assets.ball.get("" + type));
		init(type, isEven);
	}
	
	private boolean isFlying = false;
    public void setFlying(boolean flying) {
        this.isFlying = flying;
    }
    public boolean getFlying() {
        return isFlying;
    }
	
	private Velocity velocity = new Velocity();
	
    @Override 
    public Ball clone() { 
       Ball o = null; 
        try { 
            o = (Ball)super.clone();  
            // super.clone is shallow, so without this copy the clone and the original would share
            // one Velocity and steer each other.
            o.velocity = velocity.clone();
        } catch(CloneNotSupportedException e) {  
            e.printStackTrace();  
        }  
        return o; 
    } 
	
    class Velocity implements Cloneable{
    	float x;
    	float y;
    	
    	@Override 
        public Velocity clone() { 
           Velocity o = null; 
            try { 
                o = (Velocity)super.clone();  
            } catch(CloneNotSupportedException e) {  
                e.printStackTrace();  
            }  
            return o;
    	}
    }
	
	public void changeColor(int color) {
		this.setDrawable(new TextureRegionDrawable(Assets.ball.get("" + color)));
		mValue = color;
	}
	
	//泡泡是否相等
	public boolean equal(Ball ball) {
	   // Only the argument's hasSelected flag is checked, not this bubble's own.
	   return !ball.hasSelected && this.mValue == ball.mValue;
	}
	
	public void init(int type, boolean isEven) {
		mValue = type;
		setSize(GameScreen.slotWidth, GameScreen.slotWidth);
		Utilities.setCenterOrigin(this);
		setScale(ratio);
		
		OFFSET = GameScreen.slotWidth/2;
		this.isEven = isEven;
		//泡泡出现时有两种动作：如果是空泡就会闪动，如果是钥匙泡泡则会跳动
		if(Utilities.isEmpty(type))
			this.addAction(Utilities.getBubbleShake());
		else if(Utilities.isKey(type))
			this.addAction(Utilities.getBeatAction());
	}
	
	public void setPos(int posx, int posy) {
		// offset is set only here, so isEven must already hold the new parity; setPanelPosition
		// then reads offset.
		offset = isEven?0:OFFSET;
		this.posx = posx;
		this.posy = posy;
	}
	
	public void setEven(boolean isEven) {
		this.isEven = isEven;
	}
	public void act(float delta){
	    super.act(delta);
	    moveOn();
	}

    public void moveOn() {
            // Direction is flipped first, so velocity.x is already positive in the formula. With
            // leftwall 10, x 15 and velocity.x -8, the step would reach 7, which is 3 past the
            // wall; velocity.x becomes 8 and x = 8 - 5 + 10 = 13, three units inside.
            if(getX() + velocity.x  < Settings.leftwall) {
                changeDirection();
                setPosition(velocity.x - (getX() - Settings.leftwall) +
                        Settings.leftwall, getY() + velocity.y);
            }
            else
            if(getX() + velocity.x  > Settings.rightwall - GameScreen.slotWidth) {
                changeDirection();
                setPosition(Settings.rightwall - GameScreen.slotWidth + velocity.x +
                        (Settings.rightwall - GameScreen.slotWidth - getX() ), getY() + velocity.y
                        );
            }
            else 
                setPosition(getX() + velocity.x, getY() + velocity.y);
    }
    
	
	// 获取下一半移动的中心
	public float getNextHalfCenterX() {
	    // Predicts the centre half a step ahead with the same mirror rule as moveOn, without
	    // changing position or velocity.
	    if(getX() + velocity.x/2 < Settings.leftwall)
	        return (Settings.leftwall)*2 - (getX() + velocity.x/2) +
	                GameScreen.slotWidth/2;
	    else
	    if(getX() + velocity.x/2 > Settings.rightwall-GameScreen.slotWidth)
	        return (Settings.rightwall - GameScreen.slotWidth) * 2 - (getX() + velocity.x/2) +
	                GameScreen.slotWidth/2;
	    else
	        return getCenterX() + velocity.x/2;
	}
	
	public float getNextHalfCenterY() {
		return getCenterY() + velocity.y/2;
	}
	
	public void changeDirection() {
		// A zero horizontal speed has nothing to flip, so no rebound sound plays.
		if(velocity.x != 0) {
		    Utilities.playSound(Assets.sound_rebound);
		    velocity.x *= -1;
		}
	}

	//根据grid中的位置得到具体坐标
	public void setPanelPosition(int x, int y) {
		// Rows count downward from PANEL_TOP; y+1 puts the bubble's bottom edge one slot height
		// below its row's top.
		setPosition(GameScreen.slotWidth * x + 
								(Settings.HORIZONTAL_MARGIN* Settings.RATE) + (Settings.CANDY_PADDING * Settings.RATE) + offset, 
									 BallsPanel.PANEL_TOP - (((y + 1) *  GameScreen.slotHeight) + (Settings.CANDY_PADDING * Settings.RATE))
									 );
	}

	public void setVelocity(float vx, float vy) {
		velocity.x = vx;
		velocity.y = vy;
	}
	
	public Velocity getVelocity() {
	    return velocity;
	}
	
	public void joinPanel(int x, int y, boolean isEven) {
		// setEven must come before setPos so offset reflects the new parity, and setPos before
		// setPanelPosition, which adds that offset.
		setEven(isEven);
			setVelocity(0, 0);
			setPos(x, y);
			setPanelPosition(x, y);
	}
	
	public float getCenterX() {
	    return getX() + GameScreen.slotWidth/2;
	}
	
	public float getCenterY() {
	    return getY() + GameScreen.slotWidth/2;
	}
}
