/*
 * Maps an optional summary element and inline label entries on a non-strict root. It declares no
 * constructors or accessors, so the two fields get their values only when the framework reads a
 * document.
 */
package com.xml.model.response;

import app.config.model.TestSummary;
import app.config.model.VerificationInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(strict = false)
public class SummaryLabel extends XmlResponse {
    @Element(name = "summary", required = false)
    private TestSummary summary;
    @ElementList(inline = true, name = "label", required = false)
    private List<VerificationInfo> labels;
}
