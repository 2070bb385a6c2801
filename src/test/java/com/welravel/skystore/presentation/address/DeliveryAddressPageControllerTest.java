/*
 * Opens the delivery address activity under Robolectric with a Customer's addresses, read from a
 * BackendServer, and a single disc offer, then checks what the page hands back in its result
 * intent. One test uses a customer with two saved addresses. The other starts with none and walks
 * through the country choice, a postcode search, and a manual form that the server first rejects
 * and then accepts. The helpers run in order: open builds the page, await lets the main looper
 * run, and handedBack reads the finished result.
 */
package com.welravel.skystore.presentation.address;

import static com.welravel.skystore.presentation.common.controller.ServerAnswers.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.details.AddressInfo;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.models.user.details.UserAddressesDto;

import java.util.function.BooleanSupplier;

import lua.StringLookup;
import stubserver.BackendServer;
import stubserver.Customer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The delivery address page as the purchase page opens it (request 1017), with the customer's
 * addresses from the back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressPageControllerTest {
    private BackendServer server;
    private DeliveryAddressPageController page;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void open(Customer customer) throws Exception {
        // Converts the server's JSON into a typed UserAddressesDto with the app's own
        // ObjectMapper, so the intent carries the same content type the page expects.
        UserAddressesDto addresses = ObjectMapperModule.objectMapper().treeToValue(customer.call("GET", "/user/addresses", null), UserAddressesDto.class);
        // An offer whose physical fulfilment is available for delivery; the page receives it
        // alongside the addresses.
        OfferModel disc = json("{\"availability\":\"Regular\",\"price\":\"9.99\",\"physicalFulfilment\":{\"title\":\"Blu-ray\",\"isAvailableForDelivery\":true},\"links\":[]}", OfferModel.class);
        page = Robolectric.buildActivity(DeliveryAddressPageController.class,
                NavigationController.getAddressIntent(RuntimeEnvironment.getApplication(), addresses.getContent(), disc)).setup().get();
    }

    /**
     * Runs up to 300 rounds of a 10 ms sleep followed by a full main-looper idle, about 3 seconds
     * in all, then asserts the condition so that a timeout fails here.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Requires that the page is finishing with RESULT_OK before it reads the chosen AddressInfo
     * from the result intent.
     */
    private AddressInfo handedBack() {
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        return shadowOf(page).getResultIntent().getParcelableExtra(StringLookup.lookup(1124));
    }

    @Test
    public void listsTheCustomersAddressesAndHandsBackTheOneChosen() throws Exception {
        Customer customer = new Customer(server, "ann");
        // These two validated addresses are what /user/addresses returns in open, which is why the
        // list below expects a count of 2.
        customer.call("POST", "/addresses/validate", "{\"street\":\"Harbour Road\",\"town\":\"Portsea\",\"country\":\"GB\",\"postalCode\":\"PO1 1AA\"}");
        customer.call("POST", "/addresses/validate", "{\"houseName\":\"Mill House\",\"street\":\"River Lane\",\"town\":\"Leeds\",\"country\":\"GB\",\"postalCode\":\"LS1 4AB\"}");
        open(customer);

        ListView list = page.findViewById(R.id.list_address);
        // populateItems makes the ListView create its row views so that getChildAt can reach them.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.txt_address)).getText().toString().contains("River Lane"));

        // Row 1 is the second address, Mill House on River Lane.
        shadowOf(list).performItemClick(1);
        page.findViewById(R.id.btn_select).performClick();
        assertEquals("Mill House", handedBack().getHouseName());
        // The whole address list is handed back as well, under the userAddresses extra.
        assertEquals(2, ((UserAddressesContent) shadowOf(page).getResultIntent()
                .getParcelableExtra("userAddresses")).getAddresses().size());
    }

    /**
     * Sets the field's text directly, without simulating key events.
     */
    private void type(int field, String text) {
        ((EditText) page.findViewById(field)).setText(text);
    }

    @Test
    public void withoutAnAddressTheCountryComesFirstThenAPostcodeSearchOrTheFormWhoseAddressIsHandedBackOnceTheServerFindsItValid() throws Exception {
        Customer customer = new Customer(server, "bob");
        open(customer);
        // A customer with no saved address sees the country screen first.
        assertTrue(page.getPage().getCurrentScreen() instanceof CountrySelectionScreen);
        page.findViewById(R.id.btn_address_uk).performClick();
        type(R.id.edit_postcode, "PO1 1AA");
        page.findViewById(R.id.btn_find_address).performClick();
        // The postcode search goes to the server, so the wait lasts until the list of found
        // addresses replaces the search.
        await(() -> page.getPage().getCurrentScreen() instanceof AddressSelectionScreen);
        ListView found = page.findViewById(R.id.list_address);
        shadowOf(found).populateItems();
        assertEquals(2, found.getAdapter().getCount());
        shadowOf(found).performItemClick(1);
        page.findViewById(R.id.btn_select).performClick();
        // Row 1 of the two search results carries house number "2".
        assertEquals("2", handedBack().getHouseNumber());

        // A fresh page for the same customer, this time used for the manual form.
        open(customer);
        page.findViewById(R.id.btn_address_uk).performClick();
        page.findViewById(R.id.btn_manual_address).performClick();
        type(R.id.edit_house_name, "Mill House");
        type(R.id.edit_street, "River Lane");
        type(R.id.edit_town, "Leeds");
        // "nowhere" is a postcode the server rejects, as the comment below relies on.
        type(R.id.edit_postcode, "nowhere");
        page.findViewById(R.id.btn_select).performClick();
        // The server finds the postcode wrong: the form comes back with the address.
        await(() -> page.findViewById(R.id.btn_select).isEnabled());
        // The page is still open, which shows the rejected address was not handed back.
        assertFalse(page.isFinishing());
        assertEquals("River Lane", ((EditText) page.findViewById(R.id.edit_street)).getText().toString());

        type(R.id.edit_postcode, "LS1 4AB");
        page.findViewById(R.id.btn_select).performClick();
        // With a valid postcode, the page finishes once the server accepts the address.
        await(page::isFinishing);
        assertEquals("River Lane", handedBack().getStreet());
        // After the form is accepted, the server records the delivery address as valid.
        assertTrue(customer.call("GET", "/user/addresses", null).path("content").path("deliveryAddress").path("isValid").asBoolean());
    }
}
