/*
 * Mutable holder for the player's session: the SDK login result, a lazily created pay-info object,
 * and the server id, user id and name that JavaScript reports. The getters and setters read and
 * write plain fields with no synchronization.
 */
package game.vo;

import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

public final class GameClientVO {
	//登录获取的缓存数据
	private CSMasterGotUserInfo userInfo;
	//支付信息
	private CSMasterCpPayInfo payInfo;
	 //服务器id
	private int serverId;
	 //用户id
	private int userID; 
	 //用户名
	private String userName;
	 //平台子用户数据(用户提交到第三方平台其他信息）
	private CSMasterPlatformSubUserInfo platSubUserInfo;

	public CSMasterCpPayInfo getPayInfo() {
		// Created on first request, so this getter never returns null and hands back the same
		// instance afterwards.
		if (payInfo == null) {
			payInfo  = new CSMasterCpPayInfo();
		}
		return payInfo;
	}
	public CSMasterPlatformSubUserInfo getPlatSubUserInfo() {
		return platSubUserInfo;
	}
	public int getServerId() {
		return serverId;
	}
	public int getUserID() {
		return userID;
	}

	/**
	 * Null until setUserInfo is called; SDKManager.login uses null here to decide between a fresh
	 * SDK login and replaying the cached one.
	 */
	public CSMasterGotUserInfo getUserInfo() {
		return userInfo;
	}

	public String getUserName() {
		return userName;
	}

	public void setServerId(int serverId) {
		this.serverId=serverId;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}


	public void setUserInfo(CSMasterGotUserInfo userInfo) {
		this.userInfo = userInfo;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}

}
