// Stand-in for a Play Billing internal log entry (obfuscated name); parameter type only.
package com.google.android.gms.internal.play_billing;

public class m2_2 {
}
