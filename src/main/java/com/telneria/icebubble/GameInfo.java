/*
 * Holds the player's saved progress: counters plus one LevInfo record per level in levs. saveScore
 * marks a level finished and raises its record, and updateLevs advances x_active_count. The
 * getters and totals read records that getLevInfo finds by searching on the level number.
 */
package com.telneria.icebubble;

class GameInfo{
	
	public int x_active_count;
	public int x_HP;
	public long x_HP_second;
	public int x_gold;
	
	
	public int x_deepSeaBombNum;
	public int x_superBombPmt;
	
	public int x_steelPmt;
	public int x_steelUnlock;
	
	public int x_waveNum;
	public int x_wavePmt;
	public int x_waveUnlock;
	
	public int x_addbubble;
	
	public int x_bossLevAll;
	
	public int x_lockAllLevsByMoney=1;
	
	public static class LevInfo{
		public int level;
		public int maxScore;
		public int finishInfo;
		public int starNum;
		
		public LevInfo(){}		
		public LevInfo(int lev){
			level=lev;
			finishInfo=0;
			maxScore=0;
			starNum=0;
		}		
		/**
		 * Only raises starNum: with maxScore 500 and 3 stars, updateMaxScore(600, 2) leaves 600
		 * and 3.
		 */
		public void updateMaxScore(int score,int stars){
			maxScore=score;
			if (stars>starNum) {
				starNum=stars;
			}			
		}		
	}	
	public LevInfo[] levs;
	
	/**
	 * Returns true only for a strictly higher score; finishInfo goes from 0 to 1 on success and is
	 * never reset.
	 */
	public boolean saveScore(int total_ball,int level,int score,boolean success){
		boolean new_record=false;
		if(getLevInfo(level).finishInfo!=1&&success){
			getLevInfo(level).finishInfo=1;
		}
		if(score>getLevInfo(level).maxScore){
			new_record=true;
			getLevInfo(level).updateMaxScore(score,Utilities.ScoreToStars(total_ball,level,score,success));
		}
		
		return new_record;
	}
	
	/**
	 * Linear search on the level field, not the array index; null when no record matches.
	 */
	public LevInfo getLevInfo(int lev){			
		for(int i=0;i<levs.length;i++){
			if(lev==levs[i].level){
				return levs[i];
			}
		}
		return null;
	}
	public void updateLevs(int level){
		// Never lowers the count; level 10 gives 11, and the result is capped at max_level-1.
		if(level+1>x_active_count){
			x_active_count=level+1;
			//更新过关状态
			if(x_active_count>=Settings.SpeNums.max_level-1){
				x_active_count=Settings.SpeNums.max_level-1;
			}
		}
	}
	public int getScoreInLevel(int level){
		return getLevInfo(level).maxScore;
	}
	public int getStarsInLevel(int level){
		return getLevInfo(level).starNum;
	}
	public boolean getFinishInfo(int level){
		return getLevInfo(level).finishInfo==1;
	}
	public int getTotalStar(){
		int starnum=0;
		// Requires a record for each level from 0 to max_level-1.
		for(int i=0;i<Settings.SpeNums.max_level;i++){
			starnum+=getLevInfo(i).starNum;
		}
		return starnum;
	}
	public int getTotalScore(){
		int score=0;
		for(int i=0;i<Settings.SpeNums.max_level;i++){
			score+=getLevInfo(i).maxScore;
		}
		return score;
	}
}
