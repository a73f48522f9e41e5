/*
 * A Stage that also passes every key-down to an optional callback after normal dispatch. It
 * returns only the stage's own handled result, so the callback cannot change it.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class MyGameStage extends Stage {


    private MyKeyAction myKeyAction;

    public MyGameStage(int width,int height,boolean keepAspectRatio) {
        super(width, height,keepAspectRatio);
    }

    public void setMyKeyAction(MyKeyAction action) {
        myKeyAction = action;
    }

    @Override
    public boolean keyDown(int keyCode) {
        boolean handled = super.keyDown(keyCode);
        if (myKeyAction != null) {
            myKeyAction.keyDownAction(keyCode);
        }
        return handled;
    }

    interface MyKeyAction {
        public void keyDownAction(int keyCode);
    }
}
