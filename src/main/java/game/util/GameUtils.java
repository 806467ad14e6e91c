package game.util;

import com.cs.master.entity.user.CSMasterGotUserInfo;

import game.vo.GameClientVO;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameUtils {
	/**
	 * True while a signed-in game runs; CallJsUtil.powerChange forwards battery changes only then.
	 */
	public static boolean clientRunning;

	public static GameClientVO clientVO = new GameClientVO();

	/**
	 * The master login as the game script reads it.
	 */
	public static JSONObject resetGotUserInfo(CSMasterGotUserInfo info) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", info.getUid());
			obj.put("userName", info.getUserName());
			obj.put("token", info.getToken());
			obj.put("channel", info.getChannel());
			obj.put("timestamp", info.getTimestamp());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
