// Stand-in for an outside library's state switch (outside code that no registry serves);
// a plain stand-in written from its caller miad Entry: keeps the flag.
package com.xi.lang;

public class State {
    private static boolean enabled;

    public static void init(boolean flag) {
        enabled = flag;
    }
}
