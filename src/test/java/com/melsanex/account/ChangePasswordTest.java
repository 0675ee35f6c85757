package com.melsanex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.melsanex.Epoc;
import com.melsanex.accountcreation.AccountValidator;
import com.melsanex.activities.account.viewmodel.ChangePasswordViewModel;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bff.api.ChangePasswordApi;
import com.melsanex.rest.sdk.rest.ChangePasswordRestService;
import com.melsanex.start.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stubserver.AccountStore;
import stubserver.StubServer;

/** Change password: the account screen's view model against the stand-in server's accounts. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    private StubServer stub;
    private ChangePasswordViewModel model;

    @Before
    public void setUp() throws Exception {
        stub = services.start();
        AccountStore.Account account = AccountStore.of(stub).create("ann@example.org", "Secret123", new HashMap<>());
        Epoc.getAuthCredentials().setEmail(account.email);
        Epoc.getAuthCredentials().setUserIdObj(account.userId);
        ChangePasswordRestService service = new ChangePasswordRestService(
                AccountJobsSupport.retrofit(stub).create(ChangePasswordApi.class));
        model = new ChangePasswordViewModel((Epoc) RuntimeEnvironment.getApplication(), new TrackerRegistry(), service,
                new AccountValidator());
    }

    @Test
    public void newPasswordReplacesTheOldOneOnTheServer() throws Exception {
        model.setOldPassword("Secret123");
        model.setNewPassword("Better456x");
        model.setConfirmPassword("Better456x");
        model.onSubmit();
        AccountJobsSupport.waitFor(() -> model.getSuccess().getValue() != null);

        assertEquals(Boolean.TRUE, model.getSuccess().getValue());
        assertNotNull(AccountStore.of(stub).signIn("ann@example.org", "Better456x"));
        assertNull(AccountStore.of(stub).signIn("ann@example.org", "Secret123"));
    }

    @Test
    public void wrongCurrentPasswordShowsTheServersMessage() throws Exception {
        model.setOldPassword("not-it");
        model.setNewPassword("Better456x");
        model.setConfirmPassword("Better456x");
        model.onSubmit();
        AccountJobsSupport.waitFor(() -> model.getErrorDialog().getValue() != null);

        assertEquals("Your current password was entered incorrectly.", model.getErrorDialog().getValue().getSecond());
        assertNotNull(AccountStore.of(stub).signIn("ann@example.org", "Secret123"));
    }
}
