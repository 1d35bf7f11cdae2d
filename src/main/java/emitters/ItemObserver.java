/*
 * Receives items one at a time through onNext, as EmitTask emits them.
 */
package emitters;

public interface ItemObserver {
    void onNext(Object item);
}
