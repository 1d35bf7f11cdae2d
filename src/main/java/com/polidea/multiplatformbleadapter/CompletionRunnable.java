/*
 * Defers one step until it is run: handing the stored tag to module.i_2.b. Every kind branch takes
 * that same step.
 */
package com.polidea.multiplatformbleadapter;

public final class CompletionRunnable implements j4.a_2 {

    public final int kind;
    public final BleModule module;
    public final String tag;

    /**
     * tag is used when the operation completes.
     */
    public CompletionRunnable(BleModule module, String tag, int kind) {
        this.kind = kind;
        this.module = module;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // module is dereferenced only here, so a null module is not caught at construction
                // and throws NullPointerException when run executes.
                module.i_2.b(tag);
                break;
            case 1:
                module.i_2.b(tag);
                break;
            case 2:
                module.i_2.b(tag);
                break;
            case 3:
                module.i_2.b(tag);
                break;
            case 4:
                module.i_2.b(tag);
                break;
            default:
                module.i_2.b(tag);
                break;
        }
    }
}
