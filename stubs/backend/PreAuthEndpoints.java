// Endpoints of pre-authorisation and Alipay lease (issue 14) for the backend stand-in (see Backend): registered by Backend.start().
package backend;

final class PreAuthEndpoints {

    private PreAuthEndpoints() {
    }

    static void register() {
    }
}
