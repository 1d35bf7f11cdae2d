package model;

/** Binds a player session to its period tracker. */
public class ViewHolderBinder {
    public static final class Binding {
        public Object session;
        public Object builder;
    }

    public final Binding binding = new Binding();
}
