// Stand-in for the obfuscated header type (c.a.a.a.e) of the HttpClient inside android-async-http:
// one response header, handed on from cz.msebera's Header.
package c.a.a.a;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;

public final class e_2 implements Header {
    private final Header header;

    private e_2(Header header) {
        this.header = header;
    }

    /** Wraps each header; null stays null. */
    public static e_2[] a(Header[] headers) {
        if (headers == null) {
            return null;
        }
        e_2[] wrapped = new e_2[headers.length];
        for (int k = 0; k < headers.length; k++) {
            wrapped[k] = new e_2(headers[k]);
        }
        return wrapped;
    }

    @Override
    public String getName() {
        return header.getName();
    }

    @Override
    public String getValue() {
        return header.getValue();
    }

    @Override
    public HeaderElement[] getElements() {
        return header.getElements();
    }
}
