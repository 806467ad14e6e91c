/*
 * Holds a game's launch configuration: ids, server addresses, referer and channel values, a
 * numeric platform, the device identifier, and three feature switches. The switches are primitive
 * booleans that only their setters change, so they stay false until set. One constructor leaves
 * every field at its default and the other fills all but the switches and the _server and
 * referer_param fields.
 */
package com.cs.csgamesdk.entity;

public class GameParams {
	private String gameId;
	private String referer;
	private String server;
	private String developerServer;
	private int platform;
	private String device_imei;
	private String game;
	private String _server;  //靠靠渠道容错用
	private String referer_param; //后续参数
	private boolean sdk_pay_report_open; //是否开启sdk上报功能
	private boolean sdk_red_bag_open; //是否开启sdk红包功能
	private boolean sdk_zhaoshang_alipay_open; //是否需要打开支付宝
	private String ad_param; //后续参数
	private String union; //后续参数

	public boolean isSdk_pay_report_open() {
		return sdk_pay_report_open;
	}

	public void setSdk_pay_report_open(boolean sdk_pay_report_open) {
		this.sdk_pay_report_open = sdk_pay_report_open;
	}

	public boolean isSdk_red_bag_open() {
		return sdk_red_bag_open;
	}

	public void setSdk_red_bag_open(boolean sdk_red_bag_open) {
		this.sdk_red_bag_open = sdk_red_bag_open;
	}

	public boolean isSdk_zhaoshang_alipay_open() {
		return sdk_zhaoshang_alipay_open;
	}

	public void setSdk_zhaoshang_alipay_open(boolean sdk_zhaoshang_alipay_open) {
		this.sdk_zhaoshang_alipay_open = sdk_zhaoshang_alipay_open;
	}

	/**
	 * After this constructor the strings are null, platform is 0 and every switch is false.
	 */
	public GameParams(){}
	
	/**
	 * Arguments are stored in field order. The int platform goes through setPlatform and game
	 * through setGame, while the others are assigned directly.
	 */
	public GameParams(String gameId, String referer, String server, String developerServer, String Platform, int platform, String device_imei,String game,String ad_param,String union) {
		super();
		this.gameId = gameId;
		this.referer = referer;
		this.server = server;
		this.developerServer = developerServer;
		this.setPlatform(platform);
		this.device_imei = device_imei;
		this.setGame(game);
		this.ad_param = ad_param;
		this.union = union;
	}
	/**
	 * These accessors read and write the server field. It is separate from _server, which has its
	 * own get_server/set_server pair.
	 */
	public String getJQServer() {
		return server;
	}
	public void setJQServer(String server) {
		this.server = server;
	}
	public String getDeveloperServer() {
		return developerServer;
	}
	public void setDeveloperServer(String developerServer) {
		this.developerServer = developerServer;
	}
	public String getGameId() {
		return gameId;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public String getReferer() {
		return referer;
	}
	public void setReferer(String referer) {
		this.referer = referer;
	}
	public int getPlatform() {
		return platform;
	}
	public void setPlatform(int platform) {
		this.platform = platform;
	}
	public String getDevice_imei() {
		return device_imei;
	}
	public void setDevice_imei(String device_imei) {
		this.device_imei = device_imei;
	}
	public String getGame() {
		return game;
	}
	public void setGame(String game) {
		this.game = game;
	}
	/**
	 * Reads _server, not server, so the two values can differ and each must be set on its own.
	 */
	public String get_server() {
		return _server;
	}
	public void set_server(String _server) {
		this._server = _server;
	}
	public String getReferer_param() {
		return referer_param;
	}
	public void setReferer_param(String referer_param) {
		this.referer_param = referer_param;
	}

	public String getAd_param(){
		return ad_param;
	}

	public void setAd_param(String ad_param){
		this.ad_param = ad_param;
	}
	
	public String getUnion(){
		return union;
	}

	public void setUnion(String union){
		this.union = union;
	}
}
