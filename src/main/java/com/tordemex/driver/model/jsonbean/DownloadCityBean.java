/*
 * Pairs a Baidu Map SDK offline update element with a download state flag. New instances start in
 * WAITING, and both fields are public as well as having accessors, so either path can change them.
 */
package com.tordemex.driver.model.jsonbean;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;

public class DownloadCityBean {
    public enum Flag {
        PAUSE, WAITING, DOWNLADING, DOWNLADED
    }

    public Flag flag = Flag.WAITING;
    public MKOLUpdateElement element;

    public Flag getFlag() {
        return flag;
    }

    public void setFlag(Flag flag) {
        this.flag = flag;
    }

    public MKOLUpdateElement getElement() {
        return element;
    }

    public void setElement(MKOLUpdateElement element) {
        this.element = element;
    }
}
