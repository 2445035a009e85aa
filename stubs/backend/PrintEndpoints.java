// Endpoints of printing and the self-service print service for the backend stand-in (see Backend): registered by
// Backend.start(). The ones the printing paths call (checkstand/v3/print, mnsPush/result, websocket/echo,
// unipay.checkstand.print) are answered by SettingEndpoints, so none is added here.
package backend;

final class PrintEndpoints {

    private PrintEndpoints() {
    }

    static void register() {
    }
}
