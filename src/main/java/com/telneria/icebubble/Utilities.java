/*
 * Gathers static helpers used across the game: scene2d action builders for idle and impact
 * animations, actor positioning, sound and music playback gated by preference flags, JSON loading
 * and saving of level and progress data, and integer checks that classify a bubble's color code.
 * The static info field holds the loaded GameInfo; saveDataToFile writes it back to the same local
 * file that getGameinfo reads, and submitScore and convertTime read it, so it must be set before
 * those calls. Scoring helpers turn ball counts and level numbers into target scores, stars,
 * rewards and unlock requirements using tables in Settings.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;

public class Utilities {
    static final int HIDE_TIME = -1;

    /**
     * Plain Euclidean distance, e.g. (0,0) to (3,4) gives sqrt(9+16) = 5.
     */
    public static float getDistance(float x1, float y1, float x2, float y2){
        float sum = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        return (float) Math.sqrt(sum);
    }

    public static void log(String msg){
        Gdx.app.log("BubbleSaga", msg);
    }
    /**
     * Endless squash-and-stretch wobble: each cycle waits v seconds, then five sine-eased steps
     * scale X and Y in opposite directions. The X deltas (-0.10, +0.20, -0.15, +0.10, -0.05) and
     * the Y deltas each sum to zero, so every cycle ends at the starting scale and repeats never
     * drift. v is drawn once per call (3 to 6 seconds), so each actor keeps its own fixed
     * interval, which spreads wobbles across bubbles.
     */
    public static Action getBubbleShake(){

        float v = 3 + MathUtils.random() * 3;

        return Actions.forever(Actions.delay(v, Actions.sequence(
                Actions.scaleBy(-0.10F, 0.1F, 0.2F, Interpolation.sine),
                Actions.scaleBy(0.20F, -0.2F, 0.2F, Interpolation.sine),
                Actions.scaleBy(-0.15F, 0.15F, 0.2F, Interpolation.sine),
                Actions.scaleBy(0.10F, -0.1F, 0.1F, Interpolation.sine),
                Actions.scaleBy(-0.05F, 0.05F, 0.1F, Interpolation.sine))
        ));
    }

    public static Action getAnimalShake(){
        // Pause is drawn once, between 3 and 13 seconds; the X steps -f, +2f, -f, +f, -f cancel
        // out, as do the Y steps, so the scale returns to its start after every cycle.
        float v = 10 * MathUtils.random() + 3;
        float factor = 0.1F;
        float time = 0.2F;
        return Actions.forever(Actions.delay(v, Actions.sequence(
                Actions.scaleBy(-factor, factor, time * 2, Interpolation.sine),
                Actions.scaleBy(2 * factor, -2 * factor, time * 2, Interpolation.sine),
                Actions.scaleBy(-factor, factor, time * 2, Interpolation.sine),
                Actions.scaleBy(factor, -factor, time , Interpolation.sine),
                Actions.scaleBy(-factor, factor, time, Interpolation.sine)
        )));
    }
    public static Action getShineAction(){
        float factor = 0.1F;
        float time = 0.5F;
        // Each one-second pulse grows by 0.1 while fading to fully opaque, then shrinks back by
        // the same 0.1 while fading to transparent, so size never drifts across repeats.
        return Actions.forever(Actions.sequence(
                Actions.parallel(
                        Actions.scaleBy(factor, factor, time, Interpolation.sineIn),
                        Actions.alpha(1, time, Interpolation.sineIn)

                ),
                Actions.parallel(
                        Actions.scaleBy(-factor, -factor, time, Interpolation.sineOut),
                        Actions.alpha(0, time, Interpolation.sineOut))
        ));
    }

    public static Action getBeatAction(){
        float factor = 0.1F;
        float time = 0.5F;
        return Actions.forever(Actions.sequence(
                        Actions.scaleBy(factor, factor, time, Interpolation.sineIn),
                        Actions.scaleBy(-factor, -factor, time, Interpolation.sineOut)));

    }


    /**
     * Runs once, taking 0.4 seconds, not forever. MathUtils.random(int,int) gives whole offsets
     * from 5 to 10 inclusive, and the move factors 1, -1.5, 0.7, -0.2 sum to zero, so the actor
     * lands back where it began; e.g. x=8 moves +8, -12, +5.6, -1.6.
     */
    public  static Action getBombShake(){

        float x = MathUtils.random(5, 10);
        float y = MathUtils.random(5, 10);
        float time = 0.1F;
        return Actions.sequence(
                Actions.moveBy(x,y, time),
                Actions.moveBy(-1.5F * x, -1.5F * y, time),
                Actions.moveBy(0.7F * x, 0.7F * y, time),
                Actions.moveBy(-0.2F * x, -0.2F * y, time));

    }

    /**
     * Reads the bundled file for the level, e.g. lev 3 gives "level/level3.tex", and parses it as
     * a Level; calNum runs before the result is returned so callers get it already prepared.
     * readString throws if the file does not exist.
     */
    public static Level getLevelData(int lev){
        FileHandle fh = Gdx.files.internal("level/level"+ lev + ".tex");
        String json = fh.readString();
        Level data = new Json().fromJson(Level.class, json);
        data.calNum();
        return data;
    }

    /**
     * Debug helper that logs getBallNum(70) for every level from start to end, both inclusive,
     * loading each file in turn.
     */
    public static void showBallCountInLevel(int start, int end){
        for(int i = start; i <= end; i++){
            Level lev = Utilities.getLevelData(i);
           Gdx.app.log(i+"==", lev.getBallNum(70)+"");
        }
    }

    /**
     * Finds the first index whose BirdCountLevel threshold is above currentLevId and returns 2
     * plus that index; if no threshold is above it, the result stays 2. For thresholds {10, 30},
     * level 15 stops at index 1 and returns 3.
     */
    public static int getBirdCount(int currentLevId) {
        int num = 2;
        for (int i = 0; i < Settings.BirdCountLevel.length; i++) {
            if (Settings.BirdCountLevel[i] > currentLevId) {
                num += i;
                break;
            }
        }
        return num;
    }

    /**
     * Uses the same threshold search as getBirdCount, but indexes LeftBalls; when no threshold is
     * above currentLevId, index stays 0 and the first entry is returned. LeftBalls needs at least
     * as many entries as BirdCountLevel.
     */
    public static int getLeftBall(int currentLevId) {
        int index = 0;
        for (int i = 0; i < Settings.BirdCountLevel.length; i++) {
            if (Settings.BirdCountLevel[i] > currentLevId) {
                index = i;
                break;
            }
        }
        return Settings.LeftBalls[index];
    }




    public static void setCenterOrigin(Actor actor){
        // Putting the origin at the center makes later scale and rotation actions pivot around the
        // middle of the actor.
        actor.setOrigin(actor.getWidth()/2f, actor.getHeight()/2f);
    }
    public static void setScreenCenter(Actor actor){
        actor.setPosition((Settings.WIDTH - actor.getWidth())/2f, (Settings.HEIGH - actor.getHeight())/2f);
    }
    public static void setParentCenterX(Actor actor, float y){
        // The actor must already be added to a parent, since the parent's width is read here; the
        // same holds for setParentCenterY.
        actor.setPosition((actor.getParent().getWidth()-actor.getWidth())/2f, y);
    }
    public static void setParentCenterY(Actor actor, float x){
        actor.setPosition(x, (actor.getParent().getHeight()-actor.getHeight())/2f);
    }



    public static void playSound(Sound sound) {
        // Sound is on unless the SOUND_ON preference is explicitly false; a missing key counts as
        // on.
        if (Settings.prefs.getBoolean(Settings.SOUND_ON, true))
            sound.play();
    }
    public static void loopSound(Sound sound) {
        if (Settings.prefs.getBoolean(Settings.SOUND_ON, true))
            sound.loop();
    }
    public static void stopSound(Sound sound) {
        // Stopping ignores the preference, so a sound looped before the player turned sound off
        // can still be stopped.
        sound.stop();
    }
    /**
     * 播放背景音乐
     */
    public static void playBgMusic(Music music) {
        // Music counts as on when the MUSIC_ON key is missing.
        if (!Settings.prefs.getBoolean(Settings.MUSIC_ON, true)) {
           return;
        }
        if (music == null) {
           return;
        }
        // Skipping an already playing track stops repeated calls from restarting it from the
        // beginning.
        if (!music.isPlaying()) {
            music.setLooping(true);
            music.setVolume(0.5f);
            music.play();
        }
    }
    /**
     * 停止背景音乐
     *
     * @param music 背景音乐
     */
    public static void stopMusic(Music music) {
        if (music == null){
            return;
        }
        if(music.isPlaying()){
            // Pausing keeps the playback position, so a later playBgMusic resumes rather than
            // starting over.
            music.pause();
        }

    }



    public static Image getBgImage(String name){
        return new Image(getBgTextureRegion(name));
    }
    public static TextureRegion getBgTextureRegion(String name){
        return new TextureRegion(getBgTexture(name));
    }
    /**
     * Each call loads a new Texture, and the getBgImage and getBgTextureRegion wrappers do too;
     * nothing here keeps a reference, so whoever ends up holding it owns the GPU texture and must
     * dispose it. Linear filtering smooths the image when scaled.
     */
    public static Texture getBgTexture(String name){
        Texture texture = new Texture(Gdx.files.internal(Settings.bgpath + name));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }
    public static int getRewardGold(int count) {
        // Counts above 7 are capped, e.g. 9 reads RewardGolds[6]; count must be at least 1,
        // because the array is indexed at count - 1.
        if (count > 7) {
            count = 7;
        }
        return Settings.RewardGolds[count - 1];
    }
    /**
     * Shared save data read by submitScore and convertTime and written by saveDataToFile; it is
     * null until assigned.
     */
    public static GameInfo info;
    public static GameInfo getGameinfo(){
        // Reads the writable local copy of the save file, the same one saveDataToFile overwrites.
        FileHandle fh = Gdx.files.local("info.tex");
        String json = fh.readString();

        GameInfo gameinfo = new Json().fromJson(GameInfo.class, json);

        // Old or partial saves are brought up to max_level entries: with no level array, every
        // entry is created; with a shorter one, existing entries are kept and the rest appended,
        // e.g. 50 saved and a max of 60 keeps 0 to 49 and creates LevInfo(50) to LevInfo(59).
        // Longer arrays are left as they are.
        if(gameinfo.levs == null){
            GameInfo.LevInfo[] levs = new GameInfo.LevInfo[Settings.SpeNums.max_level];
            for(int i = 0; i  < Settings.SpeNums.max_level;i++){
                levs[i] = new GameInfo.LevInfo(i);
            }
            gameinfo.levs = levs;
        }else if(gameinfo.levs.length < Settings.SpeNums.max_level){
            GameInfo.LevInfo[] levs = new GameInfo.LevInfo[Settings.SpeNums.max_level];
            for(int i = 0; i  < Settings.SpeNums.max_level;i++){
                if(i < gameinfo.levs.length){
                    levs[i] = gameinfo.levs[i];
                }else{
                    levs[i] = new GameInfo.LevInfo(i);
                }

            }
            gameinfo.levs = levs;
        }
        return gameinfo;
    }

    public static void submitScore(){
        // Only a strict improvement over the stored best (0 when unset) is saved, flushed to disk,
        // and then forwarded to the request handler.
        int old_score = Settings.prefs.getInteger(Settings.BEST_SCORE, 0);
        int currentScore = info.getTotalScore();
        if ( currentScore > old_score){
            Settings.prefs.putInteger(Settings.BEST_SCORE, currentScore);
            Settings.prefs.flush();
            IceBubble.myRequestHandler.submitScore(currentScore);
        }
    }



    public static String convertTime(int time){
        // Remaining seconds are the time needed for the current x_HP step minus the elapsed time,
        // shown as zero-padded mm:ss; e.g. 600 needed and 125 elapsed leaves 475, giving "07:55".
        // Minutes above 99 simply print more digits.
        int lefttime = Settings.hpNeedTimes[info.x_HP] - time;
        int minutes = lefttime / 60;
        int seconds = lefttime % 60;
        String minuteText, secondText;
        if(minutes < 10){
            minuteText = "0" + minutes;
        }else{
            minuteText = "" + minutes;
        }
        if(seconds < 10){
            secondText = "0" + seconds;
        }else{
            secondText = "" + seconds;
        }
        return minuteText + ":" + secondText;
    }





    /*
get/save data
 */

    public static void saveDataToFile(){
        Json json = new Json();
        String jsonStr;
        FileHandle fh = Gdx.files.local("info.tex");

        // Nothing is written while info is null; otherwise the whole file is replaced, because
        // append is false.
        if(info != null){
            jsonStr = json.toJson(info);
            fh.writeString(jsonStr, false);
        }
    }



    public static boolean isStonePlate(final int color) {
        return color == Settings.SpeBubs.plate2;
    }

    public static boolean isWoodPlate(final int color) {
        return color == Settings.SpeBubs.plate1;
    }

    public static boolean isBossLevel(final int levelId){
        return false;
    }

    /**
     * Level ids are matched one-based against BossLevel, so currentLevId 19 matches an entry of
     * 20; the first match returns its UnlockStar count, and no match returns 0.
     */
    public static int getUnlockStars(final int currentLevId) {
        int starCount = 0;
        for (int i = 0; i < Settings.BossLevel.length; i++) {
            if (currentLevId + 1 == Settings.BossLevel[i]) {
                starCount = Settings.UnlockStar[i];
                break;
            }
        }
        return starCount;
    }

    public static boolean isBirdLevel(int levelId){
        return true;
    }

    public static int getCurrentLarlevOrder(final int levelId){
        int larlev = 0;
        // Scans from the end for the highest index whose boss level is below levelId + 1, giving
        // larlev = index + 1, or 0 if none; the result cycles 1 to 5, e.g. larlev 7 gives 7 % 5 +
        // 1 = 3.
        for (int i = Settings.BossLevel.length - 1; i >= 0; i--) {
            if (levelId + 1 > Settings.BossLevel[i]) {
                larlev = i + 1;
                break;
            }
        }
        return larlev % 5 + 1;
    }

    public static int getBossLevelOrder(final int levelId){
        int order = 0;
        // With no break, the last matching index wins, and 0 is returned both for a match at index
        // 0 and for no match.
        for (int i = 0; i < Settings.BossLevel.length; i++) {
            if (levelId + 1 == Settings.BossLevel[i]) {
                order = i;
            }
        }
        return order;
    }

    public static int getBirdLevelOrder(final int levelId){
        return 0;
    }


    public static boolean isBoss(int color){
        boolean res = false;
        for(int i = 0; i < Settings.bosses.length; i++) {
            if (color == Settings.bosses[i]) {
                res = true;
                break;
            }
        }

        return res;
    }



    public static boolean isKey(int color){
        return color == Settings.SpeBubs.bubKey;
    }

    public static boolean isDoor(int color){
        return color == Settings.SpeBubs.bubDoor;
    }

    public static boolean isBlack(final int color){
        return color == Settings.SpeBubs.black;
    }

    public static void MEM_LOG(){

    }

    public static boolean isEnegy(final int color){
        return color == Settings.SpeBubs.energy;
    }

    public static boolean isEmpty(final int color) {
        return color == Settings.SpeBubs.empty;
    }


    public static boolean isGold(final int color) {
        return color == Settings.SpeBubs.bubGold;
    }


    public static boolean isQues(final int color) {
        return color == Settings.SpeBubs.ques;
    }


    public static boolean isDown(final int color) {
        return color == Settings.SpeBubs.down;
    }


    public static boolean isMul(final int color) {
        return color == Settings.SpeBubs.mul;
    }

    public static boolean isIce(final int color) {
        // This and the next four checks accept two codes each, the base code and its _s
        // counterpart.
        return color == Settings.SpeBubs.ice || color == Settings.SpeBubs.ice_s;
    }


    public static boolean isBomb(final int color) {
        return color == Settings.SpeBubs.bomb || color == Settings.SpeBubs.bomb_s;
    }


    public static boolean isBubV(final int color) {
        return color == Settings.SpeBubs.bubV || color == Settings.SpeBubs.bubV_s;
    }


    public static boolean isSteel(final int color) {
        return color == Settings.SpeBubs.steel || color == Settings.SpeBubs.steel_s;
    }


    public static boolean isWave(final int color) {
        return color == Settings.SpeBubs.wave || color == Settings.SpeBubs.wave_s;
    }


    public static boolean isDye(final int color) {
        // The range checks here and below are inclusive at both ends, with bounds from
        // Settings.SpeNums.
        return color >= Settings.SpeNums.dyeFirst && color <= Settings.SpeNums.dyeLast;
    }


    public static boolean isSplit(final int color) {
        return color >= Settings.SpeNums.splitFirst && color <= Settings.SpeNums.splitLast;
    }


    public static boolean isBase(final int color) {
        return color >= Settings.SpeNums.baseFirst && color <= Settings.SpeNums.baseLast;
    }


    public static boolean isBird(final int color) {
        return color >= Settings.SpeNums.birdFirst && color <= Settings.SpeNums.birdLast;
    }

    /**
     * Maps a group size to a tier from 1 to 6 in steps of two: 4 to 5 gives 1, 8 to 9 gives 3, 14
     * or more gives 6. Sizes below 4 also give 1.
     */
    public static int goodTips(int groupNum){
        int linkPicNum = 1;
        if (groupNum >= 4 && groupNum <= 5) {
            linkPicNum = 1;
        } else if (groupNum >= 6 && groupNum <= 7) {

            linkPicNum = 2;
        } else if (groupNum >= 8 && groupNum <= 9) {

            linkPicNum = 3;
        } else if (groupNum >= 10 && groupNum <= 11) {

            linkPicNum = 4;
        } else if (groupNum >= 12 && groupNum <= 13) {

            linkPicNum = 5;
        } else if (groupNum >= 14) {

            linkPicNum = 6;
        }
        return linkPicNum;
    }

    public static int ScoreToStars(int total_ball, int lev, int currentScore, boolean pass){
        if(pass){
            int star = 0;
            // Checks the highest star rate first and returns index + 1 for the first threshold the
            // score reaches, so the best earned star count wins; a score below even the first
            // threshold gives 0.
            for(int i= Settings.starNumRate.length -1; i >= 0; i--){
                int lvscore = getLevelScore(total_ball, lev);

                if(currentScore >= lvscore * Settings.starNumRate[i]
                        ){
                    star = i+1;
                    break;
                }
            }
            return star;
        }else{
            return 0;
        }

    }

    public static int getLevelScore(int totalball, int level) {
        int factor ;
        // Level 0 to 19 uses level + 60; 20 to 99 uses integer division, e.g. level 45 gives 67 +
        // 2*2 = 71; 100 and above, and negative levels, fall to the last branch, e.g. level 150
        // gives 65 + 3*3 = 74.
        if(level>=0 && level <20){
            factor = level + 60;
        }else if(level >=20 && level < 100){
            factor = 67 + (level / 20) * 2;
        }else{
            factor = 65 + (level/50)*3;
        }
        // E.g. 50 balls on level 45 give 50 * 71 * 10 = 35500.
        return totalball * factor * 10;
    }

    /**
     * signin and showLeaderBoard differ only in the flag passed to signIn.
     */
    public static void signin(){
        IceBubble.myRequestHandler.signIn(false);
    }
    public static void showLeaderBoard(){
        IceBubble.myRequestHandler.signIn(true);
    }

}
