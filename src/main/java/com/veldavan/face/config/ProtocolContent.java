package com.veldavan.face.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The parsed protocol: its type and sample mode, the client configuration of the current step,
 * the OSS settings, and, for a multi-step solution, the list of step configurations
 * (AndroidClientConfig for a face step, AndroidDocConfig for a document step) with a cursor.
 */
public class ProtocolContent {
    public String token;
    public String type;
    public String sampleMode;
    public String res;
    public AndroidClientConfig androidClientConfig;
    public SolutionConfig solutionConfig;
    public OSSConfig dtOSSConfig;
    /** Step configurations of a solution, in order, and their names. */
    public List<Object> protocols = new ArrayList<>();
    public List<String> protocolNames = new ArrayList<>();
    public int currentIndex;

    public boolean hasMultiProtocol() {
        return protocols.size() > 1;
    }

    public Object getCurrentProtocol() {
        if (currentIndex < protocols.size()) {
            return protocols.get(currentIndex);
        }
        return androidClientConfig;
    }

    public String getCurrentProtocolName() {
        return currentIndex < protocolNames.size() ? protocolNames.get(currentIndex) : null;
    }

    public boolean hasNextProtocol() {
        return currentIndex + 1 < protocols.size();
    }

    /** Moves to the next step and returns its configuration, or null at the end. */
    public Object getNextProtocol() {
        if (!hasNextProtocol()) {
            return null;
        }
        currentIndex++;
        return protocols.get(currentIndex);
    }
}
