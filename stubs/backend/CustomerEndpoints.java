// Endpoints of survey D (customerManagement/, member/, managercashier/, dykq/) for the backend stand-in (see Backend): registered by Backend.start().
package backend;

final class CustomerEndpoints {

    private CustomerEndpoints() {
    }

    static void register() {
    }
}
