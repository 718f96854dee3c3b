/*
 * Robolectric tests that drive MainActivity the way a user would, by starting it from its launcher
 * intent, tapping an operator tile that swaps a fragment into fr_container, then tapping that
 * fragment's amount tiles and checking the intent each tap starts. Every amount tile is expected
 * to send the code *799*00000000*amount#, as an ACTION_DIAL intent by default and as ACTION_CALL
 * once CALL_PHONE is granted. Somnet's tests also seed the "MyPref" preferences before start,
 * because its tiles show and send the saved prices only when all of them are usable. The
 * permission and the preferences must be set before start(), since they are read by the activity
 * that start() creates.
 */
package com.dalnolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalnolin.Fragment.FrHormuud;
import com.dalnolin.Fragment.FrSomnet;
import com.dalnolin.Fragment.FrSomtel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tile n of a fragment sits at index n - 1, so n runs from 1 to 9.
     */
    private static final int[] AMOUNT_TILES = {R.id.text_1, R.id.text_2, R.id.text_3, R.id.text_4,
            R.id.text_5, R.id.text_6, R.id.text_7, R.id.text_8, R.id.text_9};

    /** MainActivity, started from the launcher entry of the app's manifest. */
    private MainActivity start() {
        // Resolving the activity through the package manager also checks that the manifest
        // declares MainActivity as the app's launcher entry.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalnolin");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views and
        // click listeners exist before any test taps them.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Taps an operator tile and returns the fragment it put in fr_container. */
    private Fragment tap(MainActivity activity, int tile) {
        activity.findViewById(tile).performClick();
        // The fragment transaction commits on the main looper, and idling it first keeps
        // findFragmentById from returning the old fragment or null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fr_container);
    }

    private void grantCallPhone() {
        // The grant is made on the application, so it only affects activities that check the
        // permission after this call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private TextView amountTile(Fragment fragment, int n) {
        // For example, n = 1 looks up text_1 in the fragment's own view.
        return fragment.getView().findViewById(AMOUNT_TILES[n - 1]);
    }

    /** Taps amount tile n and returns the intent that it started. */
    private Intent send(MainActivity activity, Fragment fragment, int n) {
        amountTile(fragment, n).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // started by this click, or null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertDials(String amount, Intent intent) {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel", intent.getData().getScheme());
        // getSchemeSpecificPart returns the decoded text, so the trailing # is compared literally
        // here.
        assertEquals("*799*00000000*" + amount + "#", intent.getData().getSchemeSpecificPart());
    }

    private void assertCalls(String amount, Intent intent) {
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        // toString keeps the encoded form, so for amount "10" the expected text is
        // tel:*799*00000000*10%23.
        assertEquals("tel:*799*00000000*" + amount + "%23", intent.getData().toString());
    }

    private void assertDetails(MainActivity activity, int text) {
        // Showing an operator's details is expected to hide the start prompt.
        assertEquals(View.GONE, activity.findViewById(R.id.promt).getVisibility());
        TextView details = activity.findViewById(R.id.faahfaahin);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(activity.getString(text), details.getText().toString());
    }

    @Test
    public void startShowsThePromptTilesCallButtonAndExitItem() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.promt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.faahfaahin).getVisibility());
        for (int id : new int[] {R.id.somnet_ln, R.id.somtel_ln, R.id.hormuud_ln, R.id.btn_call_center}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertNotNull(activity.getSupportActionBar());
        // A fake menu lets the test check that onCreateOptionsMenu returns true and adds the exit
        // item without needing a real toolbar.
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.exit_menu));
    }

    @Test
    public void somnetTileShowsFrSomnetAndItsDetails() {
        MainActivity activity = start();
        assertTrue(tap(activity, R.id.somnet_ln) instanceof FrSomnet);
        assertDetails(activity, R.string.faahfaahin);
    }

    @Test
    public void somtelTileShowsFrSomtelAndItsDetails() {
        MainActivity activity = start();
        assertTrue(tap(activity, R.id.somtel_ln) instanceof FrSomtel);
        assertDetails(activity, R.string.faahfaahinSomtel);
    }

    @Test
    public void hormuudTileReplacesTheFragmentThatWasThere() {
        MainActivity activity = start();
        tap(activity, R.id.somnet_ln);
        assertTrue(tap(activity, R.id.hormuud_ln) instanceof FrHormuud);
        // A single fragment after two taps shows that the second tap replaced the Somnet fragment
        // rather than adding beside it.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertDetails(activity, R.string.faahfaahinHortel);
    }

    /** Taps the call-centre button: it must start the given action on the number and finish. */
    private void assertCallCentre(String action) {
        // Each call starts a new activity, so callers grant CALL_PHONE before calling this, as the
        // test that uses ACTION_CALL does.
        MainActivity activity = start();
        activity.findViewById(R.id.btn_call_center).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals("tel:0610000000", intent.getData().toString());
        // The activity must start the intent and then finish itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callCentreWithoutCallPhoneOpensTheDialerAndFinishes() {
        assertCallCentre(Intent.ACTION_DIAL);
    }

    @Test
    public void callCentreWithCallPhoneCallsAndFinishes() {
        grantCallPhone();
        assertCallCentre(Intent.ACTION_CALL);
    }

    @Test
    public void exitItemFinishes() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.exit_menu);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hormuudTilesDialTheirAmounts() {
        MainActivity activity = start();
        Fragment fragment = tap(activity, R.id.hormuud_ln);
        // Hormuud amounts do not follow the tile number: tile 6 sends "10" and tile 9 sends "50".
        String[] amounts = {"1", "2", "3", "4", "5", "10", "20", "30", "50"};
        for (int n = 1; n <= 9; n++) {
            assertDials(amounts[n - 1], send(activity, fragment, n));
        }
    }

    @Test
    public void hormuudTileWithCallPhoneCallsTheEncodedCode() {
        grantCallPhone();
        MainActivity activity = start();
        assertCalls("10", send(activity, tap(activity, R.id.hormuud_ln), 6));
    }

    @Test
    public void somtelTilesDialTheirNumbers() {
        MainActivity activity = start();
        Fragment fragment = tap(activity, R.id.somtel_ln);
        for (int n = 1; n <= 9; n++) {
            // Somtel tile n sends n itself, from 1 to 9.
            assertDials(String.valueOf(n), send(activity, fragment, n));
        }
    }

    @Test
    public void somtelTileWithCallPhoneCallsTheEncodedCode() {
        grantCallPhone();
        MainActivity activity = start();
        assertCalls("4", send(activity, tap(activity, R.id.somtel_ln), 4));
    }

    /** Somnet's tiles with nothing usable saved: the built-in labels, dialling the built-in amounts. */
    private void assertSomnetBuiltIn(MainActivity activity) {
        Fragment fragment = tap(activity, R.id.somnet_ln);
        int[] labels = {R.string.onedollar, R.string.twentydollar, R.string.threedollar,
                R.string.fourdollar, R.string.fivedollar, R.string.tendollar, R.string.fifteendollar,
                R.string.twentydollar, R.string.thirtydollar};
        // Parallel to labels, so tile 1 shows onedollar yet sends "0.5".
        String[] amounts = {"0.5", "1", "2", "3", "4", "5", "10", "20", "30"};
        for (int n = 1; n <= 9; n++) {
            assertEquals(activity.getString(labels[n - 1]), amountTile(fragment, n).getText().toString());
            assertDials(amounts[n - 1], send(activity, fragment, n));
        }
    }

    @Test
    public void somnetWithNothingSavedShowsBuiltInLabelsAndAmounts() {
        assertSomnetBuiltIn(start());
    }

    /** Saves price0..price8 and value0..value8, then value under key in their place. */
    private void savePrices(String key, String value) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < 9; i++) {
            // For i = 0 this saves price0 = "0.25" and value0 = "100"; for i = 8 it saves price8 =
            // "8.25" and value8 = "900".
            editor.putString("price" + i, i + ".25").putString("value" + i, String.valueOf(100 * (i + 1)));
        }
        // A later put for the same key in one editor wins, so key ends up holding value; commit
        // writes synchronously, so the values are saved before the activity reads them.
        editor.putString(key, value).commit();
    }

    @Test
    public void somnetWithSavedPricesShowsAndSendsThem() {
        // "800" is what the loop already saves under value7, so all eighteen entries stay
        // non-empty.
        savePrices("value7", "800");
        grantCallPhone();
        MainActivity activity = start();
        Fragment fragment = tap(activity, R.id.somnet_ln);
        for (int n = 1; n <= 9; n++) {
            String price = (n - 1) + ".25";
            // Tile n shows price n - 1 and value n: for n = 3 the label is "$2.25", a newline,
            // then "300 MB".
            assertEquals("$" + price + "\n" + 100 * n + " MB", amountTile(fragment, n).getText().toString());
            // The saved price, not a built-in amount, is the amount sent, and with CALL_PHONE
            // granted it goes out as ACTION_CALL.
            assertCalls(price, send(activity, fragment, n));
        }
    }

    @Test
    public void somnetWithValue7EmptyKeepsTheBuiltInLabelsAndAmounts() {
        // One empty value among the saved entries is enough for every tile to fall back to the
        // built-in labels and amounts.
        savePrices("value7", "");
        assertSomnetBuiltIn(start());
    }

    @Test
    public void somnetWithPrice6EmptyKeepsTheBuiltInLabelsAndAmounts() {
        // An empty price has the same effect as an empty value.
        savePrices("price6", "");
        assertSomnetBuiltIn(start());
    }
}
