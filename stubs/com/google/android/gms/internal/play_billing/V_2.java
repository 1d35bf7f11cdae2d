// Stand-in for a Play Billing internal value type (obfuscated name V_2): e is the empty response value.
package com.google.android.gms.internal.play_billing;

public class V_2 {
    public static final V_2 e = new V_2();
}
