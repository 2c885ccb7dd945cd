/*
 * Wraps an XMLEventWriter and passes every event through unchanged, except start elements whose
 * local name equals startElementName, and only when namespaceURI is set. Such an element is
 * rebuilt with the same name and attributes. The configured namespace is declared first, bound to
 * the prefix if one is given or as the default namespace otherwise, followed by the element's own
 * declarations. All other methods delegate straight to the wrapped writer.
 */
package string;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Namespace;
import javax.xml.stream.events.XMLEvent;

class FilteringXMLEventWriter implements XMLEventWriter {

	XMLEventWriter wrapperWriter;
	/**
	 * Compared with the local part only, so the element matches with or without a prefix.
	 */
	String startElementName;
	String namespacePrefix;
	/**
	 * When null, matching start elements are forwarded unchanged.
	 */
	String namespaceURI;
	XMLEventFactory eventFactory = XMLEventFactory.newInstance();

	public FilteringXMLEventWriter(final XMLEventWriter wrapperWriter,
			String startElementName, String namespacePrefix,
			String namespaceURI) {
		this.wrapperWriter = wrapperWriter;
		this.startElementName = startElementName;
		this.namespacePrefix = namespacePrefix;
		this.namespaceURI = namespaceURI;
	}

	@Override
	public void add(final XMLEvent event) throws XMLStreamException {
		//right namespace, right block
		if (event.isStartElement()
				&& event.asStartElement().getName().getLocalPart()
						.equals(startElementName) && namespaceURI != null) {

			final ArrayList<Namespace> nameSpaces = new ArrayList<Namespace>();
			//add the namespace of our choice
			if (namespacePrefix != null)
				nameSpaces.add(eventFactory.createNamespace(namespacePrefix,
						namespaceURI));
			else
				nameSpaces.add(eventFactory.createNamespace(namespaceURI));
			// A raw Iterator from the StAX API; its items are Namespace events.
			final Iterator i = event.asStartElement().getNamespaces();
			//add whatever namespaces are inside this block
			while (i.hasNext()) {
				nameSpaces.add((Namespace) i.next());
			}

			//forward with the namespaces
			wrapperWriter.add(eventFactory.createStartElement(event
					.asStartElement().getName(), event.asStartElement()
					.getAttributes(), nameSpaces.iterator()));
		}
		//forward as usual
		else
			wrapperWriter.add(event);
	}

	@Override
	public void add(final XMLEventReader reader) throws XMLStreamException {
		// Events from a reader passed here go to the wrapped writer directly, so they are not
		// filtered.
		wrapperWriter.add(reader);
	}

	@Override
	public void close() throws XMLStreamException {
		wrapperWriter.close();
	}

	@Override
	public void flush() throws XMLStreamException {
		wrapperWriter.flush();
	}

	@Override
	public NamespaceContext getNamespaceContext() {
		return wrapperWriter.getNamespaceContext();
	}

	@Override
	public String getPrefix(final String uri) throws XMLStreamException {
		return wrapperWriter.getPrefix(uri);
	}

	@Override
	public void setDefaultNamespace(final String uri) throws XMLStreamException {
		wrapperWriter.setDefaultNamespace(uri);
	}

	@Override
	public void setNamespaceContext(final NamespaceContext context)
			throws XMLStreamException {
		wrapperWriter.setNamespaceContext(context);
	}

	@Override
	public void setPrefix(final String prefix, final String uri)
			throws XMLStreamException {
		wrapperWriter.setPrefix(prefix, uri);
	}

}
