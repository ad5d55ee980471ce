package com.veldavan.face.network.model;

/**
 * The content of the verify request: images and what the scan measured.
 */
public class ValidateData {
    public Blob blob;
    public Meta meta;
}
