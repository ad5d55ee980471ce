/*
 * Plain holder for the four parts of the verify request's behaviour log (client info, token,
 * common part and task list). It has only getters and setters, with no checks or defaults, so
 * every part stays null until it is set.
 */
package com.veldavan.face.network.model;

import java.util.List;

/**
 * The behaviour log of the verify request.
 */
public class BisBehavLog {
    private BisClientInfo clientInfo;
    private BisBehavToken behavToken;
    private BisBehavCommon behavCommon;
    /**
     * The setter stores the caller's list reference and the getter returns that same list.
     */
    private List<BisBehavTask> behavTask;

    public BisClientInfo getClientInfo() { return clientInfo; }
    public void setClientInfo(BisClientInfo clientInfo) { this.clientInfo = clientInfo; }
    public BisBehavToken getBehavToken() { return behavToken; }
    public void setBehavToken(BisBehavToken behavToken) { this.behavToken = behavToken; }
    public BisBehavCommon getBehavCommon() { return behavCommon; }
    public void setBehavCommon(BisBehavCommon behavCommon) { this.behavCommon = behavCommon; }
    public List<BisBehavTask> getBehavTask() { return behavTask; }
    public void setBehavTask(List<BisBehavTask> behavTask) { this.behavTask = behavTask; }
}
