package com.melsanex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.melsanex.Epoc;
import com.melsanex.accountcreation.AccountValidator;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bff.ResetPasswordService;
import com.melsanex.bff.api.PasswordResetApi;
import com.melsanex.resetpassword.model.CreateNewPasswordViewModel;
import com.melsanex.resetpassword.model.ForgotPasswordViewModel;
import com.melsanex.rest.sdk.rest.ResetPasswordRestService;
import com.melsanex.start.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import stubserver.AccountStore;
import stubserver.StubServer;

/** Reset a forgotten password: the reset mail is asked for, then its code sets a new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    private StubServer stub;
    private ResetPasswordService service;
    private Epoc epoc;

    @Before
    public void setUp() throws Exception {
        stub = services.start();
        AccountStore.of(stub).create("ann@example.org", "Secret123", new HashMap<>());
        service = new ResetPasswordService(new ResetPasswordRestService(
                AccountJobsSupport.retrofit(stub).create(PasswordResetApi.class)));
        epoc = (Epoc) RuntimeEnvironment.getApplication();
    }

    @Test
    public void theMailedCodeSetsTheNewPassword() throws Exception {
        ForgotPasswordViewModel forgot = new ForgotPasswordViewModel(new TrackerRegistry(), service, epoc, epoc.getFeatureConfig());
        forgot.makeEmailApiRequest("ann@example.org");
        AccountJobsSupport.waitFor(() -> Boolean.TRUE.equals(forgot.getEmailSent().getValue()));

        File mail = new File(stub.dataDir(), "resetpassword/outbox/ann@example.org.txt");
        String code = new String(Files.readAllBytes(mail.toPath())).replaceAll("(?s).*resetCode=(\\w+).*", "$1");
        CreateNewPasswordViewModel create = new CreateNewPasswordViewModel(new TrackerRegistry(), epoc, new AccountValidator(), service);
        create.submitNewPassword("ann@example.org", "Fresh789x", "Fresh789x", code);
        AccountJobsSupport.waitFor(() -> Boolean.TRUE.equals(create.getResetSucceeded().getValue()));

        assertNotNull(AccountStore.of(stub).signIn("ann@example.org", "Fresh789x"));
    }

    @Test
    public void anUnknownCodeIsRefusedWithTheServersMessage() throws Exception {
        CreateNewPasswordViewModel create = new CreateNewPasswordViewModel(new TrackerRegistry(), epoc, new AccountValidator(), service);
        create.requestPasswordReset("ann@example.org", "no-such-code", "Fresh789x");
        AccountJobsSupport.waitFor(() -> create.getResetErrorMessage().getValue() != null);

        assertEquals("This reset link is not valid.", create.getResetErrorMessage().getValue());
        assertNotNull(AccountStore.of(stub).signIn("ann@example.org", "Secret123"));
    }
}
