/*
 * A no-argument function whose kind selects the result: 0 reports whether android.os.Build loads,
 * 1 gives the file separator, and 2 or any other value give fixed Date header messages.
 */
package platform;

import java.io.File;

public final class Probe implements kotlin.jvm.functions.Function0 {
    public final int kind; // selects which lambda body runs

    public Probe(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            default:
                return "service did not return \"Date\" header, skipping skew calculation";
            case 0:
                boolean flag = false;
                try {
                    // Loading succeeds only where Android classes exist; ClassNotFoundException
                    // leaves flag false.
                    Class.forName("android.os.Build");
                    flag = true;
                } catch (ClassNotFoundException classnotfoundexception) {}
                return Boolean.valueOf(flag);
            case 1:
                return File.separator;
            case 2:
                return "Error while parsing \"Date\" header from service response";
        }
    }
}
