/*
 * Holds a single mutable static int, marker, shared by every user of the class.
 */
package account;

public class AccountAccessorStub {
    public static int marker;
}
