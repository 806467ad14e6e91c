/*
 * Application subclass that, after the base SDK application's own onCreate, initializes the
 * CSMaster SDK in landscape with setOpenAccredit enabled. That runs once per process start, before
 * any activity. attachBaseContext only delegates to the superclass.
 */
package lanvoMex;

import android.content.Context;

import com.cs.master.entity.CSMasterConfig;
import com.lib.csmaster.sdk.CSMasterApplication;
import com.lib.csmaster.sdk.CSMasterSDK;

public class GameApplication extends CSMasterApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化相关配置
        CSMasterConfig config = new CSMasterConfig();
        config.setLandscape(true);
        config.setOpenAccredit(true);
        CSMasterSDK.getInstance().initApplication(this, config);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
