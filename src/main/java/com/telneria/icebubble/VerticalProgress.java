/*
 * Draws a bar that fills with the score gained since the last restart and is full at 30000 points.
 * setScore turns the gain into a 0 to 1 fraction, draw trims the region's width by it and draws it
 * rotated 90 degrees so the bar grows vertically, and restart makes the current score the new
 * baseline.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class VerticalProgress extends Actor {

    float mProgress = 0;
    float x, y, width, height;
    boolean isFull = false;
    final int FULL_SCORE = 30000;
    int last_score = 0, current_score= 0;
    TextureRegion jindutiao;

    public VerticalProgress(){
        jindutiao = new TextureRegion(Assets.ball.get("31"));

        setBounds(jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
    }




    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        jindutiao.setRegionWidth((int) ( width * mProgress));

        batch.draw(jindutiao, x, y, 0,0, jindutiao.getRegionWidth(), jindutiao.getRegionHeight(), 1, 1, 90);
    }

    public void setPos(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setBounds(float w, float h) {
       width = w;
        height = h;
    }

    public void restart(){
        isFull = false;
        last_score = current_score;
        mProgress = 0;
    }


    public void setScore(int score){
        current_score = score;
        // E.g. baseline 10000 and score 25000 give 0.5; gains past 30000 are capped at 1.
        float temp =  (current_score - last_score) * 1.0F / FULL_SCORE ;
        if(temp >= 1){
            temp = 1;
        }
        mProgress = temp;
        if(mProgress == 1){
            isFull = true;
        }
    }



}
