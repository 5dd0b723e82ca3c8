/*
 * Maps one DevInfo XML element that carries a file chunk: the Sequence, Total, Size and CRC
 * attributes, plus the element text as content. FileChunkWriter reads Size and CRC to check and
 * place each chunk, and compares Sequence with Total to detect the last one. Every binding is
 * optional and the root is non-strict, so missing attributes come back null and unknown children
 * are skipped rather than failing the parse.
 */
package com.honeywell.printset.lineanalyzer;

import com.xml.model.response.XmlResponse;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(
        name = "DevInfo",
        strict = false
)
public class ChunkInfo extends XmlResponse {
    /**
     * Position of this chunk, compared with total by FileChunkWriter.isComplete.
     */
    @Attribute(
            name = "Sequence",
            required = false
    )
    private Integer sequence;
    @Attribute(
            name = "Total",
            required = false
    )
    private Integer total;
    /**
     * Number of decoded payload bytes covered by the CRC; FileChunkWriter rejects the chunk if
     * this is null or zero.
     */
    @Attribute(
            name = "Size",
            required = false
    )
    private Integer size;
    /**
     * Hex text parsed with radix 16 by FileChunkWriter; null or unparsable values become 0.
     */
    @Attribute(
            name = "CRC",
            required = false
    )
    private String crc;
    @Text(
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
