/*
 * Maps a lineProfileParameter element that holds any number of line entries, each read as a
 * LineSegment and placed directly inside the root without a wrapping element. The list is optional
 * and may be null.
 */
package app.config.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import app.config.line.LineSegment;

@Root(name = "lineProfileParameter")
public class LineProfileParameter {
    @ElementList( name = "line", inline = true, required = false)
    private List<LineSegment> lines;

    public LineProfileParameter (){
    }

    public LineProfileParameter (List<LineSegment> lines){
        this.lines = lines;
    }

    public List<LineSegment> getLines() {
        return lines;
    }

    public void setLines(List<LineSegment> lines) {
        this.lines = lines;
    }
}
