package connection;

/** Connects one API client once the service connection and the sign-in have both answered. */
public class ClientConnectionHelper {
    public Object manager;
    public Object apiKey;
    public boolean connected;
    public Object client;
    public Object accountAccessor;
    public Object scopes;

    public void reportFailure(connstatus.ConnectionStatus status) {
        apimanager.ClientEntry entry = (apimanager.ClientEntry) ((apimanager.ApiManager) manager).clientEntries.get(apiKey);
        if (entry != null) {
            entry.handleFailure(status, null);
        }
    }
}
