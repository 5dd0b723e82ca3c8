/*
 * A parsing stage: returns one event or feeds events to a consumer, and yields the following
 * stage.
 */
package app.xml;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

public interface XmlStep {
  XMLEvent parse(XMLStreamReader parser) throws XMLStreamException;
  void parseInto(XMLStreamReader parser, XmlEventConsumer consumer) throws XMLStreamException;
  XmlStep nextStep();
}
