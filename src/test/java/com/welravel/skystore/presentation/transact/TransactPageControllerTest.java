/*
 * Tests how TransactPageController picks its next step. One test drives the whole purchase of a
 * disc against a BackendUser's back end: programme page, contract and address pages, promo code,
 * pending actions, PIN and the 3-D Secure page. In it, opened() catches each page started for a
 * result and handBack() returns that result as Android would. The other tests open the page
 * directly through open(), with a LaterAnswers server whose answers are set up beforehand and
 * whose asked list shows which requests were sent. continueWith() and looper idling let the posted
 * answers arrive before the assertions.
 */
package com.welravel.skystore.presentation.transact;

import static com.welravel.skystore.presentation.common.controller.ServerAnswers.json;
import static com.welravel.skystore.presentation.common.controller.ServerAnswers.status;
import static com.welravel.skystore.core.controller.activity.LandingSignInActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.task.BackendUser;
import com.welravel.skystore.presentation.PendingActions.PendingActionsController;
import com.welravel.skystore.presentation.TransactPin.TransactPinPageControllerTest;
import com.welravel.skystore.presentation.address.DeliveryAddressPageController;
import com.welravel.skystore.presentation.contract.ContractSelectionPageController;
import com.welravel.skystore.presentation.pdp.ProgrammePage;

import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.util.SkyGenericDialogActivity;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.details.PaymentAccountsDto;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.models.user.payment.PaymentOptionsContent;
import com.welravel.skystore.models.user.payment.PaymentResponseDto;
import com.welravel.skystore.presentation.Payment.SecureProtocolWebViewActivity;
import com.welravel.skystore.presentation.Payment.SecureProtocolWebViewActivityTest;
import com.welravel.skystore.presentation.TransactPin.TransactPinPageController;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ServerAnswers;
import com.welravel.skystore.services.AsyncTransaction;
import com.welravel.skystore.services.platform.user.details.GetUserAddresses;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The purchase page: which step follows from the payment options and from the server's answers. The
 * options' preferred mode matches none of them, so getPreferred takes its first-option fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactPageControllerTest {
    private static final String PAY = "{\"rel\":\"paywithaccount\",\"href\":\"http://localhost/payment/pay/o1\",\"method\":\"POST\",\"parameters\":{\"address\":\"\",\"totalPrice\":\"9.99\"}}";
    private static final String ADDRESSES = "{\"rel\":\"addresslist\",\"href\":\"http://localhost/user/addresses\",\"method\":\"GET\"}";
    /**
     * PENDING and ADDRESSES are the links that, on the options themselves, lead the page to read
     * pending actions and then the addresses when no option is payable.
     */
    private static final String PENDING = "{\"rel\":\"pendingActions\",\"href\":\"http://localhost/user/pendingactions\",\"method\":\"GET\"}";

    /** Like the network's, the server's answer comes on a later turn of the main loop. */
    public static class LaterAnswers extends ServerAnswers {
        /**
         * Posts the inherited handling to the main looper instead of running it at once. An answer
         * therefore reaches the page only when the test idles or awaits the loop, after the page's
         * own calling code has returned.
         */
        @Override
        public <PCT extends PageController<PageT>, PageT extends Page<CTADispatcherT>, CTADispatcherT, DTO> void doAsyncTransaction(
                AsyncTransaction<DTO> transaction, SuccessCallback<PCT, PageT, CTADispatcherT, DTO> ok, ErrorCallback<PCT, PageT, CTADispatcherT> failed) {
            new Handler(Looper.getMainLooper()).post(() -> super.doAsyncTransaction(transaction, ok, failed));
        }
    }

    /**
     * Replaced by each open(), so answers queued and requests recorded in one open do not carry
     * into the next, as in the three opens of the test for pages without a payable option.
     */
    private ServerAnswers server;
    private TransactPageController page;

    /**
     * A single CreditCard option with the given links: option(PAY) can be paid, while option("")
     * has no link at all and so no pay action.
     */
    private static String option(String links) {
        return "{\"title\":\"Card\",\"paymentMode\":\"CreditCard\",\"currencySymbol\":\"£\",\"links\":[" + links + "]}";
    }

    private static String options(String options, String links) {
        return "{\"preferredPaymentMode\":\"Free\",\"price\":{\"totalPrice\":\"9.99\"},\"paymentOptions\":[" + options + "],\"links\":[" + links + "]}";
    }

    /** Opens the page for a disc (an offer with physical fulfilment), with the server's first answers. */
    private void open(String paymentOptions, Object... answers) {
        server = new LaterAnswers();
        server.answers.addAll(Arrays.asList(answers));
        AssetDetailModel asset = json("{\"slug\":\"film\",\"title\":\"Film\",\"assetType\":\"Programme\",\"catalogSection\":\"Movies\",\"links\":[]}", AssetDetailModel.class);
        OfferModel offer = json("{\"availability\":\"Regular\",\"type\":\"EST\",\"title\":\"Buy\",\"price\":\"9.99\",\"physicalFulfilment\":{\"title\":\"Blu-ray\",\"isAvailableForDelivery\":true},\"links\":[]}", OfferModel.class);
        // A null paymentOptions leaves the options extra null rather than empty, which the first
        // case of the no-payable-option test covers.
        Intent intent = TransactPageController.getNavigationIntent(RuntimeEnvironment.getApplication(), asset, offer,
                paymentOptions == null ? null : json(paymentOptions, PaymentOptionsContent.class), null);
        // Constructed directly so that the LaterAnswers server is passed in; ActivityController.of
        // then attaches the intent and runs the lifecycle through setup.
        page = new TransactPageController(NavigationController.getInstance(), Module.transactPage(), server);
        ActivityController.of(page, intent).setup();
    }

    private void continueWith(String option) {
        // Calls the page's continue handler directly with the option, absent optionals, false and
        // null, then idles the looper so any answers LaterAnswers posted are delivered before the
        // caller asserts.
        page.getPage().getCTADispatcher().fireOnContinueTransaction(json(option, PaymentOption.class),
                Optional.absent(), Optional.absent(), false, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertEndsOnErrorDialog() {
        // The page must both have started the generic dialog and be finishing, so an error that
        // only shows the dialog and stays open fails.
        assertEquals(SkyGenericDialogActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    private static <T extends Activity> T opened(Activity from, Class<T> page, int requestCode) throws InterruptedException {
        // Waits until the activity has started something for a result, then checks its class and
        // request code, for example 1028 for the contract page or 1047 for the bank's page, and
        // builds the started activity from that exact intent.
        await(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(page.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(page, started.intent).setup().get();
    }

    /** The page's result, as Android hands it to the page that started it. */
    private static void handBack(Activity to, Activity from) {
        // A page that has set its result is finishing. Its result code and intent are then
        // delivered to the starting page along with the intent it was started with, and the looper
        // is idled so the starting page handles them.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the title's programme page, chooses its disc among the offers to buy and presses buy: the purchase page opens. */
    private static TransactPageController buyTheDisc(BackendUser user) throws Exception {
        ProgrammePage pdp = new ProgrammePage(user.base, "m6");
        await(() -> pdp.page.findViewById(R.id.offer_group) != null);
        ((ViewGroup) pdp.page.findViewById(R.id.offer_group)).getChildAt(1).performClick();
        // The second offer in the group is the disc; pressing submit must open the purchase page
        // with request code 1000.
        pdp.press(R.id.offer_submit);
        return opened(pdp.page, TransactPageController.class, 1000);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aDiscFromItsProgrammePageGoesByTheContractOrTheAddressThenThePromoCodeThePinAndTheBanksPageToAPaymentTheBillingLeavesUnpaid() throws Exception {
        // Stopped in the finally block even when an assertion fails.
        BackendUser ann = new BackendUser(null);
        try {
            // A Sky customer without a card: her PIN is set and her earlier pending actions are done.
            ann.signIn("Ann Smith", false);
            ann.call("PUT", ann.base + "/pin/transaction", "{\"newPin\":\"1234\",\"enabled\":true}");
            // Accepting these four actions is what lets the pending actions page, opened before
            // the PIN, find none left and close by itself.
            for (String action : new String[]{"acceptTandC", "setupPaymentAccount", "adultPinSet", "acceptMarketingPermissions"}) {
                ann.call("PUT", ann.base + "/user/actions/" + action + "/accept", "{}");
            }
            // Her contracts come first: the summary shows the first, which the contract page changes.
            page = buyTheDisc(ann);
            View contract = page.findViewById(R.id.standard_buy_order).findViewById(R.id.contract_box);
            assertEquals("1 Harbour Road", text(contract, R.id.confirmation_contract_box_address));
            contract.findViewById(R.id.confirmation_contract_box_change_contract).performClick();
            ContractSelectionPageController choice = opened(page, ContractSelectionPageController.class, 1028);
            ListView list = choice.findViewById(R.id.list_address);
            // populateItems builds the list's rows so that the click on position 1, the second
            // entry, reaches a real item.
            shadowOf(list).populateItems();
            shadowOf(list).performItemClick(1);
            choice.findViewById(R.id.continueButton).performClick();
            handBack(page, choice);
            assertEquals("Mill House River Lane", text(page.findViewById(R.id.standard_buy_order).findViewById(R.id.contract_box), R.id.confirmation_contract_box_address));

            // With a card, the card comes first: the disc needs an address, which the address page finds by its postcode.
            ann.addCard();
            page = buyTheDisc(ann);
            // With a card, the page asks for an address first, so the test awaits the add-address
            // screen before clicking.
            await(() -> page.getPage().getCurrentScreen() instanceof AddAddressSummaryScreen);
            page.findViewById(R.id.add_address_button).performClick();
            DeliveryAddressPageController addresses = opened(page, DeliveryAddressPageController.class, 1017);
            addresses.findViewById(R.id.btn_address_uk).performClick();
            ((EditText) addresses.findViewById(R.id.edit_postcode)).setText("PO1 1AA");
            addresses.findViewById(R.id.btn_find_address).performClick();
            // The address list appears only after the postcode lookup answers, hence the await.
            await(() -> addresses.findViewById(R.id.list_address) != null);
            ListView found = addresses.findViewById(R.id.list_address);
            shadowOf(found).populateItems();
            shadowOf(found).performItemClick(1);
            addresses.findViewById(R.id.btn_select).performClick();
            handBack(page, addresses);
            View summary = page.findViewById(R.id.standard_buy_order);
            assertTrue(page.getPage().getCurrentScreen() instanceof OrderSummaryScreen);
            assertTrue(text(summary, R.id.confirmation_address_box_address).contains("Portsea, PO1 1AA"));

            ((EditText) summary.findViewById(R.id.promo_code_edit)).setText("SAVE1");
            summary.findViewById(R.id.promo_code_validation_button).performClick();
            // Once the code is accepted its input row hides and the done row shows; the await
            // waits for that change.
            await(() -> !summary.findViewById(R.id.promo_code_container).isShown());
            assertTrue(summary.findViewById(R.id.promo_code_done).isShown());
            assertEquals("Promo code SAVE1 applied", text(summary, R.id.promo_code_des));

            ((CheckBox) summary.findViewById(R.id.policy_check_box)).setChecked(true);
            ((CheckBox) summary.findViewById(R.id.policy_cancellation_check_box)).setChecked(true);
            // Pressing pay starts a chain of pages, each with its own request code: 1043 for
            // pending actions, 1030 for the PIN, then 1047 for the bank.
            summary.findViewById(R.id.transaction_payment_button).performClick();
            // Her pending actions are read again first; with none left, that page closes at once.
            PendingActionsController actions = opened(page, PendingActionsController.class, 1043);
            await(actions::isFinishing);
            handBack(page, actions);
            TransactPinPageController pin = opened(page, TransactPinPageController.class, 1030);
            // Enters the PIN set at the start, then waits for the PIN page to finish before
            // handing its result back.
            TransactPinPageControllerTest.submit(pin, "1234");
            await(pin::isFinishing);
            handBack(page, pin);

            // The card's bank asks for 3-D Secure; the test does the browser's part: it confirms on the bank's page, which posts its result.
            SecureProtocolWebViewActivity bank = opened(page, SecureProtocolWebViewActivity.class, 1047);
            // A plain HTTP client plays the browser: it fetches the page the web view last loaded
            // and takes the form's post action out of its HTML.
            OkHttpClient http = new OkHttpClient();
            String form = http.newCall(new Request.Builder().url(shadowOf(bank.webView).getLastLoadedUrl()).build()).execute().body().string();
            // Posting the empty form returns the bank's answer page. The JSON object passed to its
            // postMessage call is handed to the web view activity as if its page had posted it.
            String confirmed = http.newCall(new Request.Builder().url(form.replaceAll("(?s).*<form method=\"post\" action=\"([^\"]+)\".*", "$1"))
                    .post(new FormBody.Builder().build()).build()).execute().body().string();
            SecureProtocolWebViewActivityTest.post(bank, confirmed.replaceAll("(?s).*postMessage\\((\\{.*\\}), '\\*'\\).*", "$1"));
            handBack(page, bank);

            // Sent again with the bank's result, the payment reaches the billing, which leaves it unpaid.
            await(page::isFinishing);
            // Ends on the generic dialog, and the title's user options hold no entitlement, so no
            // purchase was recorded.
            assertEquals(SkyGenericDialogActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            assertTrue(ann.call("GET", ann.base + "/user/options/m6", null).path("content").path("entitlements").isEmpty());
        } finally {
            ann.stop();
        }
    }

    @Test
    public void withoutAPayableOptionThePageClosesUnlessPendingActionsLeadToTheAddressesWhoseFailureEndsOnAnError() {
        // With no options extra, or with options that have neither an option nor a link, the page
        // finishes as soon as it is set up.
        open(null);
        assertTrue(page.isFinishing());
        open(options("", ""));
        assertTrue(page.isFinishing());

        // With only the pending actions and addresses links, the first request is for the
        // addresses, and its 500 answer ends on the error dialog.
        open(options("", PENDING + "," + ADDRESSES), status(500, "{}"));
        assertTrue(server.asked.get(0) instanceof GetUserAddresses);
        assertEndsOnErrorDialog();
    }

    @Test
    public void continuingWithAnOptionThatHasNoPayActionEndsOnAnError() {
        open(options(option(PAY), ADDRESSES));
        // The page was opened with a payable option but continues with one without links; nothing
        // is sent and the error dialog follows.
        continueWith(option(""));
        assertTrue(server.asked.isEmpty());
        assertEndsOnErrorDialog();
    }

    @Test
    public void aBanksResultThatIsNotJsonEndsOnAnErrorWithoutSendingThePaymentAgain() {
        open(options(option(PAY), ADDRESSES));
        // The option the bank's result would be sent again with is placed on the intent, and a 500
        // answer is queued in case a request goes out.
        page.getIntent().putExtra("securePaymentOptions", json(option(PAY), PaymentOption.class));
        server.answers.add(status(500, "{}"));
        // Delivers a result for request code 1047 with result code 77 and a message that is not
        // JSON, as the bank's page would hand it back.
        page.onActivityResult(1047, 77, new Intent().putExtra("message", "not json"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.asked.isEmpty());
        assertEndsOnErrorDialog();
    }

    @Test
    public void thePaymentAccountsThatTheConfirmationKeepsComeBackFromAParcelWithTheirMeta() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(json("{\"meta\":{\"httpCode\":200}}", PaymentAccountsDto.class), 0);
        parcel.setDataPosition(0);
        PaymentAccountsDto restored = parcel.readParcelable(PaymentAccountsDto.class.getClassLoader());
        assertEquals(200, restored.getMeta().getHttpCode());
    }

    @Test
    public void aPaymentWhoseConfirmationCannotBeLoadedEndsOnAnError() throws Exception {
        open(options(option(PAY), ADDRESSES));
        // Replaces the asset on the intent with one whose useroptions link points at port 1 of
        // localhost, the confirmation the test expects cannot be loaded.
        page.getIntent().putExtra("assetDetailsParameter", json("{\"slug\":\"film\",\"title\":\"Film\",\"assetType\":\"Programme\",\"catalogSection\":\"Movies\",\"links\":["
                + "{\"rel\":\"useroptions\",\"href\":\"http://localhost:1/user/options/film\",\"method\":\"GET\"}]}", AssetDetailModel.class));
        // The pay request succeeds with code 200, so the failure comes from loading the
        // confirmation that follows; the await lets that load fail before the dialog is checked.
        server.answers.add(json("{\"meta\":{\"httpCode\":200}}", PaymentResponseDto.class));
        continueWith(option(PAY));
        await(page::isFinishing);
        assertEndsOnErrorDialog();
    }
}
