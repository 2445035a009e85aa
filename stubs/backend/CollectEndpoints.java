// Endpoints of collecting money (issue 12: keypad, scan, QR codes, fixed codes, quick payment, card sale) for the backend stand-in (see Backend): registered by Backend.start().
package backend;

final class CollectEndpoints {

    private CollectEndpoints() {
    }

    static void register() {
    }
}
