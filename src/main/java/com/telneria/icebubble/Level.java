/*
 * Holds one level's ball layouts; calNum stores in ballsNum the count of nonzero entries, and
 * getBallNum counts entries equal to a type.
 */
package com.telneria.icebubble;

public class Level {
	public Levballs levballs=new Levballs();
	public Serveballs serveballs=new Serveballs();
	public int target;
	public int type;
	public void calNum(){
		int k=0;
		for(int i=0;i<levballs.balls.length;i++){
			if(levballs.balls[i]!=0){
				k++;
			}
		}
		levballs.ballsNum=k;
	}
	/**
	 * For balls {0, 3, 3, 1}, getBallNum(3) gives 2 and calNum sets 3.
	 */
	public int getBallNum(int type){
		int k=0;
		for(int i=0;i<levballs.balls.length;i++){
			if(type==levballs.balls[i]){
				k++;
			}
		}
		return k;
	}
	static class Levballs{
		int[] balls;
		int oneline;
		int lines;
		int[][] rowBalls;
		int ballsNum;
	}
	static class Serveballs{
		int[] balls;
		int oneline;
		int lines;
		int[][] rowBalls;
	}
}
