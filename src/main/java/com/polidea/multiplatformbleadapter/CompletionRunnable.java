package com.polidea.multiplatformbleadapter;

/**
 * Runnable that only passes the tag to i_2.b. All kinds behave the same, so kind values beyond 4
 * are also accepted.
 */
public final class CompletionRunnable implements j4.a_2 {

    public final int kind;
    public final BleModule adapter;
    public final String message;

    /**
     * message is the tag used when the operation completes.
     */
    public CompletionRunnable(BleModule adapter, String message, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                adapter.i_2.b(message);
                break;
            case 1:
                adapter.i_2.b(message);
                break;
            case 2:
                adapter.i_2.b(message);
                break;
            case 3:
                adapter.i_2.b(message);
                break;
            case 4:
                adapter.i_2.b(message);
                break;
            default:
                adapter.i_2.b(message);
                break;
        }
    }
}
