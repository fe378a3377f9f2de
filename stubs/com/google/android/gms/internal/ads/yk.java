// Stand-in for the age value the app reaches under this obfuscated library name: years (b),
// months (c) and days (d); a(format) writes them, in that order, into a format such as
// "%1$d years, %2$d months, %3$d days".
package com.google.android.gms.internal.ads;

public final class yk {
    public int b;
    public int c;
    public int d;

    public String a(String format) {
        return String.format(format, b, c, d);
    }
}
