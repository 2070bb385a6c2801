/*
 * Sends GET and POST requests built by the app's request factories through a started Volley queue
 * over OkHttp to an HttpServer on the loopback address. The server's single handler records each
 * request's headers and answers from the mutable status, body and etag fields, which the tests
 * change between calls. The run and await helpers wait until a callback fills a shared reference,
 * idling the main looper while they wait. The tests cover header and body parsing, ETag
 * revalidation against the cache, how each kind of failure reaches the error callback, and how a
 * 401 is held while the session is renewed and the request is sent again.
 */
package com.welravel.skystore.comms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.OkHttpStack;
import com.android.volley.toolbox.Volley;
import com.welravel.skystore.authentication.provider.OAuthProvider;
import com.welravel.skystore.authentication.provider.uk.SkyIdOAuthProviderUK;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.comms.headers.AuthorizedAcetraxHeaderProvider;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.comms.request.BadServerSignature;
import com.welravel.skystore.comms.request.factories.SkyPostRequestFactory;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.account.SkyStoreAccountManager;
import com.welravel.skystore.core.controller.activity.LandingSignInActivityTest;
import com.welravel.skystore.core.controller.error.CookieAuthenticationErrorHandler;
import com.welravel.skystore.core.model.url.SkyResourcesUrlProvider;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsLogger;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.models.user.details.UserInfoDto;
import com.welravel.skystore.services.AsyncTransaction;
import com.welravel.skystore.services.SessionManager;
import com.welravel.skystore.services.platform.user.details.GetUserInfo;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import lua.StringLookup;
import okhttp3.OkHttpClient;

/** GET and POST jobs through the app's request classes, a real queue and a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class RequestFlowTest {
    private HttpServer server;
    private RequestQueue queue;
    /**
     * One header set per request, in arrival order; the tests index it, so index 0 is always the
     * test's first request.
     */
    private final List<com.sun.net.httpserver.Headers> received = new ArrayList<>();
    /**
     * Volatile because the server's handler threads read these while the test thread, and the
     * /auth handler, write them.
     */
    private volatile int status = 200;
    private volatile String body = "";
    /**
     * Null means responses carry no ETag and the server never answers 304.
     */
    private volatile String etag;

    /**
     * Adds only the API key header and ignores the request, so every request gets the same value.
     */
    private static final HeaderProvider BASE = new HeaderProvider() {
        @Override
        public <T> Map<String, String> getHeaders(Request<T> req) {
            Map<String, String> headers = new HashMap<>();
            headers.put("X-API-Key", "key");
            return headers;
        }
    };

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default; url
        // reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestHeaders());
            // A 304 is sent only when an etag is set and the request's If-None-Match equals it
            // exactly, quotes included.
            boolean unchanged = etag != null && etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"));
            if (etag != null) {
                exchange.getResponseHeaders().add("ETag", etag);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            if (unchanged) {
                // A length of -1 tells HttpServer there is no body.
                exchange.sendResponseHeaders(304, -1);
            } else {
                // The length is the UTF-8 byte count, not the string length; "é" counts 2.
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        server.start();
        // Volley.newRequestQueue starts the queue, with a disk cache in the application's cache
        // directory, so requests go out as soon as they are added.
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication(), new OkHttpStack(new OkHttpClient()));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        // The full URL also serves as the cache key checked in the caching test.
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** Runs the transaction and returns its result or error once the main looper delivers it. */
    private Object run(AsyncTransaction<?> transaction) throws InterruptedException {
        AtomicReference<Object> outcome = new AtomicReference<>();
        // Success and error both land in the same reference, so run returns whichever comes first,
        // and callers cast it to the type they expect.
        transaction.execute(outcome::set, outcome::set);
        return await(outcome);
    }

    private static Object await(AtomicReference<Object> outcome) throws InterruptedException {
        // Gives up after 10 seconds and then returns null; an outcome that is itself null looks
        // the same as a timeout.
        long end = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            // Volley delivers callbacks on the main looper, which Robolectric runs only when
            // idled; the short sleep lets the network threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return outcome.get();
    }

    private GetUserInfo getUserInfo(String path) {
        // The authorised header provider adds the bearer token on top of BASE's key, and the
        // high-priority strategy decides whether the answer is cached.
        return new GetUserInfo(url(path), queue, GetUserInfo.getGetUserInfoRequestFactory(ObjectMapperModule.objectMapper(),
                new AuthorizedAcetraxHeaderProvider(BASE, "Bearer abc"), CacheStrategyModule.highPriorityCacheStrategy()));
    }

    @Test
    public void userInfoIsFetchedWithTheProvidersHeadersAndParsedFromMetaAndContent() throws Exception {
        // The unknown field shows that extra properties in the content do not make the parse fail.
        body = "{\"meta\":{\"httpCode\":200,\"message\":\"OK\"},\"content\":{\"firstname\":\"Ann\",\"profileId\":\"p1\",\"unknown\":1}}";

        UserInfoDto dto = (UserInfoDto) run(getUserInfo("/user"));

        assertEquals(200, dto.getMeta().getHttpCode());
        assertEquals("Ann", dto.getContent().getFirstName());
        assertEquals("p1", dto.getContent().getProfileId());
        assertEquals("key", received.get(0).getFirst("X-API-Key"));
        // The header named by StringLookup.get(643) must carry the token passed to the authorised
        // provider.
        assertEquals("Bearer abc", received.get(0).getFirst(StringLookup.get(643)));
    }

    @Test
    public void serverStrategyEntriesAreRevalidatedByETagAndNoCacheStrategyKeepsNothing() throws Exception {
        body = "{\"content\":{\"firstname\":\"Ann\"}}";
        etag = "\"v1\"";
        run(getUserInfo("/cached"));
        // The first answer is stored under the request's full URL.
        assertTrue(queue.getCache().contains(url("/cached")));

        // The cached user is served at once; the entry expired when stored, so it is also
        // revalidated with the server, whose 304 keeps it.
        UserInfoDto dto = (UserInfoDto) run(getUserInfo("/cached"));
        // The cached user is delivered before the revalidation reaches the server, so the test
        // waits on the header log instead of on the callback.
        long end = System.currentTimeMillis() + 10000;
        while (received.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertEquals("\"v1\"", received.get(1).getFirst("If-None-Match"));
        assertEquals("Ann", dto.getContent().getFirstName());

        // With no-cache, indexes 2 and 3 of the log are the two /fresh requests, after the first
        // /cached fetch and its revalidation.
        GetUserInfo uncached = new GetUserInfo(url("/fresh"), queue, GetUserInfo.getGetUserInfoRequestFactory(
                ObjectMapperModule.objectMapper(), BASE, CacheStrategyModule.noCacheStrategy()));
        run(uncached);
        run(uncached);
        // The second /fresh request sends no If-None-Match, because nothing was stored from the
        // first.
        assertNull(received.get(3).getFirst("If-None-Match"));
        assertTrue(!queue.getCache().contains(url("/fresh")));
    }

    @Test
    public void failuresReachTheErrorCallbackByKind() throws Exception {
        status = 401;
        // A 401 arrives as AuthFailureError and keeps the server's network response.
        VolleyError unauthorized = (VolleyError) run(getUserInfo("/a"));
        assertTrue(unauthorized instanceof AuthFailureError);
        assertEquals(401, unauthorized.networkResponse.statusCode);

        status = 500;
        assertTrue(run(getUserInfo("/b")) instanceof ServerError);

        status = 200;
        body = "not json";
        // A 200 whose body is not JSON surfaces as ParseError, not as a result.
        assertTrue(run(getUserInfo("/c")) instanceof ParseError);

        // A signed POST whose answer carries no signature is refused.
        body = "{}";
        SkyPostRequestFactory<String, ResponseDtoBase> factory = new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ResponseDtoBase.class, BASE);
        // Turns on signature checking with this secret; the "{}" body carries no signature.
        factory.setSignatureCheckingRequests("secret");
        AtomicReference<Object> outcome = new AtomicReference<>();
        // The request is added straight to the queue, because this factory is used without an
        // AsyncTransaction.
        queue.add(factory.createRequest(url("/a/b/c/d/e/token/f"), Request.Method.POST, "x", outcome::set, outcome::set));
        assertTrue(await(outcome) instanceof BadServerSignature);
    }

    @Test
    public void anUnauthorizedAnswerWhileSignedInIsHeldRenewsTheSessionAndIsSentAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The renewed user's sign-in starts the app's sync work.
        LandingSignInActivityTest.startFresh(RuntimeEnvironment.getApplication());
        List<String> authBodies = new ArrayList<>();
        // This more specific context takes the /auth requests ahead of "/"; it logs the body,
        // switches the shared answer to success and returns the renewed session value in the
        // header StringLookup.lookup(996) names.
        server.createContext("/auth", exchange -> {
            authBodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The renewed session is let in from now on.
            status = 200;
            body = "{\"content\":{\"firstname\":\"Ann\"}}";
            exchange.getResponseHeaders().add(StringLookup.lookup(996), "session-2");
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        SkyPreferences preferences = SkyPreferencesModule.skyPreferences();
        // Points the sign-in and user-info endpoints the account code reads at the local server.
        preferences.addOrUpdateString("signIn", url("/auth"));
        preferences.addOrUpdateString("endpointuserinfo", url("/userinfo"));
        // A stored account of the app's type makes the user count as signed in when the 401
        // arrives.
        AccountManager.get(context).addAccountExplicitly(new Account("ann", context.getString(R.string.account_type)), "pw", null);
        // The token as the sign-in stores it.
        context.getSharedPreferences("auth", Context.MODE_PRIVATE).edit().putString(StringLookup.get(1195), "token-1").commit();
        // The same request parameters are passed for both of the provider's parameter slots.
        OAuthProvider.RequestParams params = new OAuthProvider.RequestParams(url("/token"), new HashMap<>());
        SessionManager sessionManager = new SessionManager(preferences, ObjectMapperModule.objectMapper(), BASE, queue,
                new SkyResourcesUrlProvider(preferences), new AnalyticsLogger(),
                new SkyIdOAuthProviderUK(queue, params, params, context.getSharedPreferences("auth", Context.MODE_PRIVATE)));
        SkyStoreAccountManager accountManager = new SkyStoreAccountManager(context, AccountManager.get(context), preferences, queue,
                new SkyResourcesUrlProvider(preferences), AnalyticsModule.analytics(), sessionManager, ToasterModule.skyToaster());
        // Listeners are registered before any request, so the renewal can report back to the
        // account manager.
        accountManager.registerListeners();
        CookieAuthenticationErrorHandler handler = new CookieAuthenticationErrorHandler(context, queue, accountManager);
        AtomicReference<Object> refreshed = new AtomicReference<>();
        // Records the broadcast filtered by the action StringLookup.get(190) returns;
        // await(refreshed) returns once it arrives.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                refreshed.set(intent);
            }
        }, new IntentFilter(StringLookup.get(190)));

        // Every request gets a 401 until the /auth handler switches the status.
        status = 401;
        AtomicReference<Object> outcome = new AtomicReference<>();
        List<Request<?>> failed = new ArrayList<>();
        Request<UserInfoDto> request = GetUserInfo.getGetUserInfoRequestFactory(ObjectMapperModule.objectMapper(), BASE,
                CacheStrategyModule.noCacheStrategy()).createRequest(url("/held"), outcome::set, error -> {
                    // The lambda reads the request from the list because a variable cannot be used
                    // inside its own initializer; if the handler does not take the error, it
                    // becomes the outcome.
                    if (!handler.handleAuthenticationError(error, failed.get(0))) {
                        outcome.set(error);
                    }
                });
        failed.add(request);
        queue.add(request);

        // After the broadcast, there must be exactly one renewal carrying the stored token, the
        // manager must be back to Idle and signed in, and the held request, sent again, must now
        // return the user.
        await(refreshed);
        assertEquals(1, authBodies.size());
        assertTrue(authBodies.get(0).contains("\"token-1\""));
        assertEquals(SkyAccountManager.State.Idle, accountManager.getState());
        assertTrue(accountManager.isSignedIn());
        assertEquals("Ann", ((UserInfoDto) await(outcome)).getContent().getFirstName());
    }
}
