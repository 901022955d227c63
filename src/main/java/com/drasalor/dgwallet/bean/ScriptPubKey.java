package com.drasalor.dgwallet.bean;

import java.util.List;

/**
 * An output's locking script as the server sends it: hex and asm forms, script type and the
 * addresses it pays.
 */
public class ScriptPubKey {
    /**
     * The hex form holds the script bytes; asm is only the readable form.
     */
    private String hex;
    private String asm;
    private List<String> addresses;
    private String type;

    public String getHex() { return hex; }

    public String getAsm() { return asm; }

    /**
     * The class has no setters, so values only come from the reply.
     */
    public List<String> getAddresses() { return addresses; }

    public String getType() { return type; }
}
