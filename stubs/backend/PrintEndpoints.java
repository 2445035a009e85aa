// Endpoints of printing and the self-service print service (issue 17) for the backend stand-in (see Backend): registered by Backend.start().
package backend;

final class PrintEndpoints {

    private PrintEndpoints() {
    }

    static void register() {
    }
}
