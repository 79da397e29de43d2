package com.app.model;

/**
 * A cell (base station) id to resolve into a city.
 */
public class CidInfo {
    private String cid;

    public CidInfo(String cid) { this.cid = cid; }
    public String getCid() { return cid; }
}
