package com.veldavan.face.network.model;

/**
 * One task of the behaviour log (the verify flow sends an empty list).
 */
public class BisBehavTask {
}
