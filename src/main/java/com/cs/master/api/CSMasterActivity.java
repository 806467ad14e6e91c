package com.cs.master.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cs.csgamesdk.util.ProtocolRequest;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.widget.agreementView.CSGuideAgreeDialog;

/**
 * The consent screen. When the server turns the agreement popup on, the player must agree to the
 * user, privacy and children's agreements before the game goes on (declining ends the process);
 * otherwise it closes at once.
 */
public class CSMasterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProtocolRequest.getPrivacy(this, new ProtocolRequest.IPrivacyCallback() {
            @Override
            public void protocol(boolean isOpen, String userUrl, String privacyUrl) {
                if (!isOpen) {
                    finish();
                    return;
                }
                String childUrl = (String) ConfigUtil.loadConfig(CSMasterActivity.this, new String[]{"etyx_url"}).getSdkConfigMap().get("etyx_url");
                CSGuideAgreeDialog dialog = new CSGuideAgreeDialog(CSMasterActivity.this, userUrl, privacyUrl, childUrl);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        finish();
                    }
                });
                dialog.show();
            }
        });
    }
}
