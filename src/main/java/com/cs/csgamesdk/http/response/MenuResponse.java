/*
 * An answer that carries a list of FloatMenu entries under data, on top of status and message.
 */
package com.cs.csgamesdk.http.response;

import com.cs.csgamesdk.entity.FloatMenu;

import java.util.List;

public class MenuResponse extends CSResponse {
    private List<FloatMenu> data;

    public List<FloatMenu> getData() {
        return data;
    }

    public void setData(List<FloatMenu> data) {
        this.data = data;
    }
}
