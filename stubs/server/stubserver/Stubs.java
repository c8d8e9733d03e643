package stubserver;

/**
 * The stand-in servers of each part, registered on one StubServer under their own path prefixes.
 * Each part adds its line here.
 */
final class Stubs {

    private Stubs() {
    }

    static void register(StubServer server) {
        AppRoutes.register(server);
        SdkRoutes.register(server);
        LoginRoutes.register(server);
        StatRoutes.register(server);
        PayRoutes.register(server);
        ShareRoutes.register(server);
    }
}
