/*
 * Holds a PlayInfo and a list of Commend objects behind plain getters and setters, with no logic
 * of its own.
 */
package com.example.benon.bean;

import com.sylelix.bean.Commend;
import com.sylelix.bean.PlayInfo;

import java.util.List;

public class Data {
private PlayInfo info;






    public void setInfo(PlayInfo info) {
        this.info = info;
    }

    public PlayInfo getInfo() {
        return info;
    }

    public void setCommend(List<Commend> commend) {
        this.commend = commend;
    }

    public List<Commend>getCommend() {
        return commend;
    }

    private List<Commend> commend;
}
