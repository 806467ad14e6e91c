/*
 * Checks the consent screens at game start. CSMasterActivity, launched with no application
 * meta-data, shows CSGuideAgreeDialog. Its three links each start CSAgreement with the page URL in
 * the typeUrl extra, CSAgreement loads that URL into its WebView, and the agree button dismisses
 * the dialog and finishes the activity. A second test shows CSAppProtcolPanel for one type and
 * checks the page it loads.
 */
package com.cs.master.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.master.widget.agreementView.CSAgreement;
import com.cs.master.widget.agreementView.CSAppProtcolPanel;
import com.cs.master.widget.agreementView.CSGuideAgreeDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @Rule
    public StandIn server = new StandIn();

    /** The host app's manifest has no meta-data: the built-in pages and game id serve. */
    @Before
    public void hostWithoutMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo returns the shadow's own record, so setting metaData to
        // null changes what the app reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
    }

    @Test
    public void consentShowsWhenThePopupIsOnLinksOpenAgreementsAndAgreeGoesOn() {
        // PrivacyBean is a shared instance, so its data is cleared before the activity starts.
        PrivacyBean.getInstance().setData(null);
        CSMasterActivity activity = Robolectric.buildActivity(CSMasterActivity.class).setup().get();
        // The dialog may show after setup returns, so the latest dialog is awaited.
        Dialog dialog = StandIn.await(ShadowDialog::getLatestDialog);
        assertTrue(dialog instanceof CSGuideAgreeDialog);

        // links and urls are parallel arrays: the link at index i must open the URL at the same
        // index.
        String[] links = {"txt_register_jq_protocol", "txt_register_jq_private_protocol", "txt_register_jq_private_protocol1"};
        String[] urls = {"https://www.gamesdk.example/yhxy.html", "https://www.gamesdk.example/ysxy.html", "https://m.portal.example/childPrivacyAgreement"};
        for (int i = 0; i < links.length; i++) {
            dialog.findViewById(ResourceUtil.getId(activity, links[i])).performClick();
            // getNextStartedActivity takes each intent off the queue, so each pass reads the start
            // made by its own click.
            Intent agreement = shadowOf(activity).getNextStartedActivity();
            assertEquals(CSAgreement.class.getName(), agreement.getComponent().getClassName());
            assertEquals(urls[i], agreement.getStringExtra("typeUrl"));
        }
        CSAgreement page = Robolectric.buildActivity(CSAgreement.class, new Intent().putExtra("typeUrl", urls[0])).setup().get();
        assertEquals(urls[0], shadowOf((WebView) page.findViewById("web_agreement")).getLastLoadedUrl());

        // The activity is not finishing before the tap, so the finish seen afterwards comes from
        // agreeing.
        assertFalse(activity.isFinishing());
        dialog.findViewById(ResourceUtil.getId(activity, "btn_login_login")).performClick();
        StandIn.await(activity::isFinishing);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void protocolPanelShowsThePageOfItsType() {
        CSAppProtcolPanel panel = new CSAppProtcolPanel(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "ysxy");
        panel.show();
        WebView page = panel.findViewById(ResourceUtil.getId(panel.getContext(), "web_agreement"));
        // Type ysxy maps to a fixed page that differs from the ysxy.html link in the consent
        // dialog.
        assertEquals("https://cdn.studio.example/html/lhcs_20211022.html", shadowOf(page).getLastLoadedUrl());
    }
}
