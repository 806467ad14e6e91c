package game.cfg;

import android.content.pm.PackageManager;

import demo.JSBridge;

/**
 * Values the manifest's meta-data gives the game.
 */
public final class MainifestCfg {
	private static MainifestCfg instance;

	public static synchronized MainifestCfg ins() {
		if (instance == null) {
			instance = new MainifestCfg();
		}
		return instance;
	}

	/**
	 * The platform of meta-data CS_PLATFORM (a number is read as its text), or "" when there is
	 * none.
	 */
	public String getPlatform() {
		try {
			Object platform = JSBridge.mMainActivity.getPackageManager()
					.getApplicationInfo(JSBridge.mMainActivity.getPackageName(), PackageManager.GET_META_DATA).metaData.get("CS_PLATFORM");
			return platform == null ? "" : platform.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
