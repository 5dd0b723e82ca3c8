/*
 * Pairs a mandatory Result string with an optional inline list of DetailItem entries in a DevInfo
 * reply.
 */
package com.xml.model.response;

import app.config.model.DetailItem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "DevInfo")
public class ResultDetails extends XmlResponse {
    /**
     * Required by default, so a document without a Result element will not read.
     */
    @Element(name = "Result")
    private String result;

    /**
     * Inline and optional: details sit directly under DevInfo, and when none are present the list
     * stays null.
     */
    @ElementList(inline = true, required = false, name = "Details")
    private List<DetailItem> details;

    public ResultDetails() {

    }
    public List<DetailItem> getDetails() {
        return details;
    }

    public String getResult() {
        return result;
    }

    public void setDetails(List<DetailItem> details) {
        this.details = details;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Does not touch version or status, so those keep the defaults from XmlResponse's no-argument
     * constructor.
     */
    public ResultDetails(String result, List<DetailItem> details) {
        this.result = result;
        this.details = details;
    }
}
