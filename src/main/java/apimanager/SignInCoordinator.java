/*
 * Groups a connection helper, a scope set and the sign-in ApiClient in public mutable fields.
 */
package apimanager;

import java.util.Set;

public class SignInCoordinator {
    public connection.ClientConnectionHelper connectionHelper;
    public Set scopes;
    public apiclient.ApiClient signInClient;
}
