/*
 * Drives the signup screen under Robolectric against a node member service started once for the
 * whole class, on the port taken from AppController.domainName. Each test opens the screen through
 * open, fills in and submits the form through signUp, then lets waitFor idle the main looper until
 * the screen finishes or a snackbar shows, since replies arrive asynchronously. The service keeps
 * running between tests, so registrations made by one test are still known to later ones; each
 * test therefore signs up with mobile numbers no other test uses. restoreSettings resets the
 * static URL and referrer code after every test.
 */
package com.TelleRix.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.TelleRix.Controller.AppController;
import com.TelleRix.R;
import com.TelleRix.Utils.PrefManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest
{
    /**
     * Kept so restoreSettings can put the URL back after unreachableServiceEndsInErrorSnackbar
     * points it at port 1.
     */
    private static final String SIGNUP_URL = AppController.domainNameSignUP;
    private static Process memberService;

    @BeforeClass
    public static void startMemberService() throws Exception
    {
        // With domainName as shown, this gives 8093, the port that both service URLs use.
        String port = String.valueOf(new URL(AppController.domainName).getPort());
        // Because stderr is merged into stdout, the readLine below returns whichever line comes
        // first; it returns null, failing the assertion, only when the process closes its output
        // without printing anything.
        memberService = new ProcessBuilder("node", "stubs/server.js", port).redirectErrorStream(true).start();
        // The stand-in prints a line once it listens
        assertNotNull(new BufferedReader(new InputStreamReader(memberService.getInputStream())).readLine());
    }

    @AfterClass
    public static void stopMemberService()
    {
        memberService.destroy();
    }

    @After
    public void restoreSettings()
    {
        // These are static fields, so they outlive a test; without this reset, a changed URL or
        // referrer code would carry into the next test.
        AppController.domainNameSignUP = SIGNUP_URL;
        AppController.referrerCode = null;
    }

    @Test
    public void launcherOpensSignupScreen()
    {
        Application app = RuntimeEnvironment.getApplication();
        // Set before launch, because the referral field is expected to come prefilled with this
        // code.
        AppController.referrerCode = "REF42";
        // The manifest's launcher intent must name SignupActivity, so the app opens on this
        // screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.TelleRix");
        assertEquals(SignupActivity.class.getName(), launch.getComponent().getClassName());

        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class, launch.putExtra("fname", "Asha")).setup().get();

        assertEquals("Asha", text(activity, R.id.input_full_name));
        assertEquals("REF42", text(activity, R.id.input_referrel));
        // isShown needs the view and every ancestor to be visible, so each field and the button
        // must really be on screen, not merely present in the layout.
        for (int id : new int[]{R.id.input_last_name, R.id.input_mobile_number, R.id.input_emailId, R.id.input_pass,
                R.id.input_confirm_pass, R.id.signup}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals("Sign Up", text(activity, R.id.signup));
        // Robolectric records a runtime permission request as a started activity with this action,
        // so this shows that opening the screen without a granted permission asks for one.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicking every ImageButton child of the toolbar presses its navigation button, which
        // must finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signUpRegistersAndLogsIn() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the device id are both in place before open, and the stored imei is
        // checked at the end.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        SignupActivity activity = open(null);

        signUp(activity, "9000000001", "secret1");
        Field request = SignupActivity.class.getDeclaredField("jObjectSignupData");
        request.setAccessible(true);
        // The transaction password in the request must differ from 9000, the first four digits of
        // the mobile number entered.
        assertNotEquals("9000", ((JSONObject) request.get(activity)).getString("MemberTransactionPassword"));
        // The checks below need the service's answer, which arrives only once the screen has
        // finished.
        waitFor(activity::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Login Successfully", ShadowToast.getTextOfLatestToast());
        HashMap<String, String> user = new PrefManager(app).getUserDetails();
        assertEquals("9000000001", user.get("userId"));
        assertEquals("secret1", user.get("password"));
        assertEquals("356938035643809", user.get("imei"));
        // memberId is not entered in the form, so only its presence is checked.
        assertNotNull(user.get("memberId"));
    }

    @Test
    public void phoneStateGrantedInDialogStoresImeiAtLogin() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        SignupActivity activity = open(null);
        // Here the permission is granted after open and reported as if the user allowed it in the
        // dialog; the device id must still reach the stored details.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        signUp(activity, "9000000006", "secret6");
        waitFor(activity::isFinishing);

        assertEquals("356938035643809", new PrefManager(app).getUserDetails().get("imei"));
    }

    @Test
    public void memberRegistersAnotherMember() throws Exception
    {
        // This first signup saves its details, and the second screen, opened with regBy Member,
        // uses them as the sponsor.
        SignupActivity sponsorScreen = open(null);
        signUp(sponsorScreen, "9000000002", "secret2");
        waitFor(sponsorScreen::isFinishing);

        SignupActivity activity = open("Member");
        signUp(activity, "9000000003", "secret3");
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Registered"));
    }

    @Test
    public void fieldMistakeIsMarkedAndNothingSent()
    {
        SignupActivity activity = open(null);
        // Nine digits instead of the ten used elsewhere: the mobile field gets an error, and no
        // progress dialog ever appears, which shows no request was sent.
        signUp(activity, "900000001", "secret1");

        assertEquals("Enter Valid Mobile Number", ((TextView) activity.findViewById(R.id.input_mobile_number)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusalsShowTheirErrorAndKeepTheScreen() throws Exception
    {
        SignupActivity first = open(null);
        signUp(first, "9000000004", "secret4");
        waitFor(first::isFinishing);

        SignupActivity again = open(null);
        // The same number a second time must be refused, with the service's message in a snackbar
        // while the screen stays open.
        signUp(again, "9000000004", "secret4");
        waitFor(() -> snackbarText(again) != null);
        assertEquals("Mobile number 9000000004 is already registered", snackbarText(again));
        assertFalse(again.isFinishing());

        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        HashMap<String, String> sponsor = prefManager.getUserDetails();
        assertEquals("9000000004", sponsor.get("userId"));
        // Keeps the saved user id and memberId but swaps in the password wrong1, so the next
        // member signup sends sponsor credentials the service rejects.
        prefManager.createUserDetails("Asha", "9000000004", "", sponsor.get("memberId"),
                "asha@example.com", "Rao", "", "9000000004", "wrong1", "", null, null);
        SignupActivity member = open("Member");
        signUp(member, "9000000005", "secret5");
        waitFor(() -> snackbarText(member) != null);
        assertEquals("Invalid sponsor user id or password", snackbarText(member));
        assertFalse(member.isFinishing());
    }

    @Test
    public void noNetworkAtResumeShowsSnackbar()
    {
        // With no active network, the snackbar must appear once setup has resumed the screen and
        // the looper has run.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SignupActivity activity = open(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Device Not ! Connected to Internet", snackbarText(activity));
    }

    @Test
    public void connectivityChangeReachesOpenScreen()
    {
        Application app = RuntimeEnvironment.getApplication();
        SignupActivity activity = open(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar must be absent at first, so the one asserted below can only come from the
        // broadcast.
        assertNull(snackbarText(activity));

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The receiver AppController registered reports false to its listener; the snackbar
        // appearing shows that the open screen is that listener.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Device Not ! Connected to Internet", snackbarText(activity));
    }

    @Test
    public void unreachableServiceEndsInErrorSnackbar() throws Exception
    {
        // Nothing listens on port 1 of localhost, so the request fails and comes back through the
        // error path.
        AppController.domainNameSignUP = "http://localhost:1/Registration";
        SignupActivity activity = open(null);
        signUp(activity, "9000000009", "secret9");
        // The progress dialog is up as soon as the form is sent, before any reply.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        waitFor(() -> snackbarText(activity) != null);

        assertEquals("memberRegistraiont", snackbarText(activity));
        // On failure the screen must both show its error snackbar and dismiss the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static SignupActivity open(String regBy)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupActivity.class);
        // A null regBy leaves the extra out entirely rather than storing a null value.
        if (regBy != null) {
            intent.putExtra("regBy", regBy);
        }
        // setup runs create, start, postCreate, resume and visible, so the form is laid out and
        // the resume-time checks have run by the time this returns.
        return Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
    }

    private static void signUp(SignupActivity activity, String mobile, String password)
    {
        ((TextView) activity.findViewById(R.id.input_full_name)).setText("Asha");
        ((TextView) activity.findViewById(R.id.input_last_name)).setText("Rao");
        ((TextView) activity.findViewById(R.id.input_mobile_number)).setText(mobile);
        ((TextView) activity.findViewById(R.id.input_emailId)).setText("asha@example.com");
        ((TextView) activity.findViewById(R.id.input_pass)).setText(password);
        ((TextView) activity.findViewById(R.id.input_confirm_pass)).setText(password);
        // Both password fields get the same value, so a test can make validation fail through the
        // mobile number alone.
        activity.findViewById(R.id.signup).performClick();
    }

    private static String text(SignupActivity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String snackbarText(SignupActivity activity)
    {
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        // Null means no snackbar has been shown on this screen.
        return snackbar == null ? null : snackbar.getText().toString();
    }

    // Volley answers on the main looper: idle it until the result shows, for ten seconds at most
    private static void waitFor(Callable<Boolean> done) throws Exception
    {
        // 200 rounds of 50 ms give the ten-second cap. The condition is checked before each sleep,
        // so a result already showing returns at once. If the last round passes without the
        // condition holding, the loop simply ends and leaves the failure to the caller's asserts.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
