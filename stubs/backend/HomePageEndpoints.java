// Endpoints of survey C (activity/homePage/) for the backend stand-in (see Backend): registered by Backend.start().
package backend;

final class HomePageEndpoints {

    private HomePageEndpoints() {
    }

    static void register() {
    }
}
