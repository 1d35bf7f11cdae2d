// Stand-in for Play Billing's internal logger type (obfuscated name); type only.
package com.google.android.gms.internal.play_billing;

public class B_2 {
}
