/*
 * Pass-through XMLStreamReader: each method forwards its arguments and result unchanged to a
 * single delegate and adds no state, checks or buffering of its own. The cursor lives in the
 * delegate. Calls such as getText, getName or getAttributeValue therefore answer for the
 * delegate's current event. Moving the delegate directly also moves this wrapper's cursor.
 */
package app.xml;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.stream.Location;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class DelegatingStreamReader implements XMLStreamReader {
    /**
     * Left null by the no-argument constructor; every forwarding method then throws
     * NullPointerException until setDelegate supplies a reader.
     */
    private XMLStreamReader delegate;

    @Override
    public boolean isAttributeSpecified(int i) {
        return this.delegate.isAttributeSpecified(i);
    }

    @Override
    public String getAttributeLocalName(int i) {
        return this.delegate.getAttributeLocalName(i);
    }

    @Override
    public int getTextLength() {
        // Together with getTextStart, gives the slice of the getTextCharacters array that holds
        // the current text: from start up to start plus length.
        return this.delegate.getTextLength();
    }

    @Override
    public String getLocalName() {
        return this.delegate.getLocalName();
    }

    @Override
    public int getTextStart() {
        return this.delegate.getTextStart();
    }

    /**
     * Namespace declared at index on the current element, counted by getNamespaceCount. The prefix
     * overload resolves a prefix instead, and the no-argument one returns the current element's
     * own namespace.
     */
    @Override
    public String getNamespaceURI(int index) {
        return this.delegate.getNamespaceURI(index);
    }

    public XMLStreamReader getDelegate() {
        return this.delegate;
    }

    public void setDelegate(XMLStreamReader delegate) {
        this.delegate = delegate;
    }

    @Override
    public NamespaceContext getNamespaceContext() {
        return this.delegate.getNamespaceContext();
    }

    @Override
    public void close() throws XMLStreamException {
        this.delegate.close();
    }

    @Override
    public String getNamespaceURI(String prefix) {
        return this.delegate.getNamespaceURI(prefix);
    }

    @Override
    public String getEncoding() {
        return this.delegate.getEncoding();
    }

    @Override
    public String getElementText() throws XMLStreamException {
        // Reads the text of a text-only element and leaves the cursor on its END_ELEMENT, so a
        // following next moves past the element.
        return this.delegate.getElementText();
    }

    @Override
    public boolean isStartElement() {
        return this.delegate.isStartElement();
    }

    @Override
    public int getAttributeCount() {
        return this.delegate.getAttributeCount();
    }

    @Override
    public QName getAttributeName(int index) {
        return this.delegate.getAttributeName(index);
    }

    @Override
    public String getAttributeNamespace(int index) {
        return this.delegate.getAttributeNamespace(index);
    }

    @Override
    public String getAttributePrefix(int index) {
        return this.delegate.getAttributePrefix(index);
    }

    @Override
    public String getAttributeType(int index) {
        return this.delegate.getAttributeType(index);
    }

    @Override
    public String getAttributeValue(int index) {
        return this.delegate.getAttributeValue(index);
    }

    @Override
    public String getAttributeValue(String namespaceURI, String localName) {
        return this.delegate.getAttributeValue(namespaceURI, localName);
    }

    @Override
    public String getCharacterEncodingScheme() {
        return this.delegate.getCharacterEncodingScheme();
    }

    @Override
    public int getEventType() {
        return this.delegate.getEventType();
    }

    @Override
    public QName getName() {
        return this.delegate.getName();
    }

    @Override
    public String getNamespacePrefix(int index) {
        return this.delegate.getNamespacePrefix(index);
    }

    @Override
    public String getPIData() {
        return this.delegate.getPIData();
    }

    @Override
    public String getPITarget() {
        return this.delegate.getPITarget();
    }

    @Override
    public String getPrefix() {
        return this.delegate.getPrefix();
    }

    @Override
    public Object getProperty(String name) {
        return this.delegate.getProperty(name);
    }

    @Override
    public String getText() {
        return this.delegate.getText();
    }

    @Override
    public String getVersion() {
        return this.delegate.getVersion();
    }

    @Override
    public boolean isEndElement() {
        return this.delegate.isEndElement();
    }

    @Override
    public boolean hasNext() throws XMLStreamException {
        return this.delegate.hasNext();
    }

    @Override
    public boolean isCharacters() {
        return this.delegate.isCharacters();
    }

    @Override
    public boolean isStandalone() {
        return this.delegate.isStandalone();
    }

    @Override
    public String getNamespaceURI() {
        return this.delegate.getNamespaceURI();
    }

    @Override
    public boolean isWhiteSpace() {
        return this.delegate.isWhiteSpace();
    }

    @Override
    public boolean hasText() {
        return this.delegate.hasText();
    }

    @Override
    public Location getLocation() {
        return this.delegate.getLocation();
    }

    @Override
    public int next() throws XMLStreamException {
        // Returns the new event type as an int constant, not an event object as the event reader
        // does.
        return this.delegate.next();
    }

    @Override
    public int nextTag() throws XMLStreamException {
        // Skips whitespace, comments and processing instructions up to the next start or end
        // element, and throws XMLStreamException on other content.
        return this.delegate.nextTag();
    }

    @Override
    public char[] getTextCharacters() {
        // Returns the delegate's own array, which may be longer than the current text. Read only
        // the getTextStart/getTextLength range, and only until the cursor moves.
        return this.delegate.getTextCharacters();
    }

    @Override
    public void require(int type, String namespaceURI, String localName) throws XMLStreamException {
        // Throws XMLStreamException when the current event does not match the given type,
        // namespace or local name; a null name or namespace is not checked.
        this.delegate.require(type, namespaceURI, localName);
    }

    @Override
    public boolean hasName() {
        return this.delegate.hasName();
    }

    @Override
    public int getNamespaceCount() {
        return this.delegate.getNamespaceCount();
    }

    @Override
    public int getTextCharacters(int sourceStart, char[] target, int targetStart, int length) throws XMLStreamException {
        // Copies up to length characters of the current text, starting at sourceStart, into target
        // at targetStart and returns how many were copied, so long text can be read in chunks.
        return this.delegate.getTextCharacters(sourceStart, target, targetStart, length);
    }

    @Override
    public boolean standaloneSet() {
        return this.delegate.standaloneSet();
    }

    /**
     * Leaves the delegate unset; setDelegate must run before any other call.
     */
    public DelegatingStreamReader() {
    }

    public DelegatingStreamReader(XMLStreamReader delegate) {
        this.delegate = delegate;
    }
}
