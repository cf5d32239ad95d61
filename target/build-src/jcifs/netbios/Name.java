// Stand-in for jcifs' NetBIOS name (the served jcifs has no public form of the client that discovery
// calls; see NameServiceClient): a 15-character name, its type suffix and an optional scope.
package jcifs.netbios;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class Name {

    public final String name;
    public final int hexCode;
    public final String scope;

    public Name(String name, int hexCode, String scope) {
        this.name = name.length() > 15 ? name.substring(0, 15).toUpperCase() : name.toUpperCase();
        this.hexCode = hexCode;
        this.scope = scope;
    }

    /** The name in NetBIOS first-level encoding (RFC 1001, 14.1), followed by its scope labels. */
    byte[] encode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] padded = new byte[16];
        byte[] chars = name.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < 15; i++) {
            padded[i] = i < chars.length ? chars[i] : (byte) ' ';
        }
        padded[15] = (byte) hexCode;
        out.write(32);
        for (byte b : padded) {
            out.write('A' + ((b >> 4) & 0x0F));
            out.write('A' + (b & 0x0F));
        }
        if (scope != null && !scope.isEmpty()) {
            for (String label : scope.split("\\.")) {
                byte[] bytes = label.getBytes(StandardCharsets.US_ASCII);
                out.write(bytes.length);
                out.write(bytes, 0, bytes.length);
            }
        }
        out.write(0);
        return out.toByteArray();
    }

    /** Decodes a first-level encoded name (32 characters) back into the name and its type suffix. */
    static Name decode(byte[] data, int offset) {
        StringBuilder sb = new StringBuilder();
        int code = 0;
        for (int i = 0; i < 16; i++) {
            int c = ((data[offset + 2 * i] - 'A') << 4) | (data[offset + 2 * i + 1] - 'A');
            if (i < 15) {
                sb.append((char) c);
            } else {
                code = c;
            }
        }
        return new Name(sb.toString().trim(), code, null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Name && ((Name) o).name.equals(name) && ((Name) o).hexCode == hexCode;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + hexCode;
    }

    @Override
    public String toString() {
        return name + "<" + Integer.toHexString(hexCode) + ">";
    }
}
