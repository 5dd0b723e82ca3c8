/*
 * Takes one StAX event at a time; accept may throw XMLStreamException.
 */
package app.xml;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

public interface XmlEventConsumer {
  void accept(XMLEvent event) throws XMLStreamException;
}
