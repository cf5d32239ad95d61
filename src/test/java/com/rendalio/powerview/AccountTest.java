/*
 * Drives the app's account features under Robolectric against two local HTTP servers, a cloud and
 * a hub, which each test starts through the StandIns rule. A test brings the app to the state it
 * needs, either through the screens or through the shortcuts signedIn and register, which call the
 * servers directly. It then taps and types with the AppRunner helpers and checks the views
 * together with what the servers recorded: accounts, mails, hub configs, integrations and actions.
 * Replies arrive asynchronously, so the helpers and the tests poll with until instead of reading
 * at once. HubManager and HDAccountManager are singletons reached through getInstance, so their
 * state lasts from one test to the next.
 */
package com.rendalio.powerview;

import static com.rendalio.powerview.AppRunner.tap;
import static com.rendalio.powerview.AppRunner.until;
import static com.rendalio.powerview.StandIns.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendalio.pvcore.data.api.account.HDAccountManager;
import com.rendalio.pvcore.data.api.account.RemoteService;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.data.prefs.PVAccountCredentialStore;
import com.rendalio.pvcore.util.EmailCensorUtil;
import com.rendalio.pvcore.v2.PrimaryActivity;
import com.rendalio.pvcore.v2.account.NativeSignInActivity;
import com.rendalio.pvcore.v2.account.NativeSignUpVerifyActivity;
import com.rendalio.pvcore.v2.account.PowerViewAccountActivity;
import com.rendalio.pvcore.v2.scenes.ScenesFragment;
import com.rendalio.pvcore.v2.startup.ChooseHubActivity;
import com.rendalio.standin.cloud.StandInCloud;
import jcifs.netbios.NameServiceClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import retrofit2.HttpException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The cloud account against the stand-in cloud (127.0.17.2) and a stand-in hub (127.0.17.1). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Address the hub server is started on; the register URL and every StandIns.get call are built
     * from it.
     */
    private static final String HUB = "127.0.17.1";
    /**
     * Address given to startCloud; links are built from cloud.url() rather than from this
     * constant.
     */
    private static final String CLOUD = "127.0.17.2";
    /**
     * The account that signedIn creates; most assertions on account state compare against it.
     */
    private static final String EMAIL = "ann@example.com";

    /**
     * Each test starts its servers through this rule; the handle startCloud returns answers the
     * account, mails, actions and signIn queries the tests use.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    @Before
    public void setUp() {
        // HubManager is a process-wide singleton, so hubs left by an earlier test are cleared
        // before each one.
        HubManager.getInstance().clearHubs();
        AppRunner.acceptOnboarding();
    }

    /** The text of the dialog on show, once it has one (a loading dialog gives way to an answer). */
    private static String dialog(Activity activity, int titleId) {
        // The title string is resolved once so the wait below compares plain text on every poll.
        String title = activity.getString(titleId);
        // The wait needs all three checks to hold: a loading dialog shown first has another title
        // and is passed over until the answer dialog replaces it.
        until(activity, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && title.contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText()));
        // The cast cannot fail here, because the wait above has already seen this dialog as a
        // MaterialDialog.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    /** The main screen's drawer header opens the account screen. */
    private static Activity openAccount(PrimaryActivity primary) {
        // Header view 0 is the drawer header; its click fires the intent that nextStarted then
        // picks up and starts.
        primary.navigationView.getHeaderView(0).performClick();
        return AppRunner.start(AppRunner.nextStarted(primary, 500));
    }

    /** Taps a view and starts the screen it opens. */
    private static Activity click(Activity activity, int id) {
        tap(activity, id);
        // The intent is taken from the activity that was tapped, so the Activity returned is the
        // new screen and not the old one.
        return AppRunner.start(AppRunner.nextStarted(activity, 5000));
    }

    /**
     * setText runs the field's text watchers, which is why typing the e-mail alone is enough to
     * enable the sign-up button.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens a link the way a browser would; the page. */
    private static String open(String link) throws IOException {
        // A plain GET with no cookies or headers, as a mail client following the link would send
        // it.
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        // The link is the assertion message, so a failing status shows which link failed.
        assertEquals(link, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // readAllBytes reads the whole body before the stream is closed by the try block.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** An account made as a new user makes it (sign-up, the mail's link), signed in on this phone. */
    private static String signedIn(StandInCloud cloud) throws IOException {
        // The sign-up JSON goes straight to the cloud, bypassing the screens; countryId NZ and
        // postal code 6011 are what the details test later expects to read back as New Zealand and
        // 6011.
        send("POST", cloud.url() + "api/v4/users/rcUserSignUp", "{\"user\":{\"email\":\"" + EMAIL
                + "\",\"password\":\"secret\",\"verifyPassword\":\"secret\",\"firstName\":\"Ann\","
                + "\"lastName\":\"Lee\",\"countryId\":\"NZ\",\"postalCode\":\"6011\",\"acceptTOS\":true}}");
        // The first mail to EMAIL is the verification mail, and opening its link marks the account
        // verified.
        open(link(cloud.mails(EMAIL).get(0)));
        PVAccountCredentialStore.PVAccountCredentials credentials = new PVAccountCredentialStore.PVAccountCredentials();
        credentials.setUserEmail(EMAIL);
        // The key comes from the cloud's own sign-in for the password given at sign-up.
        credentials.setPvKey(cloud.signIn(EMAIL, "secret"));
        // Credentials go into both the persistent store and the HDAccountManager singleton, the
        // two places the tests later read.
        new PVAccountCredentialStore(RuntimeEnvironment.getApplication()).putCredentials(credentials);
        HDAccountManager.getInstance().setLoginCredentials(credentials);
        // Returned so register and the Nest and remote tests can pass the same key to the hub.
        return credentials.getPvKey();
    }

    /** Registers the stand-in hub to the signed-in account, as the register screen asks the hub to. */
    private static void register(String pvKey) throws IOException {
        // The hub reports 200 here; the tests that need the cloud to see the hub start it with
        // --cloud.
        assertEquals(200, send("POST", "http://" + HUB + "/api/register", "{\"pvKey\":\"" + pvKey + "\"}"));
    }

    private static String link(String mail) {
        Matcher m = Pattern.compile("http://\\S+").matcher(mail);
        // Fails with the whole mail as its message when no link is found.
        assertTrue(mail, m.find());
        return m.group();
    }

    @Test
    public void signUpVerifyAndSignIn() throws Exception {
        // Only the cloud handle is kept; the hub is started so the app has a hub to talk to.
        StandInCloud cloud = standIns.startCloud(CLOUD);
        standIns.start(HUB);
        Activity account = openAccount(AppRunner.launchToMain());

        Activity signUp = click(account, R.id.button_signup);
        Spinner countries = signUp.findViewById(R.id.sign_up_country);
        // The country list fills asynchronously, and setSelection before that would have nothing
        // to select.
        until(signUp, () -> countries.getCount() > 0);
        type(signUp, R.id.sign_up_first_name, "Ann");
        type(signUp, R.id.sign_up_last_name, "Lee");
        type(signUp, R.id.sign_up_password, "secret");
        type(signUp, R.id.sign_up_password_copy, "secret");
        type(signUp, R.id.sign_up_postal, "K1A 0B1");
        // Position 1 is the entry later read back as Canada, which the cloud stores as CA.
        countries.setSelection(1);
        tap(signUp, R.id.sign_up_terms);
        // Only the checkbox is ticked; the separate terms-of-use link below is what launches a
        // browser intent.
        assertNull("ticking the terms opens nothing", shadowOf(signUp).getNextStartedActivity());
        tap(signUp, R.id.sign_up_terms_of_use);
        assertEquals(Intent.ACTION_VIEW, shadowOf(signUp).getNextStartedActivity().getAction());
        // Every other field is filled by now, so the e-mail is the one field still keeping the
        // submit button disabled.
        assertFalse("no e-mail, no sign-up", signUp.findViewById(R.id.sign_up_submit).isEnabled());
        type(signUp, R.id.sign_up_email, "ann@example.com");
        assertTrue(signUp.findViewById(R.id.sign_up_submit).isEnabled());

        Activity verify = click(signUp, R.id.sign_up_submit);
        assertEquals(NativeSignUpVerifyActivity.class, verify.getClass());
        assertEquals("Canada", countries.getSelectedItem());
        assertEquals("CA", cloud.account("ann@example.com").getAsJsonObject("userData").get("countryId").getAsString());
        assertFalse(cloud.account("ann@example.com").get("verified").getAsBoolean());
        TextView resend = verify.findViewById(R.id.resend_email_button);
        assertTrue(resend.getText().toString().contains("ann@example.com"));
        tap(verify, R.id.resend_email_button);
        // The resend produces a second mail alongside the first.
        until(verify, () -> cloud.mails("ann@example.com").size() == 2);
        List<String> mails = cloud.mails("ann@example.com");
        // Both mails carry the same link, so a resend keeps the first token valid.
        assertEquals(link(mails.get(0)), link(mails.get(1)));
        // Opening the link of the second mail is enough to verify the account.
        open(link(mails.get(1)));
        assertTrue(cloud.account("ann@example.com").get("verified").getAsBoolean());

        Activity signIn = click(verify, R.id.sign_in_btn);
        assertEquals(NativeSignInActivity.class, signIn.getClass());
        type(signIn, R.id.hd_account_email, "ann@example.com");
        type(signIn, R.id.hd_account_password, "wrong");
        tap(signIn, R.id.hd_account_sign_in);
        // A wrong password leaves the user on this screen with an error dialog that shows the
        // invalid-password text.
        assertEquals(signIn.getString(R.string.rc_error_invalid_password), dialog(signIn, R.string.error));
        type(signIn, R.id.hd_account_password, "secret");
        tap(signIn, R.id.hd_account_sign_in);
        // A successful sign-in finishes the screen, and the account state is checked only after
        // that.
        until(signIn, signIn::isFinishing);
        assertEquals(HDAccountManager.AccountStatus.CONNECTED, HDAccountManager.getInstance().getAccountStatus());
        assertEquals("ann@example.com",
                new PVAccountCredentialStore(RuntimeEnvironment.getApplication()).getCurrentCredentials().getUserEmail());
        // A fresh launch checks that the account screen reads the stored credentials, not state
        // held by the sign-in screen.
        Activity signedIn = openAccount(AppRunner.launchToMain());
        AppRunner.until(() -> assertEquals("ann@example.com",
                ((TextView) signedIn.findViewById(R.id.label_account_name)).getText().toString()));
    }

    @Test
    public void forgotPasswordSendsItsRequest() throws Exception {
        // --account seeds a verified account with that e-mail and password, so no sign-up is
        // needed.
        StandInCloud cloud = standIns.startCloud(CLOUD, "--account", "ann@example.com:secret");
        standIns.start(HUB);
        Activity signIn = click(openAccount(AppRunner.launchToMain()), R.id.button_signin);

        // skip_login is the control on the sign-in screen that opens the password reset screen.
        Activity forgot = click(signIn, R.id.skip_login);
        type(forgot, R.id.email_input, "ann@example.com");
        tap(forgot, R.id.submit_button);

        assertEquals(forgot.getString(R.string.please_check_your_email), dialog(forgot, R.string.reset_email_sent));
        // Exactly one mail, because the seeded account received none before this request.
        assertEquals(1, cloud.mails("ann@example.com").size());
        // The reset link opens a page offering a new password.
        assertTrue(open(link(cloud.mails("ann@example.com").get(0))).contains("password"));
    }

    @Test
    public void accountDetailsEmailPreferencesSignOutAndDelete() throws Exception {
        StandInCloud cloud = standIns.startCloud(CLOUD);
        standIns.start(HUB);
        signedIn(cloud);
        Activity account = openAccount(AppRunner.launchToMain());
        // The label fills once the account screen has loaded the profile.
        AppRunner.until(() -> assertEquals(EMAIL,
                ((TextView) account.findViewById(R.id.label_account_name)).getText().toString()));

        Activity details = click(account, R.id.item_account);
        TextView country = details.findViewById(R.id.country_label);
        // The country label starts empty and fills once the details arrive, so the test waits for
        // text before comparing it.
        until(details, () -> country.getText().length() > 0);
        assertEquals("New Zealand", country.getText().toString());
        // The four values match the sign-up JSON that signedIn sent.
        assertEquals(Arrays.asList(EMAIL, "Ann", "Lee", "6011"), Arrays.asList(
                ((TextView) details.findViewById(R.id.email_label)).getText().toString(),
                ((TextView) details.findViewById(R.id.first_name_label)).getText().toString(),
                ((TextView) details.findViewById(R.id.last_name_label)).getText().toString(),
                ((TextView) details.findViewById(R.id.postal_code_label)).getText().toString()));

        // The edit button in the details opens the e-mail preference switches.
        Activity preferences = click(details, R.id.v2_nav_edit_btn);
        CompoundButton promotional = preferences.findViewById(R.id.switch_promo);
        CompoundButton operational = preferences.findViewById(R.id.switch_utility);
        // A new account starts with promotional mail off and operational mail on.
        AppRunner.until(() -> assertEquals(Arrays.asList(false, true),
                Arrays.asList(promotional.isChecked(), operational.isChecked())));
        promotional.performClick();
        // Each switch click is sent to the cloud on its own, so the test waits for the flag there
        // to change before clicking the next switch.
        until(preferences, () -> cloud.account(EMAIL).getAsJsonObject("userData").get("newsletterFlag").getAsBoolean());
        operational.performClick();
        until(preferences, () -> !cloud.account(EMAIL).getAsJsonObject("userData").get("operationalEmailFlag").getAsBoolean());

        tap(details, R.id.delete_btn);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialog(details, R.string.request_submitted).contains(EMAIL));
        // The account is flagged for deletion and left in place, so signing out below still works.
        assertTrue(cloud.account(EMAIL).get("deletionRequested").getAsBoolean());
        // Two mails: the verification mail from signedIn and one for the deletion request.
        assertEquals(2, cloud.mails(EMAIL).size());
        ShadowDialog.getLatestDialog().dismiss();
        tap(details, R.id.sign_out_btn);
        // Signing out returns to the account screen.
        assertEquals(PowerViewAccountActivity.class.getName(),
                AppRunner.nextStarted(details, 5000).getComponent().getClassName());
        assertEquals(HDAccountManager.AccountStatus.UNKNOWN, HDAccountManager.getInstance().getAccountStatus());
        // Both the in-memory status and the persisted credentials are cleared.
        assertNull(new PVAccountCredentialStore(RuntimeEnvironment.getApplication()).getCurrentCredentials());
    }

    @Test
    public void registerTheHubListItAndUnregisterIt() throws Exception {
        StandInCloud cloud = standIns.startCloud(CLOUD);
        // --cloud tells the hub where the cloud is, so registering through the hub reaches the
        // account.
        standIns.start(HUB, "--cloud", cloud.url());
        signedIn(cloud);
        PrimaryActivity primary = AppRunner.launchToMain();
        Activity account = openAccount(primary);
        // A signed-in account with no registered hub shows the unregistered layout and its
        // register button.
        until(account, () -> account.findViewById(R.id.unregistered_state_layout).getVisibility() == View.VISIBLE);

        Activity register = click(account, R.id.button_register);
        // box_finish appears only when registration has completed.
        until(register, () -> register.findViewById(R.id.box_finish).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) register.findViewById(R.id.tv_register_progress_desc)).getText().toString().contains("Stand-in Hub"));
        assertTrue(((TextView) register.findViewById(R.id.tv_hub_registered_desc)).getText().toString().contains("Stand-in Hub"));
        // The hub now reports the account e-mail it was registered to.
        assertEquals(EMAIL, StandIns.get(HUB, "/api/register").getAsJsonObject().get("emailAddress").getAsString());
        JsonArray hubs = cloud.account(EMAIL).getAsJsonArray("hubConfigs");
        assertEquals(1, hubs.size());
        // The cloud's hubId is the serial the details list shows for this hub.
        String serial = hubs.get(0).getAsJsonObject().get("hubId").getAsString();
        tap(register, R.id.btn_finish);
        // Finish closes the register screen.
        assertTrue(register.isFinishing());

        Activity back = openAccount(primary);
        // The registration label names the account once the account screen sees the hub as
        // registered.
        until(back, () -> EMAIL.contentEquals(((TextView) back.findViewById(R.id.label_registration_name)).getText()));
        Activity details = click(back, R.id.item_account);
        RecyclerView list = details.findViewById(R.id.registered_hubs_list);
        // rowTexts joins a row's texts with " | ", so the one row reads as name, serial and the
        // unregister label.
        AppRunner.until(() -> assertEquals(Arrays.asList("Stand-in Hub | " + serial + " | " + details.getString(R.string.account_unregister_hub)),
                AppRunner.rowTexts(list)));
        // The started intent is dropped; the call serves as a wait so the list has laid out its
        // rows, since findViewHolderForAdapterPosition gives null for a row not laid out.
        AppRunner.nextStarted(details, 100);
        // Unregistering has to clear the row, the cloud's hub config and the hub's own
        // registration, checked in that order below.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.disassociate).performClick();
        until(details, () -> list.getAdapter().getItemCount() == 0);
        AppRunner.until(() -> assertEquals(0, cloud.account(EMAIL).getAsJsonArray("hubConfigs").size()));
        AppRunner.until(() -> assertFalse(StandIns.get(HUB, "/api/register").getAsJsonObject().has("emailAddress")));
    }

    /** Picks the row of a scene dialog's list that shows a name, as a tap on it would. */
    @SuppressWarnings("unchecked")
    private static void pick(MaterialDialog dialog, String name) {
        RecyclerView list = dialog.getRecyclerView();
        List<String> rows = AppRunner.rowTexts(list);
        int row = 0;
        // A row matches only when one of its " | "-separated texts equals the name: "Good Night |
        // 3" matches Good Night, "Good Night Light" does not.
        while (row < rows.size() && !Arrays.asList(rows.get(row).split(" \\| ")).contains(name)) {
            row++;
        }
        // The message lists every row, so a missing scene shows what the dialog offered.
        assertTrue(name + " not in " + rows, row < rows.size());
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound for the row, so the pick works even when the
        // dialog's list has not laid that row out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        // The click runs the listener the adapter set while binding, as a tap on that row would.
        holder.itemView.performClick();
    }

    /** Opens a Nest scene screen from the details, turns it on and saves the scene picked; the hub's Nest settings. */
    private static JsonObject nestScene(Activity details, int row, String scene) throws IOException {
        Activity automation = click(details, row);
        // The intent is dropped; the call lets the automation screen settle before its switch is
        // clicked.
        AppRunner.nextStarted(automation, 200);
        // The switch is turned on before the scene is chosen.
        automation.findViewById(R.id.nest_switch).performClick();
        tap(automation, R.id.select_scene_button);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The scene list loads asynchronously, and pick would find no rows before it does.
        until(automation, () -> dialog.getRecyclerView().getAdapter().getItemCount() > 0);
        pick(dialog, scene);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TextView name = automation.findViewById(R.id.scene_name);
        // The chosen scene's name on the screen shows the save has gone through, after which the
        // hub's settings are read.
        until(automation, () -> scene.contentEquals(name.getText()));
        return StandIns.get(HUB, "/api/integrations").getAsJsonObject().getAsJsonObject("integrations").getAsJsonObject("nest");
    }

    @Test
    public void linkNestPickAStructureSetItsScenesAndSwitchItOff() throws Exception {
        StandInCloud cloud = standIns.startCloud(CLOUD);
        standIns.start(HUB, "--cloud", cloud.url());
        // The hub is registered to the account first, since the Nest flow asks for a hubId.
        register(signedIn(cloud));
        Activity account = openAccount(AppRunner.launchToMain());
        // The Nest card is waited for before it is clicked.
        until(account, () -> account.findViewById(R.id.card_nest).getVisibility() == View.VISIBLE);

        Activity login = click(account, R.id.card_nest);
        WebView web = login.findViewById(R.id.webView);
        ShadowWebView browser = shadowOf(web);
        // The web view must have loaded the cloud's Nest authorization page for this hub.
        assertTrue(browser.getLastLoadedUrl(), browser.getLastLoadedUrl().startsWith(cloud.url() + "authorizeWithNest?hubId="));
        // the sign-in page, as the web view loads it, and its form sent with two homes
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getLastLoadedUrl()).openConnection();
        // The extra headers the app gave the web view are copied, so the cloud sees the same
        // request the web view would send.
        browser.getLastAdditionalHttpHeaders().forEach(page::setRequestProperty);
        String html;
        try (InputStream in = page.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The form's hidden token ties the POST below to this page load.
        Matcher token = Pattern.compile("name=\"token\" value=\"(\\w+)\"").matcher(html);
        assertTrue(html, token.find());
        HttpURLConnection form = (HttpURLConnection) new URL(cloud.url() + "authorizeWithNest").openConnection();
        // Redirects are not followed, so the 303 and its Location header can be read and handed to
        // the app.
        form.setInstanceFollowRedirects(false);
        form.setRequestMethod("POST");
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            // homes is the URL-encoded text "Home, Cabin", which gives the account two structures.
            out.write(("token=" + token.group(1) + "&homes=Home%2C+Cabin").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(303, form.getResponseCode());
        // The redirect target goes to the app's WebViewClient as a page start, which is where the
        // app leaves the login screen.
        browser.getWebViewClient().onPageStarted(web, form.getHeaderField("Location"), null);

        Activity structures = AppRunner.start(AppRunner.nextStarted(login, 500));
        RecyclerView homes = structures.findViewById(R.id.recycler_view);
        // Both homes from the form show up as rows.
        until(structures, () -> homes.getAdapter().getItemCount() == 2);
        // Continue stays disabled until a structure is picked.
        assertFalse(structures.findViewById(R.id.continue_button).isEnabled());
        AppRunner.nextStarted(structures, 100);
        // Row 1 is the second home, Cabin, matching index 1 of the cloud's nestStructures read
        // below.
        homes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity details = click(structures, R.id.continue_button);
        String cabin = cloud.account(EMAIL).getAsJsonArray("hubConfigs").get(0).getAsJsonObject()
                .getAsJsonArray("nestStructures").get(1).getAsJsonObject().get("structure_id").getAsString();
        // The structure picked in the app ends up as the hub's selected structure.
        AppRunner.until(() -> assertEquals(cabin,
                StandIns.get(HUB, "/api/integrations").getAsJsonObject().getAsJsonObject("integrations")
                        .getAsJsonObject("nest").get("selectedStructure").getAsString()));
        TextView structureName = details.findViewById(R.id.nest_details_structure_name);
        until(details, () -> "Cabin".contentEquals(structureName.getText()));

        // Each pick sets an enabled flag and a scene type number on the hub's Nest settings, and
        // the two picks store different type numbers.
        JsonObject nest = nestScene(details, R.id.nest_details_config_home_away, "Good Night");
        assertTrue(nest.get("hdAwayEnabled").getAsBoolean());
        assertEquals(1, nest.get("hdAwaySceneType").getAsInt());
        nest = nestScene(details, R.id.nest_details_config_away_home, "Wake Up");
        assertTrue(nest.get("hdRHREnabled").getAsBoolean());
        assertEquals(2, nest.get("hdRHRSceneType").getAsInt());

        tap(details, R.id.disable_nest_button);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the disable closes the details screen.
        until(details, details::isFinishing);
        // Switching Nest off clears the structures in the cloud and the integration on the hub.
        AppRunner.until(() -> assertFalse(cloud.account(EMAIL).getAsJsonArray("hubConfigs").get(0).getAsJsonObject().has("nestStructures")));
        AppRunner.until(() -> assertFalse(StandIns.get(HUB, "/api/integrations").getAsJsonObject().getAsJsonObject("integrations").has("nest")));
    }

    @Test
    public void alexaAndGoogleScreensOpenTheirGuides() throws Exception {
        StandInCloud cloud = standIns.startCloud(CLOUD);
        standIns.start(HUB, "--cloud", cloud.url());
        register(signedIn(cloud));
        PrimaryActivity primary = AppRunner.launchToMain();

        // The same check runs for both drawer items; only the expected guide file differs.
        for (int item : new int[]{R.id.nav_alexa, R.id.nav_google}) {
            // performIdentifierAction returns true only when the menu item was handled.
            assertTrue(primary.navigationView.getMenu().performIdentifierAction(item, 0));
            Activity screen = AppRunner.start(AppRunner.nextStarted(primary, 500));
            tap(screen, R.id.get_started);
            Intent guide = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, guide.getAction());
            // The message is the guide URI, so a wrong link shows itself when the check fails.
            assertTrue(guide.getDataString(), guide.getDataString().endsWith(
                    item == R.id.nav_alexa ? "amazon-alexa-guide.pdf" : "google-assistant-guide.pdf"));
        }
    }

    /** Whether a view tree shows a text (a snackbar's, say). */
    private static boolean shows(View view, String text) {
        // A depth-first search: the root is checked first, then each child in order; contentEquals
        // needs the whole text, not a part of it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // A view that is neither a matching TextView nor a group, or a group with no matching
        // descendant, gives false.
        return false;
    }

    @Test
    public void remoteHubFoundThroughTheAccountRunsItsSceneThroughTheCloud() throws Exception {
        StandInCloud cloud = standIns.startCloud(CLOUD);
        // A NetBIOS port of -1 is passed so that the hub cannot be found on the local network.
        standIns.start(HUB, "--cloud", cloud.url(), "--netbios-port", "-1");
        // The name service is pointed at port 9, so local discovery also gets no answer and the
        // hub can be reached only through the account's hub configs in the cloud.
        System.setProperty(NameServiceClient.SERVER_SETTING, HUB + ":9"); // no hub answers on this network
        register(signedIn(cloud));
        // The serial is the key under which the cloud records actions for this hub.
        String serial = cloud.account(EMAIL).getAsJsonArray("hubConfigs").get(0).getAsJsonObject().get("hubId").getAsString();

        List<Activity> screens = AppRunner.launch(8000);
        // The launch ends on the hub chooser because no local hub was found.
        Activity choose = screens.get(screens.size() - 1);
        assertEquals(ChooseHubActivity.class, choose.getClass());
        RecyclerView hubs = choose.findViewById(R.id.recycler_view);
        // until keeps polling until the lambda returns a row whose label is the hub's name, and
        // then returns that row.
        View remote = AppRunner.until(() -> {
            for (int i = 0; i < hubs.getChildCount(); i++) {
                TextView label = hubs.getChildAt(i).findViewById(R.id.hub_label);
                if (label != null && "Stand-in Hub".contentEquals(label.getText())) {
                    return hubs.getChildAt(i);
                }
            }
            return null;
        });
        remote.performClick();
        // Choosing a remote hub first asks, in a dialog that names the hub, whether to connect
        // through the cloud.
        assertTrue(dialog(choose, R.string.remote_connect).contains("Stand-in Hub"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Activity validate = AppRunner.start(AppRunner.nextStarted(choose, 500));
        // The validating screen opens the main screen once the hub has been checked through the
        // cloud.
        PrimaryActivity primary = (PrimaryActivity) AppRunner.start(AppRunner.nextStarted(validate, 8000));
        AppRunner.nextStarted(primary, 1000);
        assertTrue(HubManager.getInstance().getSelectedHub().isRemote());
        AppRunner.until(() -> assertEquals("Stand-in Hub", primary.getSupportActionBar().getTitle().toString()));
        // the tabs a remote hub cannot use tell why, naming the hub
        ((ViewGroup) primary.disabledTabs.getChildAt(0)).getChildAt(0)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        String warning = dialog(primary, R.string.remote_connect);
        // The warning is the feature-warning text formatted with the hub's name.
        assertEquals(primary.getString(R.string.remote_connect_feature_warning, "Stand-in Hub"), warning);
        assertTrue(warning.contains("Stand-in Hub"));
        ShadowDialog.getLatestDialog().dismiss();

        // Page 2 of the pager is the scenes tab.
        primary.viewPager.setCurrentItem(2);
        AppRunner.nextStarted(primary, 500);
        // The list is read from inside the ScenesFragment that the pager shows.
        RecyclerView scenes = AppRunner.list(primary, ScenesFragment.class, R.id.recycler_view);
        AppRunner.until(() -> assertTrue(AppRunner.rowTexts(scenes).toString(),
                AppRunner.rowTexts(scenes).contains("Good Night")));
        int row = AppRunner.rowTexts(scenes).indexOf("Good Night");
        // Scrolling first makes sure the row has a holder to click.
        scenes.scrollToPosition(row);
        AppRunner.nextStarted(primary, 100);
        scenes.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.click_area).performClick();
        // The wait needs exactly one action for the hub and a status that has left 0, so the
        // action's outcome is already recorded.
        until(primary, () -> cloud.actions(serial).size() == 1
                && cloud.actions(serial).get(0).getAsJsonObject().get("status").getAsInt() != 0);
        JsonObject action = cloud.actions(serial).get(0).getAsJsonObject();
        // Both type and status are 1 for this activation.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(action.get("type").getAsInt(), action.get("status").getAsInt()));
        int goodNight = -1;
        // The hub keeps scene names Base64-encoded, so each is decoded before it is compared with
        // Good Night.
        for (JsonElement scene : StandIns.get(HUB, "/api/scenes").getAsJsonObject().getAsJsonArray("sceneData")) {
            if ("Good Night".equals(new String(Base64.getDecoder().decode(scene.getAsJsonObject().get("name").getAsString()),
                    StandardCharsets.UTF_8))) {
                // If several scenes were named Good Night, the last one listed would win; with
                // none, -1 remains.
                goodNight = scene.getAsJsonObject().get("id").getAsInt();
            }
        }
        // The action names the Good Night scene's id as its resource.
        assertEquals(goodNight, action.get("resourceId1").getAsInt());
        // the app polls the cloud for its pending actions and tells of the outcome
        String activated = primary.getString(R.string.remote_scene_activated);
        // The snackbar is found by searching the whole window for the activated text.
        until(primary, () -> shows(primary.getWindow().getDecorView(), activated));
    }

    @Test
    public void credentialStoreKeepsTheOneAccountSignedIn() {
        PVAccountCredentialStore store = new PVAccountCredentialStore(RuntimeEnvironment.getApplication());
        // A new store starts with no credentials.
        assertNull(store.getCurrentCredentials());
        PVAccountCredentialStore.PVAccountCredentials ann = new PVAccountCredentialStore.PVAccountCredentials();
        ann.setUserEmail(EMAIL);
        ann.setPvKey("key-1");
        store.putCredentials(ann);
        assertEquals("key-1", store.getCurrentCredentials().getPvKey());
        // The same credentials are found both as the current ones and by their e-mail.
        assertEquals("key-1", store.getCredentials(EMAIL).getPvKey());

        PVAccountCredentialStore.PVAccountCredentials bob = new PVAccountCredentialStore.PVAccountCredentials();
        bob.setUserEmail("bob@example.com");
        store.putCredentials(bob); // no key: not kept
        assertEquals(EMAIL, store.getCurrentCredentials().getUserEmail());
        bob.setPvKey("key-2");
        store.putCredentials(bob); // a new sign-in replaces the last
        assertEquals("bob@example.com", store.getCurrentCredentials().getUserEmail());
        // Replacing the current account drops the old one entirely; the store holds one account at
        // a time.
        assertNull(store.getCredentials(EMAIL));

        store.deleteCredentials(EMAIL); // not the one kept: nothing changes
        assertEquals("key-2", store.getCurrentCredentials().getPvKey());
        store.deleteCredentials("bob@example.com");
        // Deleting the account that is kept leaves the store empty.
        assertNull(store.getCurrentCredentials());
        // A null e-mail finds nothing.
        assertNull(store.getCredentials(null));
    }

    @Test
    public void onlyA401FromTheAccountServerSignsTheUserOut() throws Exception {
        StandInCloud cloud = standIns.startCloud(CLOUD);
        // This test does not start a hub, since only account-server calls are made.
        signedIn(cloud);
        HDAccountManager manager = HDAccountManager.getInstance();
        PVAccountCredentialStore store = new PVAccountCredentialStore(RuntimeEnvironment.getApplication());

        // another refusal (no such hub in the account) keeps the session
        Throwable notFound = manager.getApi().getNestStructures("0000000000000000").ignoreElement().blockingGet();
        assertEquals(404, ((HttpException) notFound).code());
        assertNotNull(manager.getApi().getUserProfile().blockingGet());
        // After a 404 the account status is still INITIALIZED.
        assertEquals(HDAccountManager.AccountStatus.INITIALIZED, manager.getAccountStatus());

        // a new password set from another device: the key this phone holds stops working
        RemoteService.PostForgotPasswordRequest forgot = new RemoteService.PostForgotPasswordRequest();
        forgot.user.email = EMAIL;
        // The reset is requested through the app's own API client, as another device could do.
        manager.getApi().forgotPasswordForEmail(forgot).blockingAwait();
        // Mail 0 is the verification mail from signedIn, so the reset mail is mail 1; its token is
        // everything after "token=".
        String token = link(cloud.mails(EMAIL).get(1)).replaceAll(".*token=", "");
        HttpURLConnection reset = (HttpURLConnection) new URL(cloud.url() + "reset").openConnection();
        reset.setRequestMethod("POST");
        reset.setDoOutput(true);
        try (OutputStream out = reset.getOutputStream()) {
            out.write(("token=" + token + "&password=new-secret").getBytes(StandardCharsets.UTF_8));
        }
        // The password is changed on the cloud, making the key this phone holds stale.
        assertEquals(200, reset.getResponseCode());

        Throwable unauthorized = manager.getApi().getUserProfile().ignoreElement().blockingGet();
        assertEquals(401, ((HttpException) unauthorized).code());
        // The 401 clears the status, the manager's credentials and the stored ones.
        assertEquals(HDAccountManager.AccountStatus.UNKNOWN, manager.getAccountStatus());
        assertNull(manager.getLoginCredentials());
        assertNull(store.getCurrentCredentials());
    }

    @Test
    public void emailsAreCensoredKeepingTheirDomain() {
        String dot = "\u2022";
        // Null gives an empty string rather than an error.
        assertEquals("", EmailCensorUtil.censorEmail(null));
        // Text without an @ comes back unchanged.
        assertEquals("no-domain", EmailCensorUtil.censorEmail("no-domain"));
        // A one-letter local part is fully masked: "a" becomes one dot.
        assertEquals(dot + "@example.com", EmailCensorUtil.censorEmail("a@example.com"));
        // A three-letter local part keeps its first letter: "ann" becomes "a" and two dots.
        assertEquals("a" + dot + dot + "@example.com", EmailCensorUtil.censorEmail(EMAIL));
        // At five letters only the first is kept: "abcde" becomes "a" and four dots.
        assertEquals("a" + dot + dot + dot + dot + "@x.io", EmailCensorUtil.censorEmail("abcde@x.io"));
        // At six letters two are kept at each end: "abcdef" becomes "ab", two dots, "ef".
        assertEquals("ab" + dot + dot + "ef@x.io", EmailCensorUtil.censorEmail("abcdef@x.io"));
        // The middle of a long local part becomes two dots whatever its length: the five hidden
        // letters of "johnathan" still give two dots.
        assertEquals("jo" + dot + dot + "an@example.com", EmailCensorUtil.censorEmail("johnathan@example.com"));
    }
}
