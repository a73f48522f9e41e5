/*
 * Builds and runs the game's main menu. show() creates a fresh stage each time and fills it with
 * the background, title, play, rate, leaderboard, sound and music controls. It also plays short
 * entrance animations, routes input to the stage and starts the menu music. render() steps the
 * stage and then draws it. hide() disposes that stage, so show() must run again before the next
 * render. The sound and music toggles are written to Settings.prefs and flushed at once, so they
 * persist. The Android BACK key exits through the request handler.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MenuScreen implements Screen {
    MyGameStage backstage;
    Game game;

    public MenuScreen(Game game) {
        this.game = game;
    }


    @Override
    public void render(float delta) {
        Utilities.MEM_LOG();
        backstage.act();
        // The play button switches screens inside act(), and hide() then disposes this stage.
        if (game.getScreen() == this)
            backstage.draw();

    }

    @Override
    public void show() {
        IceBubble.myRequestHandler.showAds();
        // A new stage is built on every show because hide() disposes the previous one.
        backstage = new MyGameStage(Settings.WIDTH, Settings.HEIGH, false);
        backstage.addActor(new Image(Assets.menu_bg));

        BubbleButton title=new BubbleButton(Assets.title);
        // Centres the title horizontally, with x = (WIDTH - width) / 2. For example, a 300-wide
        // title on a 480-wide stage gets x = 90. The height is scaled by RATE like the other
        // layout values.
        title.setFirstPosition((Settings.WIDTH-title.getWidth())/2,550*Settings.RATE);
        title.setBubbleLike(true);
        title.setRatio(0.003f);

        BeatButton btn_play = new BeatButton(Assets.play, new Action() {
            @Override
            public boolean act(float delta) {
                // Switching screens calls hide() on this screen, which disposes backstage while
                // the stage is still acting.
                game.setScreen(new LevelScreen(game));
                return true;
            }
        });
        btn_play.setPosition((Settings.WIDTH - btn_play.getWidth()) / 2, 290 * Settings.RATE);

        Image board = new Image(Assets.board);
        // Puts the board flush against the right edge. The slide-in action below starts from this
        // position.
        board.setPosition(Settings.WIDTH - board.getWidth(), 75);

        MyImageButton btn_rate = new MyImageButton(Assets.rate);
        btn_rate.setPosition(70 * Settings.RATE, 85 * Settings.RATE);
        btn_rate.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                IceBubble.myRequestHandler.rate();

                return true;
            }
        });

        // Refreshes the sign-in flag every time the menu is shown.
        IceBubble.hasLogin=IceBubble.myRequestHandler.isSignIn();

        MyImageButton btn_rank = new MyImageButton(Assets.leadboard);
        btn_rank.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                Utilities.showLeaderBoard();
                return true;
            }
        });
        // Each icon in the bottom row sits just right of the previous one, overlapping it by 5
        // units: rate, rank, sound, then music.
        btn_rank.setPosition(btn_rate.getRight() - 5, btn_rate.getY());

        backstage.addActor(title);
        backstage.addActor(btn_play);
        backstage.addActor(board);
        backstage.addActor(btn_rate);
        backstage.addActor(btn_rank);

        final CheckButton soundButton = new CheckButton(Assets.sound[0], Assets.sound[1]);
        // Defaults to checked when no value has been stored yet.
        soundButton.setCheck(Settings.prefs.getBoolean(Settings.SOUND_ON, true));
        soundButton.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Flips the state based on the current flag, then stores the new value and flushes
                // it so it survives a restart.
                soundButton.setCheck(!soundButton.isActivited);
                Settings.prefs.putBoolean(Settings.SOUND_ON, soundButton.isActivited);
                Settings.prefs.flush();
                return true;
            }
        });
        soundButton.setPosition(btn_rank.getRight() - 5, btn_rank.getY());

        final CheckButton musicButton = new CheckButton(Assets.music[0], Assets.music[1]);
        musicButton.setCheck(Settings.prefs.getBoolean(Settings.MUSIC_ON, true));
        musicButton.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                musicButton.setCheck(!musicButton.isActivited);
                Settings.prefs.putBoolean(Settings.MUSIC_ON, musicButton.isActivited);
                // Starts the looping menu track only if it is not already playing, which avoids a
                // restart. Turning music off pauses and then stops the track.
                if (musicButton.isActivited) {
                    if (!Assets.music_bgmenu.isPlaying()) {
                        Assets.music_bgmenu.setLooping(true);
                        Assets.music_bgmenu.play();
                    }
                } else {
                    if (Assets.music_bgmenu.isPlaying()) {
                        Assets.music_bgmenu.pause();
                        Assets.music_bgmenu.stop();
                    }
                }
                Settings.prefs.flush();
                return true;
            }
        });
        musicButton.setPosition(soundButton.getRight() - 5, soundButton.getY());

        backstage.addActor(soundButton);
        backstage.addActor(musicButton);

        backstage.setMyKeyAction(new MyGameStage.MyKeyAction() {
            @Override
            public void keyDownAction(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    IceBubble.myRequestHandler.exit();

                }
            }
        });
        // Jumps the board instantly off-screen by its own width, then slides it back over 0.3 s
        // with a sine ease.
        board.addAction(Actions.sequence(Actions.moveBy(board.getWidth(), 0),
                        Actions.moveBy(-board.getWidth(), 0, 0.3f, Interpolation.sine))
        );

        // Centred origins make the scaling in the show-up action grow from each icon's middle
        // instead of its corner.
        Utilities.setCenterOrigin(btn_rank);
        Utilities.setCenterOrigin(btn_rate);
        Utilities.setCenterOrigin(soundButton);
        Utilities.setCenterOrigin(musicButton);
        btn_rank.addAction(getShowUPAction());
        btn_rate.addAction(getShowUPAction());
        soundButton.addAction(getShowUPAction());
        musicButton.addAction(getShowUPAction());
        // Input must point at the new stage, or the buttons would get no touches.
        Gdx.input.setInputProcessor(backstage);

        Utilities.playBgMusic(Assets.music_bgmenu);
    }

    /**
     * Each call builds a new sequence because an action can run on only one actor. The icon is
     * hidden and scaled by -1 (from 1 to 0). After 0.3 s it becomes visible, grows to 1.1 over 0.2
     * s, then settles back to 1.0 over 0.1 s.
     */
    public Action getShowUPAction() {
        return Actions.sequence(Actions.visible(false), Actions.scaleBy(-1, -1), Actions.delay(0.3f, Actions.visible(true))
                , Actions.scaleBy(1.1f, 1.1f, 0.2f, Interpolation.sine), Actions.scaleBy(-0.1f, -0.1f, 0.1f, Interpolation.sine));
    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {
        // Saves game data and stops the menu track when the app is paused. resume() restarts the
        // track.
        Utilities.saveDataToFile();
        Utilities.stopMusic(Assets.music_bgmenu);
    }

    @Override
    public void resume() {
        Utilities.playBgMusic(Assets.music_bgmenu);
    }

    @Override
    public void dispose() {
        backstage.dispose();

    }
}
