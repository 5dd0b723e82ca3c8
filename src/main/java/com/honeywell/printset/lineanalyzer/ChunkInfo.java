package com.honeywell.printset.lineanalyzer;

import com.xml.model.response.XmlResponse;

import xmlbind.XmlAttribute;
import xmlbind.XmlRoot;
import xmlbind.XmlValue;

@XmlRoot(
        name = "DevInfo",
        strict = false
)
public class ChunkInfo extends XmlResponse {
    @XmlAttribute(
            name = "Sequence",
            required = false
    )
    private Integer sequence;
    /**
     * Together with Sequence, decides completion in FileChunkWriter.isComplete.
     */
    @XmlAttribute(
            name = "Total",
            required = false
    )
    private Integer total;
    @XmlAttribute(
            name = "Size",
            required = false
    )
    private Integer size;
    /**
     * A hexadecimal string. FileChunkWriter.parseHex turns null or unparsable text into 0.
     */
    @XmlAttribute(
            name = "CRC",
            required = false
    )
    private String crc;
    @XmlValue(
            required = false
    )
    private String content;

    public String getCrc() {
        return this.crc;
    }

    public String getContent() {
        return this.content;
    }

    public Integer getSequence() {
        return this.sequence;
    }

    public Integer getSize() {
        return this.size;
    }

    public Integer getTotal() {
        return this.total;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public ChunkInfo() {
    }
}
