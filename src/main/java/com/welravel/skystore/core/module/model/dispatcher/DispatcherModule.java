/*
 * Builds each network dispatcher the app uses, with one static factory method per feature. Each
 * method wires its dispatcher from the static accessors of other modules: the request queue, GET
 * and POST request factories, URL providers, the account manager and the authentication error
 * handler. Every method constructs a new dispatcher on each call, so dispatchers that keep
 * per-call state, such as the FAQ one, do not share it between callers. Several return only
 * RequestDispatcher typed by its listener, so callers depend on the listener interface rather than
 * on the concrete class.
 */
package com.welravel.skystore.core.module.model.dispatcher;

import com.welravel.skystore.core.model.dispatcher.BoxSetMovieDetailsRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.BoxSetMovieEntitlementRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.BoxSetSeasonDetailsRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.BoxSetSeasonListRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.BrowseMenuRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.CatalogRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.EmailUsDispatcher;
import com.welravel.skystore.core.model.dispatcher.EmailUsRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.FranchiseRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.PinManagementDispatcher;
import com.welravel.skystore.core.model.dispatcher.PinManagementRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.ProgrammeDetailsRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.RequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.UserSTBDispatcher;
import com.welravel.skystore.core.model.dispatcher.UserSTBRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.BoxSetEntitlementDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.BoxSetMovieDetailsDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.BoxSetSeasonDetailsDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.EmailUsDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.FAQDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.FranchiseDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.ProgrammeDetailsDispatcherListener;
import com.welravel.skystore.core.model.request.get.UserOptionsConverterFactory;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.AuthenticationErrorHandlerModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.converter.ConverterModule;
import com.welravel.skystore.core.module.model.filter.MenuFilterModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.GetRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.CatalogUrlProviderModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;

public class DispatcherModule {

    /**
     * Takes two GET request factories, one for the parental pin and one for transact pin info, and
     * is one of the dispatchers given the authentication error handler.
     */
    public static PinManagementDispatcher pinManagementDispatcher() {
        return new PinManagementRequestDispatcher(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.parentalPinGetRequestFactory(),
                GetRequestFactoryModule.transactPinInfoRequestFactory(),
                SkyUrlProviderModule.skyUrlProvider(),
                AuthenticationErrorHandlerModule.authenticationErrorHandler());
    }

    /**
     * It gets no request queue, unlike the others. Instead it receives the GET request
     * synchroniser, which browseMenuRequestDispatcher also uses, and the maintenance page URL
     * resolved from the URL provider while this method runs, rather than the provider itself.
     */
    public static CatalogRequestDispatcher catalogRequestDispatcher() {
        return new CatalogRequestDispatcher(
                GetRequestFactoryModule.myLibraryRequestFactory(),
                GetRequestFactoryModule.maintenancePageRequestFactory(),
                SkyUrlProviderModule.skyUrlProvider().maintenancePageUrl(),
                GetRequestSynchronizerModule.getRequestSynchroniser());
    }

    /**
     * It is the only dispatcher here built with the sort-and-filter URL parameter adder from the
     * catalog URL provider module.
     */
    public static RequestDispatcher<FranchiseDispatcherListener> franchiseRequestDispatcher() {
        return new FranchiseRequestDispatcher(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.franchiseRequestFactory(),
                CatalogUrlProviderModule.sortAndFilterUrlParameterAdder());
    }

    /**
     * Uses the same franchise request factory as franchiseRequestDispatcher, plus the account
     * manager and an entitlement converter factory held through the UserOptionsConverterFactory
     * type.
     */
    public static RequestDispatcher<ProgrammeDetailsDispatcherListener> pdpRequestDispatcher() {
        UserOptionsConverterFactory userOptionsConverterFactory = ConverterModule.entitlementConverterFactory();
        return new ProgrammeDetailsRequestDispatcher(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.franchiseRequestFactory(),
                AccountManagerModule.skyAccountManager(),
                AuthenticationErrorHandlerModule.authenticationErrorHandler(),
                userOptionsConverterFactory);
    }

    /**
     * FAQRequestDispatcher is in this package, so it needs no import. It gets one factory for the
     * help summary and one for the question-and-answer list, matching its two parallel requests.
     */
    public static RequestDispatcher<FAQDispatcherListener> faqRequestDispatcher() {
        return new FAQRequestDispatcher(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.helpSummaryRequestFactory(),
                GetRequestFactoryModule.helpQuestionAnswerRequestFactory());
    }

    /**
     * Combines a GET factory for households with the POST factory sendToStbRequestFactory, and
     * passes the authentication error handler.
     */
    public static UserSTBDispatcher userSTBDispatcher() {
        return new UserSTBRequestDispatcher(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.householdsRequestFactory(),
                PostRequestFactoryModule.sendToStbRequestFactory(),
                AuthenticationErrorHandlerModule.authenticationErrorHandler());
    }

    /**
     * This has the widest wiring in the class: four GET factories, preferences, the URL provider,
     * the account manager, the signed-in menu filter, the Android connectivity checker and the GET
     * request synchroniser.
     */
    public static BrowseMenuRequestDispatcher browseMenuRequestDispatcher() {
        return new BrowseMenuRequestDispatcher(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.menuRequestFactory(),
                GetRequestFactoryModule.hardCatalogRequestFactory(),
                GetRequestFactoryModule.templateRequestFactory(),
                GetRequestFactoryModule.userInfoRequestFactory(),
                SkyPreferencesModule.skyPreferences(),
                SkyUrlProviderModule.skyUrlProvider(),
                AccountManagerModule.skyAccountManager(),
                MenuFilterModule.signedInMenuFilter(),
                ConnectivityCheckerModule.androidConnectivityChecker(),
                GetRequestSynchronizerModule.getRequestSynchroniser());
    }

    /**
     * Uses the POST email-us factory and the URL provider, but no authentication error handler.
     */
    public static EmailUsDispatcher<EmailUsDispatcherListener> emailUsDispatcher() {
        return new EmailUsRequestDispatcher(
                RequestQueueModule.requestQueue(),
                PostRequestFactoryModule.emailUsRequestFactory(),
                SkyUrlProviderModule.skyUrlProvider());
    }

    /**
     * Builds BoxSetMovieEntitlementRequestDispatcher from the season entitlement factory.
     * boxSetSeasonListRequestDispatcher uses the same factory and listener type but a different
     * dispatcher class.
     */
    public static RequestDispatcher<BoxSetEntitlementDispatcherListener> boxSetEntitlementRequestDispatcher() {
        return new BoxSetMovieEntitlementRequestDispatcher(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.boxSetSeasonEntitlementRequestFactory());
    }

    public static RequestDispatcher<BoxSetMovieDetailsDispatcherListener> boxSetMovieDetailsRequestDispatcher() {
        return new BoxSetMovieDetailsRequestDispatcher(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.boSetMovieDetailsRequestFactory());
    }

    /**
     * Season details take two GET factories, one for the details and one for season entitlement.
     */
    public static RequestDispatcher<BoxSetSeasonDetailsDispatcherListener> boxSetSeasonDetailsRequestDispatcher() {
        return new BoxSetSeasonDetailsRequestDispatcher(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.boxSetSeasonDetailsRequestFactory(),
                GetRequestFactoryModule.entitlementSeasonRequestFactory());
    }

    public static RequestDispatcher<BoxSetEntitlementDispatcherListener> boxSetSeasonListRequestDispatcher() {
        return new BoxSetSeasonListRequestDispatcher(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.boxSetSeasonEntitlementRequestFactory());
    }
}
