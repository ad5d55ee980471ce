package com.veldavan.face.config;

/**
 * The protocol the server sent for this verification, parsed into its content.
 */
public class Protocol {
    public ProtocolContent protocolContent;
}
