package com.polidea.multiplatformbleadapter;

/**
 * The success callback under its short name.
 */
public interface v_2 extends OnSuccessCallback {
}
