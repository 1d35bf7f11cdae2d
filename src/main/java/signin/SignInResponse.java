/*
 * Carries a sign-in answer: its connection status and account resolution.
 */
package signin;

public class SignInResponse {
    public connstatus.ConnectionStatus status;
    public account.AccountResolution accountResolution;
}
