/*
 * Holds one barcode result as public mutable fields with no logic. Nested holder types carry
 * structured payloads such as email, phone, wifi, geo, calendar, contact and license data. Object
 * and array fields stay null until set, ints default to zero and doubles to 0.0.
 */
package app.core;

import android.graphics.Point;

/**
 * One detected barcode as the detector hands it over: plain public fields, null when a value is absent.
 */
public class DetectedBarcode {
    public int a;
    public String b;
    public String c;
    public int d;
    public Point[] e;
    public byte[] t;
    public Email f;
    public Phone g;
    public Pair h;
    public Pair o;
    public Wifi n;
    public Geo p;
    public Calendar q;
    public Contact r;
    public License s;

    /**
     * Email is used both as a top-level field and as the element type of Contact's email array.
     */
    public static class Email {
        public int a;
        public String b, c, d;
    }

    /**
     * Phone is also the element type of Contact's phone array.
     */
    public static class Phone {
        public int a;
        public String b;
    }

    /**
     * One Pair type backs two separate top-level fields, h and o.
     */
    public static class Pair {
        public String a, b;
    }

    public static class Wifi {
        public String a, b;
        public int c;
    }

    public static class Geo {
        public double a, b;
    }

    /**
     * DateTime wraps one string; Calendar holds two of these.
     */
    public static class DateTime {
        public String h;
    }

    public static class Calendar {
        public String a, b, c, d, e;
        public DateTime f, g;
    }

    public static class Name {
        public String a, b, c, d, e, f, g;
    }

    /**
     * Address is an int plus a string array; Contact holds an array of them.
     */
    public static class Address {
        public int a;
        public String[] b;
    }

    public static class Contact {
        public Name a;
        public String b, c;
        public Phone[] d;
        public Email[] e;
        public String[] f;
        public Address[] g;
    }

    public static class License {
        public String a, b, c, d, e, f, g, h, n, o, p, q, r, s;
    }
}
