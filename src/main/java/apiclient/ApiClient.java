package apiclient;

import java.util.Set;

/** A client of a remote API service. */
public interface ApiClient {
    boolean requiresSignIn();

    void connectService(account.AccountAccessor accessor, Set scopes);

    Set defaultScopes();

    void disconnect(String reason);

    void disconnect();
}
