// Part of the stand-in for the app makers' web services: the one place where each part registers its handlers.
package stubserver;

final class Handlers {

    private static boolean done;

    static void registerAll() {
        if (done) return;
        done = true;
        StubServer.register("/files/", new FilesHandler());
        StubServer.register("/userprofile", new AccountCreationHandler());
        StubServer.register("/v1/npi-lookup", new AccountCreationHandler());
        StubServer.register("/bff/v1/", new SignInHandler());
        ContentSyncHandler.register();
        StubServer.register("/tileapp", new TileDiscoveryHandler()); // the tileapp environment's discovery
        StubServer.register("/RealMedia/ads/", new AdServerHandler());
        PasswordFeedbackHandler passwordFeedback = new PasswordFeedbackHandler();
        StubServer.register("/bff/v1/password", passwordFeedback);
        StubServer.register("/bff/v1/feedback", passwordFeedback);
        StubServer.register("/ccg/cts/search", new SearchHandler());
        StubServer.register("/ccg/cts/suggest/", new SearchHandler());
        StubServer.register("/ccg/cts/logging", new SearchHandler());
        StubServer.register("/ccg/cts/feedback", new SearchHandler());
        StubServer.register("/ccg/blog/index.php/api/", new NewsBlogHandler());
        StubServer.register("/ccg/formularyservice/", new FormularyHandler());
        StubServer.register("/bff/v1/specialty", new SpecialtyHandler());
        ProductsHandler products = new ProductsHandler();
        StubServer.register("/bff/v1/products/", products);
        StubServer.register("/bff/v1/processes/", products);
        StubServer.register("/auth", products); // the older auth API's products and receipts
        StubServer.register("/config", new ConfigHandler()); // the config environment: the app config service
        StubServer.register("/rest/v1/oncology/regimens", new ChemoRegimenHandler());
        StubServer.register("/ccg/term/codesystem/ICD10/entity/", new Icd10Handler());
        StubServer.register("/bff/v1/bugsanddrugs/", new BugsAndDrugsHandler());
        StubServer.register("/cme-api/v1/", new CmeHandler());
        StubServer.register("/ccg/clinical", new ClinicalHandler());
        StubServer.register("/e/guidelines/", new GuidelinesHandler()); // the e-commerce host's guideline pages
        // Directory: its userprofile actions share the prefix with account creation, whose calls it passes on.
        DirectoryHandler directory = new DirectoryHandler();
        StubServer.register("/userprofile", directory);
        StubServer.register("/directory", directory);
        StubServer.register("/broker", directory);
        StubServer.register("/csutility", directory);
        // One line per part, e.g.: StubServer.register("/auth/", new AuthHandler());
    }
}
