// Stand-in for the ML Kit barcode person-name / calendar-event / contact-info values (obfuscated name).
package J;

import java.util.List;

public class k_2 {
    // 10 = person name, 8 = calendar event, 0 = contact info.
    public final int kind;
    // Name: prefix, first, middle, last, suffix, formatted, pronunciation. Calendar: summary, description,
    // location, organizer, status. Contact: b = organization, c = title.
    public final String a, b, c, d, e, f, g;
    public final N0.c_2 start, end;
    public final k_2 name;
    public final List phones, emails, urls, addresses;

    public k_2(String a, String b, String c, String d, String e, String f, String g, int kind) {
        this(kind, a, b, c, d, e, f, g, null, null, null, null, null, null, null);
    }

    public k_2(String summary, String description, String location, String organizer, String status,
               N0.c_2 start, N0.c_2 end, int kind) {
        this(kind, summary, description, location, organizer, status, null, null, start, end, null, null, null, null, null);
    }

    public k_2(k_2 name, String organization, String title, List phones, List emails, List urls, List addresses) {
        this(0, null, organization, title, null, null, null, null, null, null, name, phones, emails, urls, addresses);
    }

    private k_2(int kind, String a, String b, String c, String d, String e, String f, String g, N0.c_2 start,
                N0.c_2 end, k_2 name, List phones, List emails, List urls, List addresses) {
        this.kind = kind;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.start = start;
        this.end = end;
        this.name = name;
        this.phones = phones;
        this.emails = emails;
        this.urls = urls;
        this.addresses = addresses;
    }
}
