// Stand-in for RxJava's GroupedObservable (obfuscated name s4.J_2): a keyed group stream.
package s4;

public abstract class J_2 extends g4.g {
}
