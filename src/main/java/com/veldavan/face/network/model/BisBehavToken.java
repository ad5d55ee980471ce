/*
 * Plain bean holding the four string tokens of the behaviour log; it has no constructor logic,
 * checks or defaults, so any field not set stays null, and each field is reached only through its
 * own getter and setter.
 */
package com.veldavan.face.network.model;

/**
 * The tokens of the behaviour log: verify token, sample mode, protocol type, device token.
 */
public class BisBehavToken {
    private String token;
    private String sampleMode;
    private String type;
    private String apdidToken;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getSampleMode() { return sampleMode; }
    public void setSampleMode(String sampleMode) { this.sampleMode = sampleMode; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getApdidToken() { return apdidToken; }
    public void setApdidToken(String apdidToken) { this.apdidToken = apdidToken; }
}
