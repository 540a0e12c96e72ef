/*
 * A string and value pair with getters only; BuyCarBean keeps a list of them.
 */
package cn.elnero.vmall1000000.mallbean;

import java.io.Serializable;

public class Selectbean implements Serializable {
    private String string;
    private String value;

    public String getString() {
        return string;
    }

    public String getValue() {
        return value;
    }
}
