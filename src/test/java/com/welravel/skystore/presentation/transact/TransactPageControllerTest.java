package com.welravel.skystore.presentation.transact;

import static com.welravel.skystore.presentation.common.controller.ServerAnswers.json;
import static com.welravel.skystore.presentation.common.controller.ServerAnswers.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.util.SkyGenericDialogActivity;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.details.UserAddressesDto;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.models.user.payment.PaymentOptionsContent;
import com.welravel.skystore.models.user.payment.PaymentResponseDto;
import com.welravel.skystore.presentation.Payment.SecureProtocolWebViewActivity;
import com.welravel.skystore.presentation.TransactPin.TransactPinPageController;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ServerAnswers;
import com.welravel.skystore.presentation.transact.legacyinterop.services.DoPaymentRequest;
import com.welravel.skystore.services.AsyncTransaction;
import com.welravel.skystore.services.platform.user.details.GetUserAddresses;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The purchase page: which step follows from the payment options and from the server's answers. The
 * options' preferred mode matches none of them, so getPreferred takes its first-option fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactPageControllerTest {
    private static final String PAY = "{\"rel\":\"paywithaccount\",\"href\":\"http://localhost/payment/pay/o1\",\"method\":\"POST\",\"parameters\":{\"address\":\"\",\"totalPrice\":\"9.99\"}}";
    private static final String PIN = "{\"rel\":\"transactionpincheck\",\"href\":\"http://localhost/pin/transaction/check\",\"method\":\"POST\"}";
    private static final String ADDRESSES = "{\"rel\":\"addresslist\",\"href\":\"http://localhost/user/addresses\",\"method\":\"GET\"}";
    private static final String PENDING = "{\"rel\":\"pendingActions\",\"href\":\"http://localhost/user/pendingactions\",\"method\":\"GET\"}";

    /** Like the network's, the server's answer comes on a later turn of the main loop. */
    public static class LaterAnswers extends ServerAnswers {
        @Override
        public <PCT extends PageController<PageT>, PageT extends Page<CTADispatcherT>, CTADispatcherT, DTO> void doAsyncTransaction(
                AsyncTransaction<DTO> transaction, SuccessCallback<PCT, PageT, CTADispatcherT, DTO> ok, ErrorCallback<PCT, PageT, CTADispatcherT> failed) {
            new Handler(Looper.getMainLooper()).post(() -> super.doAsyncTransaction(transaction, ok, failed));
        }
    }

    private ServerAnswers server;
    private TransactPageController page;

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
        OfferModel offer = json("{\"availability\":\"Regular\",\"price\":\"9.99\",\"physicalFulfilment\":{\"title\":\"Blu-ray\",\"isAvailableForDelivery\":true},\"links\":[]}", OfferModel.class);
        Intent intent = TransactPageController.getNavigationIntent(RuntimeEnvironment.getApplication(), asset, offer,
                paymentOptions == null ? null : json(paymentOptions, PaymentOptionsContent.class), null);
        page = new TransactPageController(NavigationController.getInstance(), Module.transactPage(), server);
        ActivityController.of(page, intent).setup();
    }

    private void continueWith(String option) {
        page.getPage().getCTADispatcher().fireOnContinueTransaction(json(option, PaymentOption.class),
                Optional.absent(), Optional.absent(), false, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void receiveResult(Intent request, int resultCode, Intent data) {
        shadowOf(page).receiveResult(request, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertEndsOnErrorDialog() {
        assertEquals(SkyGenericDialogActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aDiscWithoutDeliveryAddressAsksForOneThenThePinThenPaysAndFollowsTheBankTo3DSecure() {
        open(options(option(PAY + "," + PIN), ADDRESSES), json("{\"content\":{}}", UserAddressesDto.class));
        assertTrue(server.asked.get(0) instanceof GetUserAddresses);
        assertTrue(page.getPage().getCurrentScreen() instanceof AddAddressSummaryScreen);

        continueWith(option(PAY + "," + PIN));
        ShadowActivity.IntentForResult pinStep = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(TransactPinPageController.class.getName(), pinStep.intent.getComponent().getClassName());
        assertEquals(1030, pinStep.requestCode);
        assertEquals(1, server.asked.size());

        server.answers.add(json("{\"meta\":{\"httpCode\":202},\"content\":{\"links\":[{\"rel\":\"external\",\"href\":\"http://localhost/3ds\"}]}}", PaymentResponseDto.class));
        receiveResult(pinStep.intent, Activity.RESULT_OK, new Intent()
                .putExtra("paymentOption", json(option(PAY), PaymentOption.class)).putExtra("token", "t1"));
        assertTrue(server.asked.get(1) instanceof DoPaymentRequest);
        ShadowActivity.IntentForResult secureStep = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SecureProtocolWebViewActivity.class.getName(), secureStep.intent.getComponent().getClassName());
        assertEquals(1047, secureStep.requestCode);

        // The bank's answer resends the payment parked before the 3-D Secure page.
        server.answers.add(status(500, "{}"));
        receiveResult(secureStep.intent, 77, new Intent().putExtra("message", "{\"PaRes\":\"p\",\"MD\":\"m\"}"));
        assertTrue(server.asked.get(2) instanceof DoPaymentRequest);
        assertEndsOnErrorDialog();
    }

    @Test
    public void withoutAPayableOptionThePageClosesUnlessPendingActionsLeadToTheAddressesWhoseFailureEndsOnAnError() {
        open(null);
        assertTrue(page.isFinishing());
        open(options("", ""));
        assertTrue(page.isFinishing());

        open(options("", PENDING + "," + ADDRESSES), status(500, "{}"));
        assertTrue(server.asked.get(0) instanceof GetUserAddresses);
        assertEndsOnErrorDialog();
    }

    @Test
    public void continuingWithAnOptionThatHasNoPayActionEndsOnAnError() {
        open(options(option(PAY), ADDRESSES));
        continueWith(option(""));
        assertTrue(server.asked.isEmpty());
        assertEndsOnErrorDialog();
    }
}
