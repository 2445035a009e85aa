// Endpoints of survey B (activity/bills/) for the backend stand-in (see Backend): registered by Backend.start().
package backend;

final class BillEndpoints {

    private BillEndpoints() {
    }

    static void register() {
    }
}
