// Stand-in for a Play Billing internal holder (obfuscated name); b is the shared logger, none in this stand-in.
package com.google.android.gms.internal.play_billing;

public class E_2 {
    public static B_2 b;
}
