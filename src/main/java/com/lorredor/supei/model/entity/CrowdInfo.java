/*
 * The constructor sets only crowdName; id, crowdId and crowdType stay zero until assigned.
 */
package com.lorredor.supei.model.entity;

public class CrowdInfo {
    public long id;
    public String crowdName;
    public long crowdId;
    public int crowdType;

    public CrowdInfo(String crowdName) {
        this.crowdName = crowdName;
    }
}
