/*
 * Checks small platform rules of the util classes against the Robolectric application: which value
 * types preferences accept, which channel strings turn each ad SDK flag on, and what the OAID
 * helpers give on a device that has no OAID.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test(expected = IllegalArgumentException.class)
    public void preferencesRefuseATypeTheyCannotStore() {
        // A double value is refused with IllegalArgumentException.
        SharedPreferenceUtil.savePreference(context, "price", 6.5d);
    }

    @Test
    public void toutiaoOpensForJrttChannelsWithTheManifestAdId() {
        assertEquals(1681, ToutiaoSDKUtil.getAdid(context));
        // Channel jrtt_9377 turns switch_sdk on and a later ks_9377 turns it off again, so each
        // call sets the flag anew.
        ToutiaoSDKUtil.initToutiao(context, "jrtt_9377");
        assertTrue(ToutiaoSDKUtil.switch_sdk);
        ToutiaoSDKUtil.initToutiao(context, "ks_9377");
        assertFalse(ToutiaoSDKUtil.switch_sdk);
    }

    @Test
    public void gatesWithoutTheirKeysStayClosedOnTheirOwnChannels() {
        GismSDKUtil.init(context, "uc_9377");
        KuaishouSDKUtil.init(context, "ks_9377");
        IqiyiSDKUtil.init(context, "iqiyi_9377", "");
        // Joined with || so the check fails if any one of the three flags opened; IqiyiSDKUtil
        // gets an empty third argument.
        assertFalse(GismSDKUtil.OPEN || KuaishouSDKUtil.OPEN || IqiyiSDKUtil.OPEN);
    }

    @Test
    public void oaidIsEmptyWhereTheDeviceHasNone() {
        // Seeded with a non-null value so that assertNull proves the callback ran and passed null.
        String[] got = {"unset"};
        OaIdUtils.initOAID(context, oaid -> got[0] = oaid);
        assertNull(got[0]);
        assertEquals("", OaIdUtils.getOAID());
        assertNull(OaIdUtils.getToutiaoOaid());
        // The input id=OAID:1 yields OAID:1.
        assertEquals("OAID:1", OaIdUtils.substringFromOAID("id=OAID:1"));
    }
}
