package com.gallalia.gk.battle;

import android.content.Context;

/**
 * 
 * <p>
 * Path: com.gallalia.gk.battle.BattleCenter
 * </p>
 * 
 * <p>
 * Description: 该类是竞技服务中心，提供同步更新每个人的得分，游戏结束上传得分等方法.
 * </p>
 */
public class BattleCenter {
	
	/**
	 * 
	 * 提交分数
	 * 
	 * 
	 * 
	 * @param context
	 * 
	 * @param score
	 *            玩家实时分数
	 * 
	 */
	public static void submitBattleScore(Context context, String score) {
		
		BattleClient.getInstance().submitBattleScore(score);
	}
	
	/**
	 * 
	 * 用于同步更新每个人的得分
	 * 
	 * 
	 * 
	 * 
	 * 
	 * @param rouletteCount
	 *            大转盘次数
	 * 
	 * @param myScore
	 *            玩家实时积分
	 * 
	 */
	public static void updateLocalBattleScore(int rouletteCount, int myScore) {
		
		BattleClient.getInstance().updateLocalBattleScore(rouletteCount,
				myScore);
	}
}
