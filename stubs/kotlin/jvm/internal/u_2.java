// Stand-in for an obfuscated Kotlin reference cell (Ref.ObjectRef): one mutable slot.
package kotlin.jvm.internal;

public final class u_2 {
    public Object a;
}
