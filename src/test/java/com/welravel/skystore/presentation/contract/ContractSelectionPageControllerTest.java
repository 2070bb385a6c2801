/*
 * Builds the contract selection activity from PaymentOptionsContent parsed from JSON, then checks
 * the rows it lists and the result it finishes with. option writes the JSON for one payment
 * option, and open wraps a comma-separated run of them, so each test states its options inline.
 * Given one card option and two contract options, the page lists only the two contracts.
 */
package com.welravel.skystore.presentation.contract;

import static com.welravel.skystore.presentation.common.controller.ServerAnswers.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.models.user.payment.PaymentOptionsContent;

import lua.StringLookup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The contract page as the purchase page opens it (request 1028): it lists only the contract
 * (SkyDEPayment) options and hands the chosen one back.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractSelectionPageControllerTest {
    /**
     * The account reference is "R-" followed by the account title, so option("Card", "CreditCard",
     * "Visa") gives the reference "R-Visa".
     */
    private static String option(String title, String mode, String account) {
        return "{\"title\":\"" + title + "\",\"paymentMode\":\"" + mode + "\",\"account\":{\"title\":\"" + account
                + "\",\"accountReference\":\"R-" + account + "\"},\"links\":[]}";
    }

    /**
     * options is spliced raw between the brackets, so an empty string gives an empty
     * paymentOptions array.
     */
    private static ContractSelectionPageController open(String options) {
        PaymentOptionsContent content = json("{\"preferredPaymentMode\":\"SkyDEPayment\",\"price\":{\"totalPrice\":\"9.99\"},\"paymentOptions\":["
                + options + "],\"links\":[]}", PaymentOptionsContent.class);
        return Robolectric.buildActivity(ContractSelectionPageController.class,
                NavigationController.getContractSelectionIntent(RuntimeEnvironment.getApplication(), content)).setup().get();
    }

    @Test
    public void listsTheContractOptionsAndHandsBackTheOneChosen() {
        ContractSelectionPageController page = open(option("Card", "CreditCard", "Visa") + ","
                + option("Contract A", "SkyDEPayment", "Home") + "," + option("Contract B", "SkyDEPayment", "Flat"));
        // The contract list reuses the list_address view id.
        ListView list = page.findViewById(R.id.list_address);
        shadowOf(list).populateItems();
        // The card option is dropped: three options go in and two rows come out.
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second contract, whose account title is Flat.
        assertEquals("Flat", ((TextView) list.getChildAt(1).findViewById(R.id.txt_contract)).getText().toString());

        shadowOf(list).performItemClick(1);
        page.findViewById(R.id.continueButton).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        PaymentOption chosen = shadowOf(page).getResultIntent().getParcelableExtra(StringLookup.lookup(1704));
        // getAccount returns an Optional, which is present here because every option built above
        // has an account.
        assertEquals("Flat", chosen.getAccount().get().getTitle());
    }

    @Test
    public void cancelClosesWithoutAResultAndNoOptionsShowNoScreen() {
        ContractSelectionPageController page = open(option("Contract A", "SkyDEPayment", "Home"));
        page.findViewById(R.id.cancelButton).performClick();
        assertTrue(page.isFinishing());
        // Cancel finishes the page with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        // With no options, the list view is never inflated, so looking it up returns null.
        assertNull(open("").findViewById(R.id.list_address));
    }
}
