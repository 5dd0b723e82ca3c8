/*
 * Maps an Option element whose required text content is its only value.
 */
package app.config.model;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Option")
public class OptionDef {

    @Text
    private String value;

    public OptionDef(String value) {
        this.value = value;
    }

    public OptionDef() {
    }
}
