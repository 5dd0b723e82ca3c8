/*
 * Pass-through XMLEventReader: every method forwards unchanged to one replaceable delegate, so a
 * subclass can override single calls while the rest behave as the wrapped reader.
 */
package app.xml;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

public class DelegatingEventReader implements XMLEventReader {
    /**
     * Null after the no-argument constructor until setDelegate is called; any forwarding call
     * before then throws NullPointerException.
     */
    private XMLEventReader delegate;

    @Override
    public void close() throws XMLStreamException {
        this.delegate.close();
    }

    @Override
    public String getElementText() throws XMLStreamException {
        return this.delegate.getElementText();
    }

    @Override
    public Object getProperty(String name) throws IllegalArgumentException {
        return this.delegate.getProperty(name);
    }

    @Override
    public boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public XMLEvent nextEvent() throws XMLStreamException {
        return this.delegate.nextEvent();
    }

    @Override
    public Object next() {
        // Iterator-style next returns the delegate's next event, typed as Object rather than
        // XMLEvent.
        return this.delegate.next();
    }

    @Override
    public XMLEvent nextTag() throws XMLStreamException {
        return this.delegate.nextTag();
    }

    @Override
    public XMLEvent peek() throws XMLStreamException {
        return this.delegate.peek();
    }

    @Override
    public void remove() {
        this.delegate.remove();
    }

    public DelegatingEventReader() {
    }

    public DelegatingEventReader(XMLEventReader delegate) {
        this.delegate = delegate;
    }

    public XMLEventReader getDelegate() {
        return this.delegate;
    }

    /**
     * Swapping the delegate mid-read redirects all later calls; the old reader is neither closed
     * nor drained here.
     */
    public void setDelegate(XMLEventReader delegate) {
        this.delegate = delegate;
    }
}
