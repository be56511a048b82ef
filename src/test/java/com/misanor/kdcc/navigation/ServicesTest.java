/*
 * Robolectric tests of NavigationDetailsActivity as the host for the service screens. Each test
 * signs in through AccountsTestData, starts the activity with an optional flowIdentifier extra,
 * and drains pending work with AccountsTestData.idle. It then inspects whichever fragment sits in
 * navigation_details_container. One test walks the list of enabled services and taps the first row
 * into the cheque-book tabs; the other checks which fragment each flow identifier picks.
 */
package com.misanor.kdcc.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.banking.forms.ChequeBookFragment;
import app.banking.forms.FlagSettingsFragment;
import app.banking.forms.NavigationFlowIds;
import app.banking.forms.NomineeFragment;
import app.banking.forms.PayeeAddFragment;
import app.banking.forms.RaiseRequestFragment;
import app.banking.forms.TransactionPinFragment;
import com.misanor.kdcc.account.AccountsTestData;

/** The value added services: the list of enabled services and the screen each flow opens. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * setup() drives the activity to its resumed state. For null the extra is left out entirely,
     * so the activity sees no flowIdentifier at all. The idle call lets posted work and fragment
     * transactions finish before the caller inspects the screen.
     */
    private static NavigationDetailsActivity open(String flowIdentifier) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationDetailsActivity.class);
        if (flowIdentifier != null) {
            intent.putExtra("flowIdentifier", flowIdentifier);
        }
        NavigationDetailsActivity activity = Robolectric.buildActivity(NavigationDetailsActivity.class, intent).setup().get();
        AccountsTestData.idle();
        return activity;
    }

    /**
     * Returns the fragment now attached to the details container, or null if none has been added
     * there.
     */
    private static Fragment shown(NavigationDetailsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.navigation_details_container);
    }

    @Test
    public void theServicesListShowsTheEnabledServicesAndOpensTheChequeBookTabs() throws Exception {
        // The account data must be in place before the activity starts, since the screens are
        // opened for a signed-in session.
        AccountsTestData.signedIn();
        NavigationDetailsActivity activity = open(null);
        assertTrue(shown(activity) instanceof RaiseRequestFragment);
        assertEquals("Value Added Services", activity.getSupportActionBar().getTitle().toString());

        RecyclerView list = shown(activity).getView().findViewById(R.id.recycler_view);
        // A RecyclerView creates no rows until it is measured and laid out. Laying it out at 1080
        // by 1920 attaches all seven rows as children, so getChildAt can reach them by index.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String[] expected = {"Cheque Book Services", "Hotlist Debit Card", "Positive Pay System", "Form 15-G",
                "Interest Certificate", "Standing Instructions", "Request for Nominee Updation"};
        // Checking the adapter count first makes a missing or extra service fail here, before the
        // loop indexes a child that is not there.
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }

        // The tap goes to the row's cl_main view, which carries the click; idling lets the
        // fragment replacement commit.
        list.getChildAt(0).findViewById(R.id.cl_main).performClick();
        AccountsTestData.idle();
        assertTrue(shown(activity) instanceof ChequeBookFragment);
        TabLayout tabs = shown(activity).getView().findViewById(R.id.tabs);
        assertEquals("Book Request", tabs.getTabAt(0).getText().toString());
        assertEquals("Status Enquiry", tabs.getTabAt(1).getText().toString());
        assertEquals("Stop Cheque", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void eachFlowIdentifierOpensItsScreen() throws Exception {
        AccountsTestData.signedIn();
        // Each open builds a fresh activity, so each assertion sees only the fragment chosen for
        // that one identifier.
        assertTrue(shown(open("ChequeBook")) instanceof ChequeBookFragment);
        assertTrue(shown(open(NavigationFlowIds.HOTLIST_DEBIT_CARD)) instanceof NavigationFlowIds);
        assertTrue(shown(open("RequestNomineeUpdate")) instanceof NomineeFragment);
        assertTrue(shown(open("PositivePay")) instanceof PayeeAddFragment);
        assertTrue(shown(open("Form15")) instanceof FlagSettingsFragment);
        assertTrue(shown(open("StandardInstruction")) instanceof TransactionPinFragment);
        // An identifier the activity does not recognise falls back to the request list instead of
        // leaving the container empty.
        assertTrue(shown(open("SomethingElse")) instanceof RaiseRequestFragment);
    }
}
